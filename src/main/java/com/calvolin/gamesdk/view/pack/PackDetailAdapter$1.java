package com.calvolin.gamesdk.view.pack;

import android.view.View;

import com.calvolin.gamesdk.bean.PackDetail;
import com.calvolin.gamesdk.util.AppUtils;
import com.calvolin.gamesdk.utils.ToastUtils;

final class PackDetailAdapter$1 implements View.OnClickListener {
    final PackDetail detail;
    final PackDetailAdapter adapter;

    PackDetailAdapter$1(PackDetailAdapter adapter, PackDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // Copies the gift code to the clipboard and confirms with a toast. The toast call takes 3
        // as its duration argument.
        AppUtils.copyText(adapter.context, detail.getGiftCode());
        ToastUtils.showToast(adapter.context, "已复制激活码", 3);
    }
}

package com.calvolin.gamesdk.view.pack;

import android.text.TextUtils;
import android.view.View;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.GamePack;
import com.calvolin.gamesdk.response.ProgressInfo;
import com.calvolin.gamesdk.util.AppUtils;
import com.calvolin.gamesdk.utils.ToastUtils;

final class GamePackAdapter$1 implements View.OnClickListener {
    final GamePack.GamePackSummary summary;
    final GamePackAdapter adapter;

    GamePackAdapter$1(GamePackAdapter adapter, GamePack.GamePackSummary summary) {
        this.adapter = adapter;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        // With no code yet, a ProgressInfo built from the gift id and type is posted on
        // EventBus. An existing code is copied to the clipboard instead.
        if (TextUtils.isEmpty(summary.giftCode)) {
            EventBus.getDefault().post(new ProgressInfo(summary.giftId,
                    summary.giftType));
        } else {
            AppUtils.copyText(adapter.context, summary.giftCode);
            ToastUtils.showToast(adapter.context, "已复制激活码", 3);
        }
    }
}

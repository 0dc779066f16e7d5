/*
 * Backs the my-packs ListView with PackDetail rows. setData replaces the list and refreshes, and
 * getView binds name and code. Each bind attaches a CopyListener holding that row's detail.
 * getItemId returns the gift id, which the shared packList click handler hands to the detail page.
 */
package com.calvolin.gamesdk.view.pack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvolin.gamesdk.bean.PackDetail;
import com.calvolin.gamesdk.util.AppUtils;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 「我的礼包」列表：礼包名和激活码，「复制」由 CopyListener 处理。
 */
public final class PackDetailAdapter extends BaseAdapter {
    final Context context;
    /**
     * Empty until setData, so no rows show before MyPackResponse arrives; the given list is kept
     * as is.
     */
    private List<PackDetail> packs = new ArrayList<>();

    public PackDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PackDetail> packs) {
        this.packs = packs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packs.size();
    }

    @Override
    public Object getItem(int position) {
        return packs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // getGiftId becomes the item id; FirstTabFragment.packList casts it to int for gift_id.
        return packs.get(position).getGiftId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only for a new row; recycled rows skip this and are rebound below.
            convertView = View.inflate(context, ResourceUtils.getResourceId("qmyx_17168_item_my_pack", "layout"), null);
        }
        PackDetail detail = packs.get(position);
        RedPacketAdapter.text(convertView, "tv_pack_name", detail.getGiftName());
        RedPacketAdapter.text(convertView, "tv_pack_code", detail.getGiftCode());
        // A new CopyListener on every bind, so a recycled row copies the code of the detail it now
        // shows, not an earlier one.
        convertView.findViewById(ResourceUtils.getResourceId("tv_copy", "id"))
                .setOnClickListener(new CopyListener(this, detail));
        return convertView;
    }

    private static final class CopyListener implements View.OnClickListener {
        final PackDetail detail;
        final PackDetailAdapter adapter;

        CopyListener(PackDetailAdapter adapter, PackDetail detail) {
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
}

/*
 * Adapter for the red-packet list. Unlike the pack adapters, it keeps the list passed to its
 * constructor and appends each page to it, so the caller's list grows as well. Rows show amount,
 * source, validity range and use description. The static text helper, also used by the pack
 * adapters, finds a TextView by resource name and sets its text.
 */
package com.calvolin.gamesdk.view.pack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvolin.gamesdk.bean.RedPacketForGame.RedPacketDataEntity.RedPacketInfo;
import com.calvolin.gamesdk.util.ResourceUtils;

import java.util.List;

/**
 * RedPacketDialog 的列表：游戏的红包，一页页往后追加。
 */
public final class RedPacketAdapter extends BaseAdapter {
    private final Context context;
    private final List<RedPacketInfo> redPackets;

    public RedPacketAdapter(Context context, List<RedPacketInfo> redPackets) {
        this.context = context;
        this.redPackets = redPackets;
    }

    /** 新一页接在已有的后面 */
    public void setData(List<RedPacketInfo> items) {
        // Appends, never clears, so reloading the first page would show its rows twice.
        redPackets.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return redPackets.size();
    }

    @Override
    public Object getItem(int position) {
        return redPackets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, since these rows carry no id the list needs.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, ResourceUtils.getResourceId("qmyx_17168_item_red_packet", "layout"), null);
        }
        RedPacketInfo info = redPackets.get(position);
        text(convertView, "tv_money", info.amount + "");
        text(convertView, "tv_tag", info.source);
        // For example, create_time "A" and expire_time "B" give "A至B有效".
        text(convertView, "tv_red_packet_title", info.create_time + "至" + info.expire_time + "有效");
        text(convertView, "tv_red_packet_content", info.use_desc);
        return convertView;
    }

    /**
     * The id named must resolve to a TextView under parent; otherwise the cast or the null lookup
     * throws.
     */
    static void text(View parent, String id, String value) {
        ((TextView) parent.findViewById(ResourceUtils.getResourceId(id, "id"))).setText(value);
    }
}

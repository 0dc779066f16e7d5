/*
 * Backs the all-packs ListView. setData swaps in the server's list, and getItemId exposes each
 * gift id for the detail page. getView binds name, content, remaining count and an action label.
 * Each bind attaches a fresh ActionListener holding that row's summary. Its click either posts a
 * ProgressInfo for FirstTabFragment to turn into a claim request, or copies the existing code. An
 * empty giftCode is what marks a pack as not yet claimed.
 */
package com.calvolin.gamesdk.view.pack;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.greenrobot.event.EventBus;

import com.calvolin.gamesdk.bean.GamePack;
import com.calvolin.gamesdk.response.ProgressInfo;
import com.calvolin.gamesdk.util.AppUtils;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 「全部礼包」列表：未领取的显示「领取」，已领取的显示「复制」（点击由 ActionListener 处理）。
 */
public final class GamePackAdapter extends BaseAdapter {
    final Context context;
    /**
     * Starts empty, so getCount is 0 before the first response. setData keeps the caller's list
     * itself.
     */
    private List<GamePack.GamePackSummary> packs = new ArrayList<>();

    public GamePackAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GamePack.GamePackSummary> packs) {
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
        // giftId becomes the item id, which the packList click handler passes on as gift_id.
        return packs.get(position).giftId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when the ListView has no recycled row to offer; recycled rows are
            // fully rebound below.
            convertView = View.inflate(context, ResourceUtils.getResourceId("qmyx_17168_item_game_pack", "layout"), null);
        }
        GamePack.GamePackSummary summary = packs.get(position);
        RedPacketAdapter.text(convertView, "tv_pack_name", summary.giftName);
        RedPacketAdapter.text(convertView, "tv_pack_content", summary.giftContent);
        RedPacketAdapter.text(convertView, "tv_pack_remain", "剩余" + summary.remainNumber);
        // TextUtils.isEmpty treats null and "" alike, the same test ActionListener uses, so the
        // label always matches what a click will do.
        RedPacketAdapter.text(convertView, "tv_pack_action", TextUtils.isEmpty(summary.giftCode) ? "领取" : "复制");
        // The listener is replaced on every bind, so a recycled row never acts on the pack it
        // showed before.
        convertView.findViewById(ResourceUtils.getResourceId("tv_pack_action", "id"))
                .setOnClickListener(new ActionListener(this, summary));
        return convertView;
    }

    private static final class ActionListener implements View.OnClickListener {
        final GamePack.GamePackSummary summary;
        final GamePackAdapter adapter;

        ActionListener(GamePackAdapter adapter, GamePack.GamePackSummary summary) {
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
}

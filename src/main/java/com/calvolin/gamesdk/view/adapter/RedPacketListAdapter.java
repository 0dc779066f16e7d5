/*
 * Adapts a list of RedPacketDetail items for a ListView, drawing the first row always as the
 * "none" choice and every other row as a red packet card. getView picks a layout and a view holder
 * for each row, reusing a tagged recycled view where it can, and the two set methods copy an
 * item's fields into the holder's views. The selection mark follows each item's isSelected flag at
 * the time its row is drawn.
 */
package com.calvolin.gamesdk.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvolin.gamesdk.bean.RedPacketDetail;
import com.calvolin.gamesdk.utils.ViewUtils;

import java.util.ArrayList;

public class RedPacketListAdapter extends BaseAdapter {

    /**
     * getView chooses a layout by these values only for rows after the first; row 0 is chosen by
     * position instead.
     */
    private static final int TYPE_REEPACKET = 0;

    private static final int TYPE_NONE = 1;

    private Context mContext;

    /**
     * Held by reference, so the adapter reads the caller's list whenever rows are drawn.
     */
    private ArrayList<RedPacketDetail> mRedPacketDetails;

    private LayoutInflater mLayoutInflater;

    public RedPacketListAdapter(Context context, ArrayList<RedPacketDetail> redPacketDetails) {
        super();
        this.mContext = context;
        this.mRedPacketDetails = redPacketDetails;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mRedPacketDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return mRedPacketDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        // Read straight from the item, so for positions after 0 the item's type decides the
        // layout.
        return mRedPacketDetails.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPacketHolder redPacketHolder = null;
        RedPacketNoneHolder redPacketNoneHolder = null;
        // Row 0 is inflated fresh every time and never tagged; when that view is later recycled
        // for another position, the tag check below fails and a new card is inflated.
        if (position == 0) {
            convertView = mLayoutInflater.inflate(ViewUtils.getResourceId("qmyx_17168_item_red_packet_none", "layout"), null);
            redPacketNoneHolder = new RedPacketNoneHolder(convertView);
            setRedPacketNoneData(mRedPacketDetails.get(position), redPacketNoneHolder, position);
        } else {
            // A tagged recycled view carries a RedPacketHolder from an earlier card row, so only
            // the data is rebound.
            if (convertView != null && convertView.getTag() != null) {
                switch (getItemViewType(position)) {
                    case TYPE_REEPACKET:
                        redPacketHolder = (RedPacketHolder) convertView.getTag();
                        setRePacketData(mRedPacketDetails.get(position), redPacketHolder, position);
                        break;
                }
            } else {
                switch (getItemViewType(position)) {
                    case TYPE_REEPACKET:
                        convertView = mLayoutInflater.inflate(ViewUtils.getResourceId("qmyx_17168_item_red_packet", "layout"), null);
                        redPacketHolder = new RedPacketHolder(convertView);
                        convertView.setTag(redPacketHolder);
                        setRePacketData(mRedPacketDetails.get(position), redPacketHolder, position);
                        break;
                    default:
                        // On a fresh view any type other than TYPE_REEPACKET is rejected, e.g. an
                        // item with type 1 past position 0 throws here.
                        throw new RuntimeException("There is no type that matches the type "
                                + getItemViewType(position) + " + " + "make sure your using types correctly");
                }
            }
        }
        return convertView;
    }

    class RedPacketHolder {
        View mRedBg;

        View mSelected;

        TextView mMoney;

        TextView mTag;

        TextView mTitle;

        TextView mContent;

        public RedPacketHolder(View parent) {
            mSelected = parent.findViewById(ViewUtils.getResourceId("iv_is_selected", "id"));
            mMoney = (TextView) parent.findViewById(ViewUtils.getResourceId("tv_money", "id"));
            mTag = (TextView) parent.findViewById(ViewUtils.getResourceId("tv_tag", "id"));
            mTitle = (TextView) parent.findViewById(ViewUtils.getResourceId("tv_red_packet_title", "id"));
            mContent = (TextView) parent.findViewById(ViewUtils.getResourceId("tv_red_packet_content", "id"));
            mRedBg = parent.findViewById(ViewUtils.getResourceId("rl_red_bg", "id"));
        }

    }

    class RedPacketNoneHolder {
        View mSelected;

        public RedPacketNoneHolder(View parent) {
            mSelected = parent.findViewById(ViewUtils.getResourceId("iv_is_selected", "id"));
        }
    }

    private void setRePacketData(RedPacketDetail redPacketDetail, RedPacketHolder holder, int position) {
        // allowType 0 draws the gray envelope; any other value draws the normal one.
        holder.mRedBg.setBackgroundResource(redPacketDetail.getAllowType() == 0 ?
                ViewUtils.getResourceId("qmyx_17168_red_envelope_gray", "drawable") : ViewUtils.getResourceId("qmyx_17168_red_envelope", "drawable"));
        // The int cast drops any fraction, so an amount of 5.9 shows as 5; appending to a string
        // makes setText take text instead of treating the int as a resource id.
        holder.mMoney.setText((int) redPacketDetail.getAmount() + "");
        holder.mTag.setText(redPacketDetail.getSource());
        // Reads as valid from the create time to the expire time, joined exactly as the two
        // getters return them.
        holder.mTitle.setText(redPacketDetail.getCreateTime() + "至" + redPacketDetail.getExpireTime() + "有效");
        holder.mContent.setText(redPacketDetail.getUseDesc());
        // INVISIBLE keeps the mark's space, so the row layout does not shift when selection
        // changes.
        holder.mSelected.setVisibility(redPacketDetail.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    private void setRedPacketNoneData(RedPacketDetail redPacketDetail, RedPacketNoneHolder holder, int position) {
        holder.mSelected.setVisibility(redPacketDetail.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }
}

/*
 * Builds the red packet dialog on creation: the close icon dismisses it, the list is backed by a
 * RedPacketListAdapter over the same list, and a row tap either posts the choice on the default
 * EventBus and closes, or is ignored.
 */
package com.calvolin.gamesdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.bean.RedPacketDetail;
import com.calvolin.gamesdk.response.CodeHolder;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.adapter.RedPacketListAdapter;

import java.util.ArrayList;

/**
 * Shows the red packet list. A valid pick posts CodeHolder with its position, an index
 * into the same list passed to this constructor.
 */
public class ChooseRedPacketDialog extends Dialog {

    /**
     * Shared with the adapter, so positions from click events index this list directly.
     */
    private ArrayList<RedPacketDetail> mRedPacketDetails;
    private Context mContext;

    /**
     * Tapping this icon dismisses without posting, so closing sends no choice.
     */
    private View close;
    private ListView mRedPacketListView;

    public ChooseRedPacketDialog(Context context, int theme, ArrayList<RedPacketDetail> redPacketDetails) {
        super(context, theme);
        this.mContext = context;
        this.mRedPacketDetails = redPacketDetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.getResourceId("qmyx_17168_select_red_packet", "layout"));

        close = findViewById(ViewUtils.getResourceId("iv_close", "id"));
        mRedPacketListView = (ListView) findViewById(ViewUtils.getResourceId("lv_red_packet", "id"));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RedPacketListAdapter redPacketAdapter = new RedPacketListAdapter(mContext, mRedPacketDetails);
        mRedPacketListView.setAdapter(redPacketAdapter);
        mRedPacketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0, the none choice, is always accepted; any other row needs allowType 1,
                // e.g. a row with allowType 0 at position 3 is ignored and the dialog stays open.
                if(mRedPacketDetails.get(position).getAllowType() == 1 || position == 0) {
                    EventBus.getDefault().post(new CodeHolder(position));
                    dismiss();
                }
            }
        });
    }
}

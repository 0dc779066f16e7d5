/*
 * Dialog listing red packets through RedPacketListAdapter. Tapping a selectable row posts a
 * CodeHolder with its position to EventBus and closes the dialog. The close icon dismisses the
 * dialog without posting anything.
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
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.view.adapter.RedPacketListAdapter;

import java.util.ArrayList;

/**
 * 选择红包dialog
 */

public final class RedPacketSelectDialog extends Dialog{
    private View closeButton;
    private ListView listView;
    private Context context;
    /**
     * The same list feeds the adapter and the click check, so a click position indexes the row
     * that was tapped.
     */
    private ArrayList<RedPacketDetail> packets;

    public RedPacketSelectDialog(Context context, int themeResId, ArrayList<RedPacketDetail> packets) {
        super(context, themeResId);
        this.context = context;
        this.packets = packets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("qmyx_17168_select_red_packet","layout"));
        closeButton = findViewById(ResourceUtils.getResourceId("iv_close","id"));
        listView = (ListView) findViewById(ResourceUtils.getResourceId("lv_red_packet","id"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RedPacketListAdapter redPacketAdapter = new RedPacketListAdapter(context,packets);
        listView.setAdapter(redPacketAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is always selectable; other rows need allowType 1. For example, a tap on
                // position 2 with allowType 0 is ignored and the dialog stays open.
                if(packets.get(position).getAllowType() == 1 || position == 0){
                    // Only the position is posted, so subscribers must index the same list to find
                    // the packet.
                    EventBus.getDefault().post(new CodeHolder(position));
                    dismiss();
                }
            }
        });
    }
}

/*
 * Inserts a type-1 header item at the front of a red packet list, selecting it when no item is
 * selected, and returns that same list.
 */
package com.calvolin.gamesdk.controller;

import com.calvolin.gamesdk.bean.RedPacketDetail;

import java.util.ArrayList;

public class DataController {
    public static ArrayList<RedPacketDetail> getRedPackets(ArrayList<RedPacketDetail> redPackets) {
        // Needs a non-empty list; an existing type-1 first item makes repeat calls return the list
        // unchanged.
        if (redPackets.get(0).getType() == 1) {
            return redPackets;
        }
        boolean isSeleted = false;
        for (RedPacketDetail redPacketDetail : redPackets) {
            if (redPacketDetail.isSelected()) {
                isSeleted = true;
                break;
            }
        }
        RedPacketDetail header = new RedPacketDetail();
        header.setType(1);
        if (!isSeleted) {//没有一个红包设置为选中
            header.setIsSelected(true);//设为默认选中
        }
        redPackets.add(0, header);
        return redPackets;
    }
}

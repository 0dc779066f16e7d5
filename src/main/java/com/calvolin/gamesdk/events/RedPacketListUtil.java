/*
 * Makes sure a red-packet list starts with a "don't use a red packet" entry, marked by type 1.
 * That entry is selected by default when no other packet in the list is selected.
 */
package com.calvolin.gamesdk.events;

import com.calvolin.gamesdk.bean.RedPacketDetail;

import java.util.ArrayList;

public final class RedPacketListUtil {

    /**
     * 将不使用红包的item添加到集合头部
     */
    public static ArrayList<RedPacketDetail> ensureHeader(ArrayList<RedPacketDetail> packetList) {
        // The list must hold at least one item, because get(0) throws on an empty list; the list
        // is changed in place and returned.
        RedPacketDetail headItem = packetList.get(0);
        if (headItem.getType() == 1) {
            return packetList;
        }
        // 判断是否已有选中的红包
        boolean hasRedPacket = false;
        for (RedPacketDetail detail : packetList) {
            if (detail.isSelected()) {
                hasRedPacket = true;
                break;
            }
        }
        headItem = new RedPacketDetail();
        headItem.setType(1);

        // 如果没有选中的红包，则默认选中不使用
        if (!hasRedPacket) {
            headItem.setIsSelected(true);
        }

        packetList.add(0, headItem);
        return packetList;
    }
}

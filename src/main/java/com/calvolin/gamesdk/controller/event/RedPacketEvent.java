/*
 * DataEvent subclass carrying a RedPacketDTO payload in its data field.
 */
package com.calvolin.gamesdk.controller.event;

import com.calvolin.gamesdk.bean.RedPacketDTO;

public class RedPacketEvent extends DataEvent {
    public RedPacketDTO data;
}

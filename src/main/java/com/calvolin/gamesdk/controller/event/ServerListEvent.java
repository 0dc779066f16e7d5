/*
 * DataEvent subclass carrying a ServerList payload in its data field.
 */
package com.calvolin.gamesdk.controller.event;

import com.calvolin.gamesdk.bean.ServerList;

public class ServerListEvent extends DataEvent {
    public ServerList data;
}

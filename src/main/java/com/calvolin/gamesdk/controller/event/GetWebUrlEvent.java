/*
 * DataEvent subclass carrying a WebUrlDTO payload in its data field.
 */
package com.calvolin.gamesdk.controller.event;

import com.calvolin.gamesdk.bean.WebUrlDTO;

public class GetWebUrlEvent extends DataEvent {
    public WebUrlDTO data;
}

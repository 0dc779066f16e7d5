/*
 * DataEvent subclass carrying a PayComfirmDTO payload in its data field.
 */
package com.calvolin.gamesdk.controller.event;

import com.calvolin.gamesdk.bean.PayComfirmDTO;

public class PayComfirmEvent extends DataEvent {
    public PayComfirmDTO data;
}

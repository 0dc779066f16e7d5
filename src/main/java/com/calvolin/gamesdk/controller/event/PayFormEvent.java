/*
 * DataEvent subclass carrying a PayFormDTO payload in its data field.
 */
package com.calvolin.gamesdk.controller.event;

import com.calvolin.gamesdk.bean.PayFormDTO;

public class PayFormEvent extends DataEvent {
    public PayFormDTO data;
}

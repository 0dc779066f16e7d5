/*
 * DataEvent subclass carrying a LoginDTO payload in its data field.
 */
package com.calvolin.gamesdk.controller.event;

import com.calvolin.gamesdk.bean.LoginDTO;

public class LoginCommonEvent extends DataEvent {
    public LoginDTO data;
}

/*
 * Pairs an AdInfo payload, under the field name data, with whatever BaseResponse carries.
 */
package com.calvolin.gamesdk.bean;

import com.calvolin.gamesdk.response.BaseResponse;

public class AdInfoEvent extends BaseResponse{
    public AdInfo data;
}

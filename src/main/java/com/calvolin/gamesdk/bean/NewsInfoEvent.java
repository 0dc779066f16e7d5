/*
 * Pairs a NewsInfo payload, under the field name data, with BaseResponse's members.
 */
package com.calvolin.gamesdk.bean;

import com.calvolin.gamesdk.response.BaseResponse;

public class NewsInfoEvent extends BaseResponse{
    public NewsInfo data;
}

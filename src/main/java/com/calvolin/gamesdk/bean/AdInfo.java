/*
 * Plain data tree for an ad payload: an envelope of ret, cmd, server_time and sign wraps
 * DataEntity, which in turn wraps one InfoBean. Every class in the tree implements Serializable,
 * so the whole object graph can go through Java serialization.
 */
package com.calvolin.gamesdk.bean;

import java.io.Serializable;

public class AdInfo implements Serializable {

    public int ret;
    public int cmd;
    public DataEntity data;
    public int server_time;
    public String sign;

    public static class DataEntity implements Serializable {
        public int code;
        public InfoBean data;

        public static class InfoBean implements Serializable {
            public int id;
            public int game_id;
            public int type;
            public String title;
            public String headline;
            public String url;
            public int compulsory;
            public int expire_time;
            public int create_time;
            /**
             * saveSpTime is a long, unlike the int time fields above it.
             */
            public long saveSpTime;
        }
    }
}

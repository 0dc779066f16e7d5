/*
 * Public-field envelope around RedPacketDataEntity, which holds allow_use_num and a list of
 * RedPacketInfo records.
 */
package com.calvolin.gamesdk.bean;

import java.util.List;

public class RedPacketForGame {


    public int ret;
    public int cmd;
    public int server_time;
    public String sign;
    public RedPacketDataEntity data;

    public static class RedPacketDataEntity {

        public int allow_use_num;
        public List<RedPacketInfo> data;

        public static class RedPacketInfo {

            public int amount;
            public int pay_amount;
            /**
             * The time fields here are Strings rather than numbers, so comparing or sorting them
             * needs parsing first.
             */
            public String expire_time;
            public String use_desc;
            public String source;
            public String create_time;

        }
    }
}

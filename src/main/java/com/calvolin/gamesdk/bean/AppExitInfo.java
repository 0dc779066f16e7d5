/*
 * Envelope of ret, cmd, server_time and sign around a single DataEntity record.
 */
package com.calvolin.gamesdk.bean;

public class AppExitInfo {

    public int ret;
    public int cmd;
    public DataEntity data;
    public int server_time;
    public String sign;

    public static class DataEntity {
        public int id;
        public int game_id;
        public int photo_type;
        /**
         * content is typed Object, so callers must check its runtime type before casting.
         */
        public Object content;
        public String photo_url;
        public String url;
        public int create_time;
    }
}

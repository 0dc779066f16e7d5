/*
 * Public-field envelope whose DataEntity carries a RegisterEntity of four boolean flags, a qq
 * string, and a SplashUrlEntity with vertical and transverse URL strings.
 */
package com.calvolin.gamesdk.bean;

public class SplashInfo {
    public int ret;
    public int cmd;
    public DataEntity data;
    public int server_time;
    public String sign;

    public static class DataEntity {
        public RegisterEntity register;
        public String qq;
        public SplashUrlEntity splash_url;

        public static class RegisterEntity {
            /**
             * Each flag defaults to false when it is never set.
             */
            public boolean phone_number;
            public boolean password;
            public boolean promote_uuid;
            public boolean phone_verify;
        }

        public static class SplashUrlEntity {
            public String vertical;
            public String transverse;
        }
    }
}

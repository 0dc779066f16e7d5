/*
 * Public-field envelope around one DataEntity of account details: profile strings, several int
 * amounts, boolean flags and a nested AppriseEntity.
 */
package com.calvolin.gamesdk.bean;

public class UserInfo {

    public int ret;
    public int cmd;
    public DataEntity data;
    public int server_time;
    public String sign;

    public static class DataEntity {
        public int code;
        public String nick_name;
        public String user_icon;
        public String phone_number;
        public String qq;
        public String h5_vip_url;
        /**
         * These amounts are ints, so each holds at most 2,147,483,647 and cannot carry fractions.
         */
        public int balance;
        public int bonus;
        public int treasure;
        public int fund;
        public int wealth;
        public int month_consume;
        public String judge_qq;
        public String qqgroup;
        public int vip_level;
        public int validate_state;
        public boolean is_mobile;
        public boolean is_coach;
        public int last_bonus_time;


        /**
         * Null until assigned, so check apprise before reading apprise.appraise_num.
         */
        public AppriseEntity apprise;

        public static class AppriseEntity {
            public int appraise_num;
        }
    }
}

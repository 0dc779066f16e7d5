/*
 * Public-field envelope whose data is an ArrayList of DataBean news items rather than a single
 * object. The list stays null until it is assigned.
 */
package com.calvolin.gamesdk.bean;

import java.util.ArrayList;

public class NewsInfo {

    public int ret;
    public int cmd;
    public int server_time;
    public String sign;
    public ArrayList<DataBean> data;

    public static class DataBean {
        public int id;
        public String title;
        public String photo;
        public String url;
        public String author;
        public long create_time;
        public int is_top;

    }
}

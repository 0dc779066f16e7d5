/*
 * Three-level data tree: the envelope holds DataEntity, whose DataBean carries three lists named
 * raiders, activity and news.
 */
package com.calvolin.gamesdk.bean;

import java.util.List;

public class GameInfo {

    public int ret;
    public int cmd;
    public DataEntity data;
    public int server_time;
    public String sign;

    public static class DataEntity {
        public int code;
        public DataBean data;

        public static class DataBean {
            /**
             * A list that is never assigned stays null rather than empty, so check it before
             * iterating.
             */
            public List<RaidersEntity> raiders;
            public List<ActivityEntity> activity;
            public List<NewsEntity> news;

            /**
             * The three item classes share the fields id, title and url but are separate types, so
             * a List<RaidersEntity> cannot be assigned to a List<NewsEntity>.
             */
            public static class RaidersEntity {
                public int id;
                public String title;
                public String url;
            }

            public static class ActivityEntity {
                public int id;
                public String title;
                public String url;
            }

            public static class NewsEntity {
                public int id;
                public String title;
                public String url;
            }
        }
    }
}

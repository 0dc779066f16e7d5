/*
 * Middle layer between WebUrlDTO and WebUrlList: a code plus one WebUrlList, reached through
 * dto.getData().getData().
 */
package com.calvolin.gamesdk.bean;

public class WebUrlData {


        private int code;
        private WebUrlList data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public WebUrlList getData() {
            return data;
        }

        public void setData(WebUrlList data) {
            this.data = data;
        }

}

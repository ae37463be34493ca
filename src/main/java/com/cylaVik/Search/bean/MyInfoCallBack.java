/*
 * Reply of getUserByPhoneAndSn: the common code and message plus the user's name and the time the
 * account was created.
 */
package com.cylaVik.Search.bean;

public class MyInfoCallBack extends CallBackParams {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String username;
        private String createTime;

        public String getUsername() {
            return username;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}

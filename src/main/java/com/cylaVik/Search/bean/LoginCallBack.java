/*
 * Reply of loginOrRegister: the common code and message plus the user's name.
 */
package com.cylaVik.Search.bean;

public class LoginCallBack extends CallBackParams {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String userName;

        public String getUserName() {
            return userName;
        }
    }
}

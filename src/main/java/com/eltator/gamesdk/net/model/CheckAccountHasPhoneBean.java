package com.eltator.gamesdk.net.model;

/** the phone bound to an account, if any */
public class CheckAccountHasPhoneBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}

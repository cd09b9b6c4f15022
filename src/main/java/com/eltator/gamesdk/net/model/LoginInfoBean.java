/*
 * Parsed answer of a TW login request, bound as the result type of LoginCallback. On success the
 * whole bean goes to the view, and LoginCompleteHandler later reads uid and token from the stored
 * session. On failure LoginCallback reads only data.dialog.
 */
package com.eltator.gamesdk.net.model;

/**
 * Answer of a TW login. On a refused login data.dialog says what to show.
 */
public class LoginInfoBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String uname;
        private String pwd;
        /**
         * Held as a long; LoginCompleteHandler sends it as a decimal string openid, so 1024
         * becomes "1024".
         */
        private long uid;
        private String token;
        private int reg;
        private int cancelResetLogin;
        private String cancelResetMsg;
        private boolean fcm;
        /**
         * Null when the answer carries no dialog, in which case FastLoginPresenter reports ret and
         * msg instead.
         */
        private Dialog dialog;

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }

        public long getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        /** 1 when this login made the account */
        public int getReg() {
            return reg;
        }

        public int getCancelResetLogin() {
            return cancelResetLogin;
        }

        public String getCancelResetMsg() {
            return cancelResetMsg;
        }

        public boolean isFcm() {
            return fcm;
        }

        public Dialog getDialog() {
            return dialog;
        }

        public static class Dialog {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}

/*
 * One global session, gSessionObj, holds the last login answer. LoginCompleteHandler reads its
 * data, so setInfoBean must be given that answer before a login completes.
 */
package com.eltator.gamesdk.status;

import android.content.Context;

import com.eltator.gamesdk.net.model.LoginInfoBean;

/** the TW session */
public class TwBaseInfo {
    public static final SessionObj gSessionObj = new SessionObj();

    public static class SessionObj {
        private LoginInfoBean infoBean;

        public void setInfoBean(Context context, LoginInfoBean infoBean) {
            this.infoBean = infoBean;
        }

        /** the last login's answer, or null */
        public LoginInfoBean getInfoBean() {
            return infoBean;
        }
    }
}

/*
 * Logs in through do=login with an account name and password, stores the returned session and
 * hands it to LoginControl to finish the login. The view fills both fields in advance from
 * RUtils.getStringKeyForValue. The static login method is also used by SelectAccDialog for saved
 * accounts.
 */
package com.obmenia.sdk.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obmenia.sdk.LoginControl;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;

/**
 * Account + password login, filled in with the last saved account.
 */
public class LoginByAccountView extends FrameLayout {

    public LoginByAccountView(final Activity activity) {
        super(activity);
        View.inflate(activity, RUtils.addRInfo("layout", "buer_login_account"), this);
        final EditText account = findViewById(RUtils.addRInfo("id", "buer_et_account"));
        final EditText password = findViewById(RUtils.addRInfo("id", "buer_et_password"));
        account.setText(RUtils.getStringKeyForValue(activity, "buer_account"));
        password.setText(RUtils.getStringKeyForValue(activity, "buer_password"));
        findViewById(RUtils.addRInfo("id", "buer_btn_account")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed before sending, so surrounding spaces never reach the server.
                login(activity, account.getText().toString().trim(), password.getText().toString().trim());
            }
        });
    }

    /** do=login (a saved 32-character password goes as type 2), then the login is taken */
    public static void login(final Activity activity, String uname, final String pwd) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("login")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("type", pwd.length() == 32 ? "2" : "1")
                .isShowprogressDia(activity, true, "登录中")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        // The session is stored globally and the auto-login flag is set before
                        // LoginControl runs, and the same pwd that was sent is passed on with it.
                        BaseInfo.gSessionObj = results;
                        SPUtils.put(activity, "isautologin", true);
                        LoginControl.getInstance().startFloatViewService(activity, results, pwd, true, BaseInfo.gChannelId, true);
                    }
                });
    }
}

/*
 * Registers a new account through do=reg with the typed name and password, showing a progress
 * dialog. On success it sets the auto-login flag, reports the registration and logs the player in
 * through ControlCenter.registerSuccess.
 */
package com.obmenia.sdk.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obmenia.logreport.LogReportUtils;
import com.obmenia.sdk.ControlCenter;
import com.obmenia.sdk.model.RegSucResult;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;

/**
 * Registration with an account and password of the player's own (do=reg), then logged in as it.
 */
public class AccRegView extends FrameLayout {

    public AccRegView(final Activity activity) {
        super(activity);
        // Reuses the account-login layout, so the shared button is relabelled for registration
        // below.
        View.inflate(activity, RUtils.addRInfo("layout", "buer_login_account"), this);
        final EditText account = findViewById(RUtils.addRInfo("id", "buer_et_account"));
        final EditText password = findViewById(RUtils.addRInfo("id", "buer_et_password"));
        Button register = findViewById(RUtils.addRInfo("id", "buer_btn_account"));
        register.setText("注册");
        register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final String uname = account.getText().toString().trim();
                final String pwd = password.getText().toString().trim();
                // Both fields are trimmed but not checked here, so empty values go to the server
                // as they are.
                HttpUtils.getInstance().postBASE_URL().addDo("reg")
                        .addParams("uname", uname)
                        .addParams("pwd", pwd)
                        .isShowprogressDia(activity, true, "注册中")
                        .build().execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {
                            @Override
                            protected void onNext(RegSucResult result) {
                                // The flag is set before login starts. registerSuccess then
                                // auto-logs in with the same typed credentials and the session id
                                // that the reg response returned.
                                SPUtils.put(activity, "isautologin", true);
                                LogReportUtils.getDefault().onRegisterSuccReport(activity, uname);
                                ControlCenter.getInstance().registerSuccess(activity, uname, pwd, true,
                                        BaseInfo.gChannelId, result.getSessionId());
                            }
                        });
            }
        });
    }
}

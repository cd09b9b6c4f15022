/*
 * setAccount fills the common dialog's text and buttons and binds the right button to a reset_pwd
 * post with the account as uname; the message in the answer is then toasted.
 */
package com.eltator.ui;

import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.obmenia.sdk.net.http.CallBackAdapter;

/** 找回密码：服务器重置账号的密码，新密码以短信发到账号绑定的手机 */
public class ForgetPasswordDialog extends TwCommomDialog {
    public void setAccount(String account) {
        setContent("将重置账号 " + account + " 的密码，新密码以短信发送到账号绑定的手机").setBtnText("取消", "重置密码")
                .setRightClickListener(v -> BaseService.post("reset_pwd").addParams("uname", account).build()
                        .execute(new CallBackAdapter<BaseDataV2>(BaseDataV2.class) {
                            @Override
                            protected void onNext(BaseDataV2 data) {
                                // Toasts with the clicked button's context, the only context the
                                // callback holds.
                                ToastUtils.toastShow(v.getContext(), data.getErrorMessage());
                            }
                        }));
    }
}

/*
 * Base layout for the login screens. It holds a weak reference to the host activity and, at
 * construction, loads agreement names and URLs from cached pre-init JSON. It also provides shared
 * result handling: an error toast, an error dialog, and caching of credentials and session on
 * success. Subclasses call super.onLoginSuccess first so that the cache is written before their
 * own completion step. Each result path dismisses the loading dialog and ends a "login" Boom
 * event, with status false on failure.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.hardy.boom.Boom;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.ui.LoadingDialogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class LoginFrameLayout extends FrameLayout {
    /**
     * keywordNames and keywordUrls are parallel lists with one entry per agreement at the same
     * index. Only the Activity constructor creates them; the other constructors leave them null.
     */
    public List<String> keywordNames;
    public List<String> keywordUrls;
    /**
     * A weak reference, so the view does not keep the activity alive. It stays null when the view
     * is built through a Context constructor.
     */
    private WeakReference<Activity> activityRef;

    public LoginFrameLayout(Context context) {
        super(context);
    }

    public LoginFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Both lists must exist before loadUserAgreements runs, because it clears and fills them.
     */
    public LoginFrameLayout(Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);

        keywordNames = new ArrayList<>();
        keywordUrls = new ArrayList<>();
        loadUserAgreements();
    }

    public void loadUserAgreements() {
        // 加载用户协议等数据
        String jsonStr = (String) SPUtils.get(activityRef.get(), "initbeforebean数据", "");
        // With no cached pre-init data, the lists stay empty.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        InitBeforeBean detailInit = JsonUtils.fromJson(jsonStr, InitBeforeBean.class);
        if (detailInit == null || detailInit.getData() == null) {
            return;
        }
        InitBeforeBean.DataDTO.UserOnceDetailDTO dataDTO = detailInit.getData().getUserOnceDetail();
        if (dataDTO != null && dataDTO.getKeyword() != null) {
            List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> list = dataDTO.getKeyword();
            // Clearing first means that calling this again replaces the lists rather than adding
            // duplicates.
            keywordNames.clear();
            keywordUrls.clear();
            for (int i = 0; i < list.size(); i++) {
                // Names are normalised to fixed labels: one containing "服务" becomes "用户服务协议" and
                // one containing "隐私" becomes "隐私政策". For example, "服务条款" and "隐私说明" become those
                // two labels, and any other name is kept as is.
                if (list.get(i).getName().contains("服务")) {
                    keywordNames.add("用户服务协议");
                } else if (list.get(i).getName().contains("隐私")) {
                    keywordNames.add("隐私政策");
                } else {
                    keywordNames.add(list.get(i).getName());
                }
                // The URL is added on every pass, so its index always lines up with the name added
                // above.
                keywordUrls.add(list.get(i).getUrl());
            }
        }
    }

    public void onLoginError(int code, String message) {
        LoadingDialogHelper.dismiss();
        //登陆失败
        ToastUtils.toastShow(getContext(), "错误码：" + code + "  " + message);
        Boom.create("login")
                .status(false)
                .message(code + "," + message)
                .endEvent();
    }

    public void onLoginSuccess(final LoginInfoBean loginInfoBean) {
        LoadingDialogHelper.dismiss();

        // Credentials and the session object are cached only when the response carries data; the
        // Boom event is ended either way, with an empty message if there is no data.
        if (loginInfoBean.getData() != null) {
            //缓存登陆信息
            LoginInfoUtils.addLoginInfoToSDCard(getActivityReference(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true);

            TwBaseInfo.gSessionObj.setInfoBean(getContext(), loginInfoBean);
        }

        Boom.create("login")
                .message(loginInfoBean.getData() == null ? "" : loginInfoBean.getData().getUname())
                .endEvent();
    }

    /**
     * 登录前是否需要 passport 校验
     */
    public boolean isPassportCheckEnabled(Context context) {
        String initLoginData = (String) SPUtils.get(context, "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(initLoginData)) {
            // Returns true only when cached INITLOGINDATA parses and its passportCheck value
            // equals 1; an empty cache gives false.
            InitBean mInitLoginResult = JsonUtils.fromJson(initLoginData, InitBean.class);
            return (mInitLoginResult != null && mInitLoginResult.getData().getUiConfig().getPassportCheck() == 1);
        }
        return false;
    }

    public void showLoginErrorDialog(int code, String message) {
        final String desp = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + code + "\n" + message;
        Boom.create("login")
                .status(false)
                .message(code + "," + message)
                .endEvent();

        LoadingDialogHelper.dismiss();

        // A null activityRef means the view was built from a plain Context, so the error falls
        // back to a toast. A cleared reference means the activity is gone, and nothing is shown.
        if (activityRef == null) {
            ToastUtils.toastShow(getContext(), "context not a activity");
            return;
        }
        if (activityRef.get() == null) {
            return;
        }

        TwCommomDialog dialog = new TwCommomDialog();
        // A single-button, cancelable dialog whose only button closes it, shown through the
        // platform fragment manager.
        dialog.setContent(desp).setDiaCancelable(true).setShowOneBtn(true).
                setLiftClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show(activityRef.get().getFragmentManager(), "onAuthResult");
    }

    /**
     * Returns null once the activity has been collected; callers such as onLoginSuccess in
     * FastLoginView check for this.
     */
    public Activity getActivityReference() {
        return activityRef.get();
    }
}

/*
 * Turns the two agreement titles inside a TextView into links that open CommonWebActivity with a
 * url extra. setAgreementText writes the fixed sentence and looks up both addresses through
 * getUrl. getUrl prefers the stored pre-login keywords and falls back to the server's default
 * pages.
 */
package com.eltator.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.obmenia.sdk.activity.CommonWebActivity;

/** 登录框底部的协议文字：《用户服务协议》《隐私政策》可点开对应网页 */
public class AgreementTextHelper {
    public static void setAgreementText(Context context, TextView textView) {
        textView.setText("我已阅读并同意《用户服务协议》和《隐私政策》");
        setLinks(context, textView, getUrl(context, "服务"), getUrl(context, "隐私"));
    }

    /** 文字里的"用户服务协议""隐私政策"变成打开网页的链接 */
    public static void setLinks(Context context, TextView textView, String agreementUrl, String privacyUrl) {
        SpannableString text = new SpannableString(textView.getText());
        // Only the first occurrence of each title is linked, and a title missing from the text is
        // skipped. In the fixed sentence, 用户服务协议 spans 8 to 14 and 隐私政策 spans 17 to 21.
        for (String[] link : new String[][]{{"用户服务协议", agreementUrl}, {"隐私政策", privacyUrl}}) {
            int start = text.toString().indexOf(link[0]);
            if (start >= 0) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        context.startActivity(new Intent(context, CommonWebActivity.class).putExtra("url", link[1]));
                    }
                }, start, start + link[0].length(), 0);
            }
        }
        textView.setText(text);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** 初始化前数据里名字含 word 的协议地址，没有时用服务器的默认页 */
    public static String getUrl(Context context, String word) {
        InitBeforeBean bean = JsonUtils.fromJson((String) SPUtils.get(context, "initbeforebean数据", ""), InitBeforeBean.class);
        if (bean != null && bean.getData() != null && bean.getData().getUserOnceDetail() != null && bean.getData().getUserOnceDetail().getKeyword() != null) {
            for (InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword keyword : bean.getData().getUserOnceDetail().getKeyword()) {
                // The first keyword whose name contains word wins; with word 隐私, a name such as
                // 隐私政策 matches.
                if (keyword.getName().contains(word)) {
                    return keyword.getUrl();
                }
            }
        }
        // Any word other than 服务 gets the privacy page.
        return BaseService.COMMON_DOMAIN_FACE + (word.equals("服务") ? "/html/xieyi.html" : "/html/privacy.html");
    }
}

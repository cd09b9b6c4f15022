/*
 * Keeps a single floating "user centre" label over one activity's content view; clicking it opens
 * CommonWebActivity on the user-centre page under BaseService.COMMON_DOMAIN_FACE. The label is
 * built once per activity and can be removed and added again. startFloatView and
 * onDestroyFloatView bind and release the activity.
 */
package com.obmenia.sdk.floatView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmenia.sdk.activity.CommonWebActivity;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.net.status.BaseInfo;

/**
 * The small floating button over the game activity after login; a click opens the user centre.
 */
public class FloatView {
    private static final FloatView INSTANCE = new FloatView();
    private Activity mActivity;
    private TextView mView;

    public static FloatView getInstance() {
        return INSTANCE;
    }

    public void startFloatView(Activity activity) {
        // Drops any label built for a previous activity, because that label was created with the
        // old activity as its context.
        onDestroyFloatView();
        mActivity = activity;
        // When isShowFloatView is false the activity is still kept, so a later showFloatView call
        // can display the label.
        if (BaseInfo.isShowFloatView) {
            showFloatView();
        }
    }

    public void showFloatView() {
        if (mActivity == null) {
            return;
        }
        if (mView == null) {
            mView = new TextView(mActivity);
            mView.setText("用户中心");
            mView.setTextColor(Color.WHITE);
            mView.setBackgroundColor(0xCC1E88E5);
            mView.setPadding(20, 12, 20, 12);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.startActivity(new Intent(mActivity, CommonWebActivity.class)
                            .putExtra("url", BaseService.COMMON_DOMAIN_FACE + "/html/usercenter.html"));
                }
            });
        }
        // Android throws if a view that already has a parent is added again, so repeated show
        // calls add it only once. It sits at the left edge, centred vertically.
        if (mView.getParent() == null) {
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
    }

    public void hideFloatView() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    /** taken off while the game is paused */
    public void onDismiss() {
        hideFloatView();
    }

    public void onDestroyFloatView() {
        hideFloatView();
        // Clearing both references lets the released activity and its view be collected.
        mView = null;
        mActivity = null;
    }
}

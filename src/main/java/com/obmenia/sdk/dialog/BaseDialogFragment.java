package com.obmenia.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmenia.BeSdk;
import com.obmenia.demo.eventbus.LoginEvent;
import com.obmenia.logreport.LogReportUtils;
import com.obmenia.sdk.model.SDKUser;
import com.obmenia.sdk.utils.RUtils;
import com.u2020.sdk.eventbus.EventBus;

/**
 * A Be dialog: inflates the layout named by getLayoutId() and hands it to initView. It closes on
 * LoginEvent 1 (logged in), and a cancel (back key) reports login cancel 6.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mContext;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.addRInfo(mContext, "layout", getLayoutId()), container, false);
        initView(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        BeSdk.getInstance().onAuthResult(6, "login cancel", new SDKUser(), true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /** reports that a view of this dialog is shown (step code for the log server) */
    protected void onInflateFinishReport(View view, String step) {
        LogReportUtils.getDefault().onReportInterval(step);
    }

    /** adds a line of link text to the parent */
    protected void addLink(ViewGroup parent, String text, View.OnClickListener listener) {
        TextView link = new TextView(mContext, null, 0, RUtils.addRInfo(mContext, "style", "buer_link"));
        link.setText(text);
        link.setOnClickListener(listener);
        parent.addView(link);
    }
}

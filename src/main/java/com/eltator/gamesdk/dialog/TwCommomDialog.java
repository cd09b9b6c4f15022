/*
 * A dialog configured with chained setters before it is shown. The setters store the text, button
 * labels, listeners and optional links in fields, and onCreateView reads them when the view is
 * made. Apart from setDiaCancelable, setters called after that point do not change the view. The
 * layout and view ids are looked up by name at runtime through TwUtils.addRInfo.
 */
package com.eltator.gamesdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.ui.AgreementTextHelper;

/** TW 提示框：文字（可带协议链接）和一或两个按钮，点按钮先关框再调监听 */
public class TwCommomDialog extends DialogFragment {
    private String content;
    private boolean showOneBtn;
    /**
     * The left label defaults to confirm and the right to cancel.
     */
    private String leftText = "确定", rightText = "取消";
    private String agreementUrl, privacyUrl;
    private View.OnClickListener leftListener, rightListener;

    public TwCommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Applies at once through DialogFragment.setCancelable, unlike the other setters, which only
     * store a field.
     */
    public TwCommomDialog setDiaCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public TwCommomDialog setShowOneBtn(boolean showOneBtn) {
        this.showOneBtn = showOneBtn;
        return this;
    }

    public TwCommomDialog setLiftClickListener(View.OnClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public TwCommomDialog setRightClickListener(View.OnClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    public TwCommomDialog setBtnText(String left, String right) {
        this.leftText = left;
        this.rightText = right;
        return this;
    }

    public TwCommomDialog setLinks(String agreementUrl, String privacyUrl) {
        this.agreementUrl = agreementUrl;
        this.privacyUrl = privacyUrl;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_dialog_common"), container, false);
        TextView contentView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_content"));
        contentView.setText(content);
        // Links are added only when an agreement URL is set; a privacy URL on its own is ignored.
        if (agreementUrl != null) {
            AgreementTextHelper.setLinks(getActivity(), contentView, agreementUrl, privacyUrl);
        }
        bind(view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_left")), leftText, leftListener);
        Button right = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_right"));
        bind(right, rightText, rightListener);
        // With one button, the right button is hidden but still bound, so only the left one can be
        // pressed.
        right.setVisibility(showOneBtn ? View.GONE : View.VISIBLE);
        return view;
    }

    private void bind(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, and state loss is allowed, so the
            // dismiss does not throw even after the activity has saved its state.
            dismissAllowingStateLoss();
            // A null listener just closes the dialog.
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}

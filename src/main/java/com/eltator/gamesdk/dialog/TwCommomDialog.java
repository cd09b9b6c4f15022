package com.eltator.gamesdk.dialog;

import android.app.DialogFragment;
import android.view.View;

// SKELETON: to be filled (helper C)
public class TwCommomDialog extends DialogFragment {
    public TwCommomDialog setContent(String content) {
        return this;
    }

    public TwCommomDialog setDiaCancelable(boolean cancelable) {
        return this;
    }

    public TwCommomDialog setShowOneBtn(boolean showOneBtn) {
        return this;
    }

    public TwCommomDialog setLiftClickListener(View.OnClickListener listener) {
        return this;
    }
}

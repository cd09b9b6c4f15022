package com.eltator.ui;

import android.content.Context;
import android.widget.TextView;

// SKELETON: to be filled (helper C)
public class AgreementTextHelper {
    public static void setAgreementText(Context context, TextView textView) {
    }
}

/*
 * Plain RelativeLayout subclass with just the (Context, AttributeSet) constructor that layout
 * inflation uses.
 */
package com.eltator.gamesdk.widget.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 布局用的 RelativeLayout */
public class PercentRelativeLayout extends RelativeLayout {
    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

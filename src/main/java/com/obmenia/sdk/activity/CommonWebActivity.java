package com.obmenia.sdk.activity;

import android.app.Activity;

// SKELETON: to be filled (helper A1)
public class CommonWebActivity extends Activity {
}

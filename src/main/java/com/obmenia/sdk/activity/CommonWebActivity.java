/*
 * Shows one page in a full-screen WebView built in code, loading the url passed as the intent's
 * "url" string extra.
 */
package com.obmenia.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** a web page: the "url" extra */
public class CommonWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

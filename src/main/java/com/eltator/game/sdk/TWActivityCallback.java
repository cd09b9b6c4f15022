package com.eltator.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** the game activity's lifecycle, as the channel wants to hear it */
public interface TWActivityCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onCreate(Bundle bundle);

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onStop();

    void onStart();

    void onResume();

    void onRestart();

    void onPause();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onWindowFocusChanged(boolean hasFocus);
}

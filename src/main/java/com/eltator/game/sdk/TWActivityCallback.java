/*
 * Lists the activity events a channel can hook. With default empty bodies, an implementation
 * overrides only what it needs; TWSDK's anonymous instance overrides none.
 */
package com.eltator.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** the game activity's lifecycle, as the channel wants to hear it; each call does nothing unless overridden */
public interface TWActivityCallback {
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * GameActivity forwards neither onCreate nor onBackPressed, so overrides of these get no calls
     * from it.
     */
    default void onCreate(Bundle bundle) {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onSaveInstanceState(Bundle outState) {
    }

    default void onStop() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onRestart() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }

    default void onConfigurationChanged(Configuration newConfig) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onBackPressed() {
    }

    default void onWindowFocusChanged(boolean hasFocus) {
    }
}

package com.eltator.game.sdk;

import android.os.Bundle;

import com.obmenia.SDKParams;

/** the TW settings: the application's meta-data */
public class TWSDKParams extends SDKParams {
    public TWSDKParams(Bundle metaData) {
        super(metaData);
    }
}

package com.eltator.game.sdk;

import android.app.Activity;

import com.eltator.gamesdk.utils.LogUtil;

/**
 * Makes a plugin by reflection from the class named in the settings: type 1 the user plugin
 * (ELTATOR_USER_PLUGIN), 5 the UI plugin (ELTATOR_UI_PLUGIN). A constructor taking the game
 * Activity is used when the class has one.
 */
public class PluginFactory {
    public static final int TYPE_USER = 1;
    public static final int TYPE_UI = 5;
    private static final PluginFactory INSTANCE = new PluginFactory();

    public static PluginFactory getInstance() {
        return INSTANCE;
    }

    /** the plugin, or null when none is set or it cannot be made */
    public Object initPlugin(int type) {
        String className = TWSDK.getInstance().getSDKParams().getString(type == TYPE_USER ? "ELTATOR_USER_PLUGIN" : type == TYPE_UI ? "ELTATOR_UI_PLUGIN" : "");
        if (className == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            try {
                return clazz.getConstructor(Activity.class).newInstance(TWSDK.getInstance().getContext());
            } catch (NoSuchMethodException e) {
                return clazz.newInstance();
            }
        } catch (Exception e) {
            LogUtil.e("plugin " + className + " : " + e);
            return null;
        }
    }
}

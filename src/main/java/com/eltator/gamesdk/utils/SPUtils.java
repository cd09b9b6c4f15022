package com.eltator.gamesdk.utils;

/** the TW name for the Be SPUtils (same file) */
public class SPUtils extends com.obmenia.sdk.utils.SPUtils {
}

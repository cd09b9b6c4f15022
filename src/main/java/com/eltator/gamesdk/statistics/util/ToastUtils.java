package com.eltator.gamesdk.statistics.util;

/** the TW name for the Be ToastUtils */
public class ToastUtils extends com.obmenia.sdk.utils.ToastUtils {
}

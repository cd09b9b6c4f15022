package com.eltator.gamesdk.utils;

/** the TW name for the Be JsonUtils */
public class JsonUtils extends com.obmenia.sdk.utils.JsonUtils {
}

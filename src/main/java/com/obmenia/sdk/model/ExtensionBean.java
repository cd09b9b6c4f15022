package com.obmenia.sdk.model;

/** extra data the SDK may hand the game through SDKCallBack.onExtension */
public class ExtensionBean {
}

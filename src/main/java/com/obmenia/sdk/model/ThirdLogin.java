package com.obmenia.sdk.model;

/** answer of a QQ or WeChat login */
public class ThirdLogin extends LoginReturn {
}

package com.eltator.gson;

/** the TW name for Gson */
public class Gson {
    public String toJson(Object object) {
        return new com.google.gson.Gson().toJson(object);
    }
}

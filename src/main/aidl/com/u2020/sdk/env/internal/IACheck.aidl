package com.u2020.sdk.env.internal;

interface IACheck {
    boolean detect();
    void kill();
}

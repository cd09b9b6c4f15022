package com.hardy.boom;

import android.util.Log;

/**
 * STUB (stubs/): the event-report library. An event is built with create(name), status and
 * message, and endEvent() logs it.
 */
public class Boom {
    private final String name;
    private boolean status = true;
    private String message = "";

    private Boom(String name) {
        this.name = name;
    }

    public static Boom create(String name) {
        return new Boom(name);
    }

    public Boom status(boolean status) {
        this.status = status;
        return this;
    }

    public Boom message(String message) {
        this.message = message;
        return this;
    }

    public void endEvent() {
        Log.i("boom", name + (status ? " ok " : " fail ") + message);
    }
}

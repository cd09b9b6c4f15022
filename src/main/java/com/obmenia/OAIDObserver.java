/*
 * A callback that ConnectSDK.registerOAIDObserver calls synchronously with the OAID it has just
 * stored.
 */
package com.obmenia;

public interface OAIDObserver {
    void onOAID(String oaid);
}

/*
 * Holds a real-name state answer: an info object carrying the adult flag and age as ints, exposed
 * only through getters and never set here.
 */
package com.obmenia.sdk.model;

/** real-name (anti-addiction) state of the account */
public class FcmData {
    private FcmDataInfo info;

    public FcmDataInfo getInfo() {
        return info;
    }

    public static class FcmDataInfo {
        private int adult;
        private int age;

        public int getAdult() {
            return adult;
        }

        public int getAge() {
            return age;
        }
    }
}

/*
 * Reports a HeartBeat for an SDK name. The enum codes run from 0 to 3; COMBINED's 3 equals SDK's 1
 * plus GLOBAL's 2.
 */
package com.google.firebase.m;

public interface f_2 {
    HeartBeat getHeartBeatCode(String sdkName);

    public enum HeartBeat {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int code;

        private HeartBeat(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }
}

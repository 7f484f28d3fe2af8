package com.google.firebase.m;

public interface f_2 {
    a a(String str);

    /**
     * COMBINED's code 3 is SDK's 1 plus GLOBAL's 2.
     */
    public enum a {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int n;

        private a(int code) {
            this.n = code;
        }

        public int getCode() {
            return this.n;
        }
    }
}

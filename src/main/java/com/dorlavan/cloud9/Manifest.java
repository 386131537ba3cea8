package com.dorlavan.cloud9;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name is prefixed with the app package, com.dorlavan.cloud9.
         */
        public static final String C2D_MESSAGE="com.dorlavan.cloud9.permission.C2D_MESSAGE";
    }
}

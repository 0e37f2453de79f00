/*
 * Exposes the package-scoped permission name C2D_MESSAGE as a string constant.
 */
package com.talnora.semt;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.talnora.semt.permission.C2D_MESSAGE";
    }
}

/*
 * Holds a constant permission name string for this package to reference.
 */
package com.talnora.template.sdk;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenridex.global.permission.C2D_MESSAGE";
    }
}

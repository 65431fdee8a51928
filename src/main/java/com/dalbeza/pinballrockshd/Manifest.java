/*
 * Holds this app's own C2D_MESSAGE permission name as a string constant.
 */
package com.dalbeza.pinballrockshd;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dalbeza.pinballrockshd.permission.C2D_MESSAGE";
    }
}

/*
 * Permission name constants for cloud messaging and maps, each prefixed with the app's package
 * name.
 */
package com.galbevo.identistconnections;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galbevo.identistconnections.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.galbevo.identistconnections.permission.MAPS_RECEIVE";
    }
}

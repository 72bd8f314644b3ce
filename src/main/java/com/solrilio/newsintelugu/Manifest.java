/*
 * Holds the custom cloud-to-device message permission name as a string constant.
 */
package com.solrilio.newsintelugu;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.solrilio.newsintelugu.permission.C2D_MESSAGE";
    }
}

/*
 * Stand-in for the DCloud 5+ runtime's resource table (a host runtime that cannot be had here). The
 * runtime's splash art is not here: 0 is "no background".
 */
package io.dcloud;

public class RInformation {
    public static final int DRAWABLE_SPLASH = 0;
}

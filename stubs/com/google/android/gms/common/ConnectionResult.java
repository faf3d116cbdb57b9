/*
 * Stand-in for Play services' ConnectionResult, of which GmsAvailabilityChecker reads SUCCESS by
 * reflection. The served client library talks only to the Google-signed Play services app, which
 * no machine here has.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}

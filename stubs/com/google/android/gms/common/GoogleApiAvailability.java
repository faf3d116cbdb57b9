/*
 * Stand-in for Play services' GoogleApiAvailability, which GmsAvailabilityChecker reaches by
 * reflection. The served client library talks only to the Google-signed Play services app, which
 * no machine here has: this one answers SUCCESS when the package com.google.android.gms is
 * installed, else SERVICE_MISSING.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    private static final String GMS_PACKAGE = "com.google.android.gms";

    public GoogleApiAvailability() {
    }

    /**
     * Unlike Play services, this checks neither signature nor version.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}

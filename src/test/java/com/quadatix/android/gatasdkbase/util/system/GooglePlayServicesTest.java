/*
 * Checks the Play services checks. GMS counts as available only when its package is installed.
 * fetchAdInfo refuses the main thread, needs the Play Store package, fails with an IOException
 * when the service can't be bound, and otherwise reads the ad id and the limit flag from the bound
 * service. The bind completes on the main looper while fetchAdInfo waits on its own thread, so the
 * helper drives both.
 */
package com.quadatix.android.gatasdkbase.util.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdServiceBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServicesTest {
    private static final String AD_ID_ACTION = "com.google.android.gms.ads.identifier.service.START";

    private final Application context = RuntimeEnvironment.getApplication();

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Runs fetchAdInfo on a worker thread while this, the main thread, delivers the connection. */
    private GoogleAdIdClient.AdIdInfo fetchOnWorker() throws Exception {
        // fetchAdInfo must run off the main thread, so it runs on a worker thread through a
        // FutureTask.
        FutureTask<GoogleAdIdClient.AdIdInfo> task = new FutureTask<>(() -> GoogleAdIdClient.fetchAdInfo(context));
        new Thread(task).start();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!task.isDone() && System.currentTimeMillis() < deadline) {
            // The service connection is delivered on the main looper, which only moves when idled
            // here; without this the worker would wait for a connection that never arrives.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        try {
            return task.get();
        } catch (ExecutionException e) {
            // Unwraps the worker's exception so tests can catch the exact type fetchAdInfo threw.
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void gmsIsAvailableOnlyWhenItsPackageIsInstalled() {
        assertFalse(GmsAvailabilityChecker.isGmsAvailable(context));
        install("com.google.android.gms");
        assertTrue(GmsAvailabilityChecker.isGmsAvailable(context));
    }

    @Test
    public void fetchAdInfoReadsTheBoundService() throws Exception {
        // Without this package fetchAdInfo throws NameNotFoundException, as the failure test
        // shows.
        install("com.android.vending");
        Intent intent = new Intent(AD_ID_ACTION).setPackage("com.google.android.gms");
        // Binding this action in the gms package connects to a binder answering "ad-id-1" with
        // tracking not limited.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"),
                new AdvertisingIdServiceBinder("ad-id-1", false));
        GoogleAdIdClient.AdIdInfo info = fetchOnWorker();
        assertEquals("ad-id-1", info.getAdId());
        assertFalse(info.isLimitAdTracking());
    }

    @Test
    public void fetchAdInfoFailsOnTheMainThreadWithoutThePlayStoreAndWhenUnbindable() throws Exception {
        try {
            // Tests run on the main thread, where fetchAdInfo throws IllegalStateException.
            GoogleAdIdClient.fetchAdInfo(context);
            fail();
        } catch (IllegalStateException expected) {
        }

        try {
            // Off the main thread but with no Play Store installed, it fails with
            // NameNotFoundException.
            fetchOnWorker();
            fail();
        } catch (PackageManager.NameNotFoundException expected) {
        }

        install("com.android.vending");
        // With the Play Store present but the action unbindable, it fails with this IOException
        // message.
        shadowOf(context).declareActionUnbindable(AD_ID_ACTION);
        try {
            fetchOnWorker();
            fail();
        } catch (IOException expected) {
            assertEquals("Google Play connection failed", expected.getMessage());
        }
    }
}

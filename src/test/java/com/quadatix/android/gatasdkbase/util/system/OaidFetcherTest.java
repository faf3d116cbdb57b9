/*
 * Checks that requestOaid hands its callback the OAID when the SDK supplies a supported id, and
 * hands null in every other case. That covers a missing supplier, an unsupported supplier, and an
 * SDK whose InitSdk returns a failing code. A null in the result slot, replacing "unset", also
 * shows the callback ran rather than being skipped.
 */
package com.quadatix.android.gatasdkbase.util.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OaidFetcherTest {

    @Test
    public void requestOaidHandsTheServiceOaidToTheCallback() throws InterruptedException {
        // MdidSdkHelper, as shown, calls back on its own thread, so the result is waited for
        // through a queue for up to ten seconds.
        BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        new OaidFetcher().requestOaid(RuntimeEnvironment.getApplication(), results::add);
        String oaid = results.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(oaid), oaid != null && !oaid.isEmpty());
    }

    @Test
    public void listenerHandsNullForAMissingOrUnsupportedSupplier() {
        String[] result = {"unset", "unset"};
        // A null supplier yields null.
        new OaidListenerAdapter(new OaidFetcher(), oaid -> result[0] = oaid).OnSupport(false, null);
        IdSupplier unsupported = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return "oaid-1";
            }
        };
        // An unsupported supplier yields null even though it has an OAID to give.
        new OaidListenerAdapter(new OaidFetcher(), oaid -> result[1] = oaid).OnSupport(false, unsupported);
        assertNull(result[0]);
        assertNull(result[1]);
    }

    @Test
    @Config(shadows = FailingSdk.class, instrumentedPackages = "com.bun.miitmdid.core")
    public void requestOaidHandsNullWhenTheSdkCannotStart() {
        String[] results = {"unset", "unset"};
        // Two codes other than the 1008614 the unshadowed SDK returns for an answer that comes
        // later.
        FailingSdk.code = 1008611;
        new OaidFetcher().requestOaid(RuntimeEnvironment.getApplication(), oaid -> results[0] = oaid);
        FailingSdk.code = 1008613;
        new OaidFetcher().requestOaid(RuntimeEnvironment.getApplication(), oaid -> results[1] = oaid);
        // The results are checked right away with no wait, so both null callbacks must have run
        // inside requestOaid.
        assertArrayEquals(new String[] {null, null}, results);
    }

    /** The SDK as it answers on a device of an unsupported maker, or when its configuration fails to load. */
    @Implements(MdidSdkHelper.class)
    public static class FailingSdk {
        /**
         * Static so that each test sets the code InitSdk returns before calling requestOaid.
         */
        static int code;

        @Implementation
        protected static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
            return code;
        }
    }
}

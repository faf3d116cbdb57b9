package com.quadatix.android.gatasdkbase.util.system;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bun.miitmdid.interfaces.IdSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OaidFetcherTest {

    @Test
    public void requestOaidHandsTheServiceOaidToTheCallback() throws InterruptedException {
        BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        new OaidFetcher().requestOaid(RuntimeEnvironment.getApplication(), results::add);
        String oaid = results.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(oaid), oaid != null && !oaid.isEmpty());
    }

    @Test
    public void listenerHandsNullForAMissingOrUnsupportedSupplier() {
        String[] result = {"unset", "unset"};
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
        new OaidListenerAdapter(new OaidFetcher(), oaid -> result[1] = oaid).OnSupport(false, unsupported);
        assertNull(result[0]);
        assertNull(result[1]);
    }
}

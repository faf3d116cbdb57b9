/*
 * Stand-in for the MSA OAID SDK's entry point and the device's identifier service behind it; the
 * real SDK ships only as an .aar that no registry here serves. It answers as the SDK does on a
 * supported device: InitSdk returns 1008614 (the result comes later) and hands a supported
 * supplier to the listener on a worker thread. The OAID is a random UUID made once per process.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static final int RESULT_ASYNC = 1008614;
    private static final String OAID = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        IdSupplier supplier = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return OAID;
            }
        };
        new Thread(() -> listener.OnSupport(true, supplier), "mdid-sdk").start();
        return RESULT_ASYNC;
    }
}

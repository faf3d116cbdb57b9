/*
 * Bridges the MSA SDK's identifier callback to OaidFetcher.OaidCallback. It answers null when no
 * supplier is given or the supplier reports no support, and otherwise passes on the supplier's
 * OAID.
 */
package com.quadatix.android.gatasdkbase.util.system;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.quadatix.android.gatasdkbase.util.GATALogger;

class OaidListenerAdapter implements IIdentifierListener {

    final OaidFetcher fetcher;
    final OaidFetcher.OaidCallback callback;
    
    OaidListenerAdapter(OaidFetcher fetcher, OaidFetcher.OaidCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        GATALogger.d("Thread:" + Thread.currentThread().getName());
        if (null == idSupplier) {
            GATALogger.d("idSupplier is null");
            if (null != callback) {
                callback.onResult(null);
            }
            return;
        }

        if (!idSupplier.isSupported()) {
            GATALogger.d("!idSupplier.isSupported");
            if (null != callback) {
                callback.onResult(null);
            }
            return;
        }

        // The OAID is read twice, once for the callback and once for the log line after it; a null
        // callback only skips delivery.
        if (null != callback) {
            callback.onResult(idSupplier.getOAID());
        }
        GATALogger.d("匿名设备标识符:" + idSupplier.getOAID());
    }
}

/*
 * Stand-in for the advertising-id service of the Play services app, which GoogleAdIdClient binds
 * (action com.google.android.gms.ads.identifier.service.START) and which no machine here has. It
 * answers transaction 1 with its id and transaction 2 with its limit-ad-tracking flag.
 */
package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdServiceBinder extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = 1;
    private static final int TRANSACTION_IS_LIMIT_AD_TRACKING = 2;

    private final String adId;
    private final boolean limitAdTracking;

    public AdvertisingIdServiceBinder(String adId, boolean limitAdTracking) {
        this.adId = adId;
        this.limitAdTracking = limitAdTracking;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_GET_ID:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(adId);
                return true;
            case TRANSACTION_IS_LIMIT_AD_TRACKING:
                data.enforceInterface(DESCRIPTOR);
                data.readInt();
                reply.writeNoException();
                reply.writeInt(limitAdTracking ? 1 : 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}

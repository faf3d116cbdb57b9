/*
 * Reads the advertising ID and limit-ad-tracking flag by binding to the Play services identifier
 * service and sending raw binder transactions, using only platform classes. fetchAdInfo refuses
 * the main thread, checks that the Play Store package exists, binds, waits in
 * ServiceConnectionWaiter for the binder, calls AdIdServiceProxy twice and unbinds in a finally
 * block. Failures are rethrown unchanged, checked exceptions included, so callers need a catch for
 * Exception or Throwable.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 通过 Google Play 服务读取广告ID，必须在子线程中调用。
 */
public class GoogleAdIdClient {

    public static final class AdIdInfo {
        private final String adId;
        private final boolean limitAdTracking;

        AdIdInfo(String adId, boolean limitAdTracking) {
            this.adId = adId;
            this.limitAdTracking = limitAdTracking;
        }

        public String getAdId() {
            return this.adId;
        }

        public boolean isLimitAdTracking() {
            return this.limitAdTracking;
        }
    }

    public static AdIdInfo fetchAdInfo(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot be called from the main thread");
            }

            // Throws NameNotFoundException when the Play Store package is not installed; it
            // reaches the caller through the rethrow below.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);

            ServiceConnectionWaiter conn = new ServiceConnectionWaiter();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            if (!context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                throw new IOException("Google Play connection failed");
            }
            try {
                // Blocks until onServiceConnected delivers the binder. The unbind in finally runs
                // whether the transactions succeed or throw.
                AdIdServiceProxy proxy = new AdIdServiceProxy(conn.takeBinder());
                return new AdIdInfo(proxy.getId(), proxy.isAdTrackingLimited(true));
            } finally {
                context.unbindService(conn);
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so any Throwable, checked or not, is
     * thrown unchanged. The throw at the caller is never reached; it only tells the compiler that
     * the method cannot fall through.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
        throw (T) e;
    }

    private static final class AdIdServiceProxy implements IInterface {
        private IBinder binder;

        public AdIdServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token must match the remote descriptor or the service rejects the
                // call. readException rethrows any exception the service reported before the
                // string is read.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public boolean isAdTrackingLimited(boolean defaultLimited) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The default is sent as 1 or 0, and any non-zero reply int means tracking is
                // limited.
                data.writeInt(defaultLimited ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    private static final class ServiceConnectionWaiter implements ServiceConnection {
        private final LinkedBlockingQueue<IBinder> binderQueue;
        boolean bound;

        private ServiceConnectionWaiter() {
            this.bound = false;
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }


        public IBinder takeBinder() throws InterruptedException {
            // A waiter hands out its binder once; a second call throws rather than blocking on a
            // queue that has already been emptied.
            if (this.bound) {
                throw new IllegalStateException();
            }
            this.bound = true;
            return this.binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}

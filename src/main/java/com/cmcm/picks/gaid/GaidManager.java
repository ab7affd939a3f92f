/*
 * Obtains an advertising identifier from a service in another package over a bound Binder
 * connection and caches it in a lazily created singleton. fetchInBackground starts a thread that
 * binds the service via bindGaidService, wraps the connection's binder with asInterface, reads the
 * id and a limit flag through hand-written Parcel transactions in BinderProxy, then unbinds. Only
 * a non-empty id replaces the cached value, under the instance lock that getAdvertisingId also
 * holds, so readers see the initial value until a fetch succeeds.
 */
package com.cmcm.picks.gaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.adsdk.CMAdManager;

import decoder.StringDecoder;

public class GaidManager {

    private String advertisingId = StringDecoder.decode("") ;
    private boolean limitAdTracking = false;

    private static GaidManager instance = null;

    /**
     * Client-side stub that marshals calls by hand: each call writes the interface token the
     * remote side checks, sends a numeric transaction code and reads the reply.
     */
    private static class BinderProxy  implements  AdvertisingIdInterface {

        private IBinder remote;

        BinderProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getId() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            String _result;
            try {
                _data.writeInterfaceToken(StringDecoder.decode(""));
                // Code 1 selects the id call; flags 0 make it a blocking call that waits for the
                // reply.
                remote.transact(1, _data, _reply, 0);
                // Rethrows any exception the remote side wrote into the reply before the result is
                // read.
                _reply.readException();
                _result = _reply.readString();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        }

        @Override
        public boolean isLimitAdTracking(boolean proxy) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            boolean _result;
            try {
                _data.writeInterfaceToken(StringDecoder.decode(""));
                _data.writeInt(proxy ? 1 : 0);
                // Code 2 selects the limit-tracking call, with the argument sent as an int 1 or 0.
                remote.transact(2, _data, _reply,
                        0);
                _reply.readException();
                _result = 0 != _reply.readInt();
            } catch (Exception e) {
                // Any failure, including a remote exception, is reported as tracking not limited.
                return false;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        }

    }

    public static IInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // A binder in the same process returns its local object; otherwise the proxy forwards
        // calls across processes.
        IInterface iin = obj.queryLocalInterface(StringDecoder.decode(""));
        if (((iin != null) && (iin instanceof AdvertisingIdInterface))) {
            return (AdvertisingIdInterface) iin;
        }
        return new GaidManager.BinderProxy(obj);
    }

    private GaidManager() {
    }

    static AdvertisingIdConnection bindGaidService(Context context) {
        try {
            // getPackageInfo throws when the package is not installed, so binding is skipped and
            // null returned.
            context.getPackageManager().getPackageInfo(StringDecoder.decode(""), 0);
        } catch (Exception e) {
            return null;
        }

        try {
            final AdvertisingIdConnection connection = new AdvertisingIdConnection();
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setPackage(StringDecoder.decode(""));

            // A false result means the system would not bind, and null is returned so the caller
            // skips the fetch.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return connection;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized String getAdvertisingId() {
        return advertisingId;
    }

    public void fetchInBackground() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final Context context = CMAdManager.getContext();

                AdvertisingIdConnection conn = bindGaidService(context);
                String id = null;
                // Local copy that shadows the field; it is written to the field through
                // GaidManager.this below.
                boolean limitAdTracking = false;
                if (conn != null) {
                    try {
                        // A null or unusable binder throws here and is swallowed by the catch,
                        // leaving the cached id unchanged.
                        AdvertisingIdInterface service = (AdvertisingIdInterface) asInterface(conn.getBinder());
                        id = service.getId();
                        limitAdTracking = service.isLimitAdTracking(false);
                    } catch (Exception e) {
                    } finally {
                        if (conn != null) {
                            try {
                                // Unbinding happens in finally so the connection is released even
                                // when a call failed.
                                context.unbindService(conn);
                            } catch (Exception e) {
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(id)) {
                        synchronized (GaidManager.this) {
                            advertisingId = id;
                            GaidManager.this.limitAdTracking = limitAdTracking;
                        }
                    }
                }
            }
        }).start();
    }

    public static GaidManager getInstance() {
        // Creates the instance on first call and returns the same one afterwards.
        if (instance == null) {
            instance = new GaidManager();
        }
        return instance;
    }

}

package com.cmcm.picks.gaid;

import android.os.IInterface;
import android.os.RemoteException;

/** The advertising-id service's calls, as GaidManager makes them over its Binder. */
public interface AdvertisingIdInterface extends IInterface {
    /**
     * Both calls throw RemoteException when the service process dies.
     */
    String getId() throws RemoteException;

    boolean isLimitAdTracking(boolean proxy) throws RemoteException;
}

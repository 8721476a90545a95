// Stand-in for com.google.android.gms.maps.model.RuntimeRemoteException (Google Maps SDK internals): only what the first commit's com.google.android.gms.maps.zzau and
// zzaw refer to, so that they compile; no served play-services-maps has these names. Nothing calls it.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}

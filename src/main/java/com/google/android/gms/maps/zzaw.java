/*
 * Callback for street view panorama readiness, whose zzb receives an IStreetViewPanoramaDelegate
 * and constructs a StreetViewPanorama from it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate;
import com.google.android.gms.maps.internal.zzbr;

final class zzaw extends zzbr {
    zzaw(zzax owner, OnStreetViewPanoramaReadyCallback callback) {
    }

    @Override
    public final void zzb(IStreetViewPanoramaDelegate delegate) {
        new StreetViewPanorama(delegate);
        throw null;
    }
}

// Stand-in for com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback (Google Maps SDK internals): only what the first commit's com.google.android.gms.maps.zzau and
// zzaw refer to, so that they compile; no served play-services-maps has these names. Nothing calls it.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
}

// Stand-in for com.google.android.gms.maps.internal.zzca (Google Maps SDK internals): only what the first commit's com.google.android.gms.maps.zzau and
// zzaw refer to, so that they compile; no served play-services-maps has these names. Nothing calls it.
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.Parcelable;

public final class zzca {
    public static void zzb(Bundle from, Bundle to) {
    }

    public static void zzc(Bundle bundle, String key, Parcelable value) {
    }
}

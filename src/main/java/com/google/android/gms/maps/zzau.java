/*
 * Adapts a map fragment's lifecycle to a remote IMapFragmentDelegate, which is held alongside the
 * owning Fragment. Every method forwards one call to the delegate and rethrows any RemoteException
 * as the unchecked RuntimeRemoteException. Calls that carry a Bundle give the delegate a new
 * Bundle instead. Before the delegate call, zzca.zzb runs with the caller's bundle and the new
 * one, and afterwards it runs with the pair reversed. The fragment driving these methods decides
 * the order of the lifecycle calls.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.zzca;
import com.google.android.gms.maps.model.RuntimeRemoteException;

final class zzau implements LifecycleDelegate {
    /**
     * The owning fragment, whose arguments are read only in onCreate.
     */
    private final Fragment zza;
    /**
     * The remote delegate that receives every forwarded call.
     */
    private final IMapFragmentDelegate zzb;

    /**
     * Both arguments are checked here, so a null fails at construction rather than later in a
     * lifecycle call.
     */
    public zzau(Fragment fragment, IMapFragmentDelegate delegate) {
        this.zzb = Preconditions.checkNotNull(delegate);
        this.zza = Preconditions.checkNotNull(fragment);
    }

    @Override
    public final void onInflate(Activity activity, Bundle attrs, Bundle savedInstanceState) {
        // The map options come from attrs under the key MapOptions, and if that key is absent the
        // delegate receives null options.
        GoogleMapOptions mapOptions = (GoogleMapOptions) attrs.getParcelable("MapOptions");

        try {
            Bundle tmpBundle = new Bundle();
            zzca.zzb(savedInstanceState, tmpBundle);
            // The activity reaches the delegate wrapped as an IObjectWrapper, matching the
            // delegate's parameter type.
            this.zzb.onInflate(ObjectWrapper.wrap(activity), mapOptions, tmpBundle);
            zzca.zzb(tmpBundle, savedInstanceState);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            Bundle tmpBundle = new Bundle();
            zzca.zzb(savedInstanceState, tmpBundle);
            Bundle arguments = this.zza.getArguments();
            // Map options given as fragment arguments are added to the delegate's bundle under
            // MapOptions through zzca.zzc. With no arguments or no such key, nothing is added.
            if (arguments != null && arguments.containsKey("MapOptions")) {
                zzca.zzc(tmpBundle, "MapOptions", arguments.getParcelable("MapOptions"));
            }

            this.zzb.onCreate(tmpBundle);
            zzca.zzb(tmpBundle, savedInstanceState);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            Bundle tmpBundle = new Bundle();
            zzca.zzb(savedInstanceState, tmpBundle);
            // Relax StrictMode while the delegate creates the view, then restore the old policy
            StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
            StrictMode.ThreadPolicy permissivePolicy = new StrictMode.ThreadPolicy.Builder(oldPolicy)
                    .permitAll().build();
            StrictMode.setThreadPolicy(permissivePolicy);
            IObjectWrapper view;
            try {
                view = this.zzb.onCreateView(ObjectWrapper.wrap(inflater), ObjectWrapper.wrap(container), tmpBundle);
            } finally {
                // Restoring the policy in finally keeps the permissive policy from staying on this
                // thread if the delegate call throws.
                StrictMode.setThreadPolicy(oldPolicy);
            }
            zzca.zzb(tmpBundle, savedInstanceState);
            // The delegate returns the view wrapped, so unwrapping and casting gives the Android
            // View to attach.
            return ((View) ObjectWrapper.unwrap(view));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void getMapAsync(final OnMapReadyCallback callback) {
        try {
            // The callback reaches the delegate inside a zzat built with this object, not
            // directly.
            this.zzb.getMapAsync(new zzat(this, callback));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onResume() {
        try {
            this.zzb.onResume();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onPause() {
        try {
            this.zzb.onPause();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onDestroyView() {
        try {
            this.zzb.onDestroyView();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onDestroy() {
        try {
            this.zzb.onDestroy();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onLowMemory() {
        try {
            this.zzb.onLowMemory();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        try {
            Bundle tmpBundle = new Bundle();
            zzca.zzb(outState, tmpBundle);
            // This uses the same bundle round trip as the other lifecycle calls, with outState as
            // the caller's bundle.
            this.zzb.onSaveInstanceState(tmpBundle);
            zzca.zzb(tmpBundle, outState);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onStart() {
        try {
            this.zzb.onStart();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onStop() {
        try {
            this.zzb.onStop();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Forwards entry into ambient mode, running the same bundle round trip around ambientDetails.
     */
    public final void zza(Bundle ambientDetails) {
        try {
            Bundle tmpBundle = new Bundle();
            zzca.zzb(ambientDetails, tmpBundle);
            this.zzb.onEnterAmbient(tmpBundle);
            zzca.zzb(tmpBundle, ambientDetails);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Forwards exit from ambient mode, with no bundle involved.
     */
    public final void zzb() {
        try {
            this.zzb.onExitAmbient();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}

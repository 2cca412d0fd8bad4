package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.zzm;

/**
 * Binds one location service interface and keeps three br0 callback stores; each store is locked
 * on itself wherever it is read or changed.
 */
public final class LocationServiceClient extends com.google.android.gms.common.internal.a {
  public final br0 lastLocationCallbacks;
  public final br0 locationCallbacks;
  public final br0 geofenceCallbacks;

  public LocationServiceClient(
      Context context,
      Looper looper,
      p7 clientSettings,
      w31 connectionCallbacks,
      w31 connectionFailedListener) {
    super(context, looper, 23, clientSettings, connectionCallbacks, connectionFailedListener);
    this.lastLocationCallbacks = new br0(0);
    this.locationCallbacks = new br0(0);
    this.geofenceCallbacks = new br0(0);
  }

  @Override
  public final IInterface m(IBinder iBinder) {
    // A null binder gives null instead of a wrapper.
    if (iBinder == null) {
      return null;
    }
    // A binder in the same process that already is a u71 is used as is; any other binder is
    // wrapped in a new u71.
    IInterface iGoogleLocationManagerService =
        iBinder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
    if (!(iGoogleLocationManagerService instanceof u71)) {
      return new u71(iBinder);
    }
    return (u71) iGoogleLocationManagerService;

  }

  /**
   * With zzm.zzf the request goes out with a callback that completes locationSource (transaction
   * 82); without it, transaction 7 returns the Location synchronously and locationSource is
   * completed here.
   */
  public final void getLastLocation(LastLocationRequest lastLocationRequest, nt0 locationSource) {
    try {
      if (this.hasFeature(zzm.zzf)) {
        u71 iGoogleLocationManagerService = (u71) q();

        // Send the LastLocationRequest together with a callback that completes locationSource
        g61 rh = new g61(locationSource, (byte) 1);
        e51 locationManagerService = iGoogleLocationManagerService;

        Parcel p1 = locationManagerService.zza();
        c61.c(p1, lastLocationRequest);
        c61.d(p1, rh);
        locationManagerService.zzc(82, p1);

      } else {
        u71 iGoogleLocationManagerService = (u71) q();

        e51 locationManagerService = iGoogleLocationManagerService;

        Parcel p1 = locationManagerService.zza();
        Parcel p2 = locationManagerService.zzb(7, p1);

        Location location = (Location) c61.a(p2, Location.CREATOR);
        // The reply parcel is recycled only after the Location has been read from it.
        p2.recycle();

        locationSource.b(location);
      }
    } catch (Throwable thrown) {
      // Checked exceptions from the service calls pass through unchanged as if unchecked.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final void u() {
    System.currentTimeMillis();

    // Each store is cleared under its own lock, the same lock the request and remove paths take.
    synchronized (this.lastLocationCallbacks) {
      this.lastLocationCallbacks.clear();
    }
    synchronized (this.locationCallbacks) {
      this.locationCallbacks.clear();
    }
    synchronized (this.geofenceCallbacks) {
      this.geofenceCallbacks.clear();
    }
  }

  @Override
  public final String r() {
    return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
  }

  @Override
  public final String s() {
    return "com.google.android.location.internal.GoogleLocationManagerService.START";
  }

  @Override
  public final int e() {
    return 11717000;
  }

  /**
   * Completes source with FALSE when listenerHolder had no callback, else TRUE; with markForDelete
   * false only the local entry is dropped and the service is not called.
   */
  public final void removeLocationUpdates(l70 listenerHolder, boolean markForDelete, nt0 source) {
    u71 iGoogleLocationManagerService = null;
    try {
      synchronized (this.locationCallbacks) {
        l61 locationCallback = (l61) this.locationCallbacks.remove(listenerHolder);
        if (locationCallback != null) {
          locationCallback.b.d().a();
          if (markForDelete) {
            // The removal call takes a different form depending on whether the service reports
            // zzm.zzj.
            if (this.hasFeature(zzm.zzj)) {
              iGoogleLocationManagerService = (u71) q();

              // Build t61(2, null, locationCallback, null, null, null)
              t61 locationRequestUpdateData = new t61(2, null, locationCallback, null, null, null);

              i61 resultHolder = new i61(Boolean.TRUE, source);

              e51 locationManagerService = iGoogleLocationManagerService;

              Parcel p1 = locationManagerService.zza();
              c61.c(p1, locationRequestUpdateData);
              c61.d(p1, resultHolder);
              locationManagerService.zzc(89, p1);

            } else {
              iGoogleLocationManagerService = (u71) q();

              j61 resultHolderSecond = new j61(Boolean.TRUE, source);

              v61 removeUpdatesData = new v61(2, null, null, locationCallback, null, resultHolderSecond, null);
              iGoogleLocationManagerService.b(removeUpdatesData);
            }

          } else {
            source.b(Boolean.TRUE);
          }
          return;
        } else {
          source.b(Boolean.FALSE);
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The whole exchange runs under the locationCallbacks lock, so lookup, replacement and the
   * service call happen as one step per listener key.
   */
  public final void requestLocationUpdates(
      k61 clientKey,
      LocationRequest locationRequest,
      nt0 source) {
    oq oq1 = clientKey.d();
    l70 listenerKey = (l70) oq1.c;
    // getClass() makes a null listener key fail here with NullPointerException.
    listenerKey.getClass();

    boolean hasUpdatesFeature = hasFeature(zzm.zzj);

    synchronized (this.locationCallbacks) {
      // Get or create the l61 object
      l61 previousCallback = (l61) this.locationCallbacks.get(listenerKey);
      l61 callbackWrapper;
      // Without zzj an existing wrapper is updated and reused; with zzj a new wrapper always
      // replaces it, and the old one is passed to the service.
      if (previousCallback != null && !hasUpdatesFeature) {
        // reuse the existing wrapper
        previousCallback.b.b(oq1);
        callbackWrapper = previousCallback;
        // Cleared so the older path never hands a previous wrapper on.
        previousCallback = null;
      } else {
        callbackWrapper = new l61(clientKey);
        this.locationCallbacks.put(listenerKey, callbackWrapper);
      }

      // Build short tag string
      String caller = listenerKey.b.concat("@").concat(String.valueOf(System.identityHashCode(listenerKey.a)));

      if (hasUpdatesFeature) {
        u71 manager = (u71) q();

        // Replaces the previous wrapper (if any) with the current one
        t61 updatesData = new t61(2, previousCallback, callbackWrapper, null, null, caller);

        i61 resultHolder = new i61(null, source);

        manager.a(updatesData, locationRequest, resultHolder);

      } else {
        u71 manager = (u71) q();

        // The Builder works on a copy, so zzb(null) leaves the caller's locationRequest as passed.
        LocationRequest.Builder localBuilder = new LocationRequest.Builder(locationRequest);
        localBuilder.zzb(null);
        LocationRequest param1 = localBuilder.build();

        u61 interimRequest = new u61(param1, null, false, false, null, false, false, null, Long.MAX_VALUE);

        j61 callbackHolder = new j61(source, callbackWrapper, (byte) 2);

        v61 updatesData = new v61(1, interimRequest, null, callbackWrapper, null, callbackHolder, caller);

        manager.b(updatesData);
      }
    }
  }

  /**
   * True only when the service lists a feature with the same f whose a() is at least the requested
   * one; a null list or no match gives false.
   */
  public final boolean hasFeature(kt feature) {
    kt[] serverFeatures = g();
    if (serverFeatures == null) return false;
    kt target = null;
    for (kt f : serverFeatures) {
      if (feature.f.equals(f.f)) {
        target = f;
        break;
      }
    }
    if (target == null) return false;
    return target.a() >= feature.a();
  }

  @Override
  public final kt[] o() {
    return zzm.zzl;
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}

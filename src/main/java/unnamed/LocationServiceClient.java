package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationApiFeatures;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Binds one location service interface and keeps three ArrayMap callback stores; each store is locked
 * on itself wherever it is read or changed.
 */
public final class LocationServiceClient extends GmsClient {
  public final ArrayMap lastLocationCallbacks;
  public final ArrayMap locationCallbacks;
  public final ArrayMap geofenceCallbacks;

  public LocationServiceClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      ConnectionCallbacks connectionCallbacks,
      OnConnectionFailedListener connectionFailedListener) {
    super(context, looper, 23, clientSettings, connectionCallbacks, connectionFailedListener);
    this.lastLocationCallbacks = new ArrayMap(0);
    this.locationCallbacks = new ArrayMap(0);
    this.geofenceCallbacks = new ArrayMap(0);
  }

  @Override
  public final IInterface createServiceInterface(IBinder iBinder) {
    // A null binder gives null instead of a wrapper.
    if (iBinder == null) {
      return null;
    }
    // A binder in the same process that already is a LocationManagerProxy is used as is; any other binder is
    // wrapped in a new LocationManagerProxy.
    IInterface iGoogleLocationManagerService =
        iBinder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
    if (!(iGoogleLocationManagerService instanceof LocationManagerProxy)) {
      return new LocationManagerProxy(iBinder);
    }
    return (LocationManagerProxy) iGoogleLocationManagerService;

  }

  /**
   * With LocationApiFeatures.LAST_LOCATION_REQUEST the request goes out with a callback that
   * completes locationSource (transaction 82); without it, transaction 7 returns the Location
   * synchronously and locationSource is completed here.
   */
  public final void getLastLocation(LastLocationRequest lastLocationRequest, TaskCompletionSource locationSource) {
    try {
      if (this.hasFeature(LocationApiFeatures.LAST_LOCATION_REQUEST)) {
        LocationManagerProxy iGoogleLocationManagerService = (LocationManagerProxy) getService();

        // Send the LastLocationRequest together with a callback that completes locationSource
        LastLocationCallback callback = new LastLocationCallback(locationSource, (byte) 1);
        RemoteServiceProxy locationManagerService = iGoogleLocationManagerService;

        Parcel data = locationManagerService.obtainParcel();
        ParcelUtils.writeParcelable(data, lastLocationRequest);
        ParcelUtils.writeBinder(data, callback);
        locationManagerService.transact(82, data);

      } else {
        LocationManagerProxy iGoogleLocationManagerService = (LocationManagerProxy) getService();

        RemoteServiceProxy locationManagerService = iGoogleLocationManagerService;

        Parcel data = locationManagerService.obtainParcel();
        Parcel reply = locationManagerService.transactForReply(7, data);

        Location location = (Location) ParcelUtils.readParcelable(reply, Location.CREATOR);
        // The reply parcel is recycled only after the Location has been read from it.
        reply.recycle();

        locationSource.setResult(location);
      }
    } catch (Throwable thrown) {
      // Checked exceptions from the service calls pass through unchanged as if unchecked.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final void disconnect() {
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
  public final String getServiceDescriptor() {
    return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
  }

  @Override
  public final String getStartServiceAction() {
    return "com.google.android.location.internal.GoogleLocationManagerService.START";
  }

  @Override
  public final int getMinApkVersion() {
    return 11717000;
  }

  /**
   * Completes source with FALSE when listenerHolder had no callback, else TRUE; with markForDelete
   * false only the local entry is dropped and the service is not called.
   */
  public final void removeLocationUpdates(ListenerKey listenerHolder, boolean markForDelete, TaskCompletionSource source) {
    LocationManagerProxy iGoogleLocationManagerService = null;
    try {
      synchronized (this.locationCallbacks) {
        LocationCallbackBinder locationCallback = (LocationCallbackBinder) this.locationCallbacks.remove(listenerHolder);
        if (locationCallback != null) {
          locationCallback.holderRef.getHolder().clear();
          if (markForDelete) {
            // The removal call takes a different form depending on whether the service reports
            // LocationApiFeatures.LOCATION_UPDATES_WITH_CALLBACK.
            if (this.hasFeature(LocationApiFeatures.LOCATION_UPDATES_WITH_CALLBACK)) {
              iGoogleLocationManagerService = (LocationManagerProxy) getService();

              // Build LocationCallbackStub(2, null, locationCallback, null, null, null)
              LocationCallbackStub locationRequestUpdateData = new LocationCallbackStub(2, null, locationCallback, null, null, null);

              StatusCallback resultHolder = new StatusCallback(Boolean.TRUE, source);

              RemoteServiceProxy locationManagerService = iGoogleLocationManagerService;

              Parcel data = locationManagerService.obtainParcel();
              ParcelUtils.writeParcelable(data, locationRequestUpdateData);
              ParcelUtils.writeBinder(data, resultHolder);
              locationManagerService.transact(89, data);

            } else {
              iGoogleLocationManagerService = (LocationManagerProxy) getService();

              StatusCallback resultHolderSecond = new StatusCallback(Boolean.TRUE, source);

              LocationRemovalCallback removeUpdatesData = new LocationRemovalCallback(2, null, null, locationCallback, null, resultHolderSecond, null);
              iGoogleLocationManagerService.flushLocations(removeUpdatesData);
            }

          } else {
            source.setResult(Boolean.TRUE);
          }
          return;
        } else {
          source.setResult(Boolean.FALSE);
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
      ListenerHolderRef clientKey,
      LocationRequest locationRequest,
      TaskCompletionSource source) throws DeadObjectException {
    ListenerHolder listenerHolder = clientKey.getHolder();
    ListenerKey listenerKey = listenerHolder.key;
    // getClass() makes a null listener key fail here with NullPointerException.
    listenerKey.getClass();

    boolean hasUpdatesFeature = hasFeature(LocationApiFeatures.LOCATION_UPDATES_WITH_CALLBACK);

    synchronized (this.locationCallbacks) {
      // Get or create the LocationCallbackBinder object
      LocationCallbackBinder previousCallback = (LocationCallbackBinder) this.locationCallbacks.get(listenerKey);
      LocationCallbackBinder callbackWrapper;
      // Without that feature an existing wrapper is updated and reused; with it a new wrapper always
      // replaces it, and the old one is passed to the service.
      if (previousCallback != null && !hasUpdatesFeature) {
        // reuse the existing wrapper
        previousCallback.holderRef.setHolder(listenerHolder);
        callbackWrapper = previousCallback;
        // Cleared so the older path never hands a previous wrapper on.
        previousCallback = null;
      } else {
        callbackWrapper = new LocationCallbackBinder(clientKey);
        this.locationCallbacks.put(listenerKey, callbackWrapper);
      }

      // Build short tag string
      String caller = listenerKey.type.concat("@").concat(String.valueOf(System.identityHashCode(listenerKey.listener)));

      if (hasUpdatesFeature) {
        LocationManagerProxy manager = (LocationManagerProxy) getService();

        // Replaces the previous wrapper (if any) with the current one
        LocationCallbackStub updatesData = new LocationCallbackStub(2, previousCallback, callbackWrapper, null, null, caller);

        StatusCallback resultHolder = new StatusCallback(null, source);

        manager.requestLocationUpdates(updatesData, locationRequest, resultHolder);

      } else {
        LocationManagerProxy manager = (LocationManagerProxy) getService();

        // The Builder works on a copy, so setWorkSource(null) leaves the caller's locationRequest as passed.
        LocationRequest.Builder localBuilder = new LocationRequest.Builder(locationRequest);
        localBuilder.setWorkSource(null);
        LocationRequest request = localBuilder.build();

        LocationRequestInternal interimRequest = new LocationRequestInternal(request, null, false, false, null, false, false, null, Long.MAX_VALUE);

        StatusCallback callbackHolder = new StatusCallback(source, callbackWrapper, (byte) 2);

        LocationRemovalCallback updatesData = new LocationRemovalCallback(1, interimRequest, null, callbackWrapper, null, callbackHolder, caller);

        manager.flushLocations(updatesData);
      }
    }
  }

  /**
   * True only when the service lists a feature with the same name whose version is at least the requested
   * one; a null list or no match gives false.
   */
  public final boolean hasFeature(Feature feature) {
    Feature[] serverFeatures = getAvailableFeatures();
    if (serverFeatures == null) return false;
    Feature target = null;
    for (Feature f : serverFeatures) {
      if (feature.getName().equals(f.getName())) {
        target = f;
        break;
      }
    }
    if (target == null) return false;
    return target.getVersion() >= feature.getVersion();
  }

  @Override
  public final Feature[] getApiFeatures() {
    return LocationApiFeatures.ALL;
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}

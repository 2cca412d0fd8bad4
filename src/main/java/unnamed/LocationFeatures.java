/*
 * Publishes the two location features as a single static array, created once when the class loads
 * and shared by every reader.
 */
package unnamed;

import com.google.android.gms.common.Feature;
import com.google.android.gms.location.LocationApiFeatures;

/**
 * Holds LocationApiFeatures.LAST_LOCATION_REQUEST and LOCATION_UPDATES_WITH_CALLBACK, in that order.
 */
public abstract class LocationFeatures {
  public static final Feature[] features = {
      LocationApiFeatures.LAST_LOCATION_REQUEST,
      LocationApiFeatures.LOCATION_UPDATES_WITH_CALLBACK
  };
}

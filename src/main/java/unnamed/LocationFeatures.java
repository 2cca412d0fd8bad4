package unnamed;

import com.google.android.gms.common.Feature;
import com.google.android.gms.location.zzm;

/**
 * Holds zzm.zzf and zzm.zzj, in that order.
 */
public abstract class LocationFeatures {
  public static final Feature[] features = {
      zzm.zzf,
      zzm.zzj
  };
}

package unnamed;

/**
 * Holds t71.a and t71.b, in that order.
 */
public abstract class LocationFeatures {
  public static final n71[] features = {
      t71.a,
      t71.b
  };
}

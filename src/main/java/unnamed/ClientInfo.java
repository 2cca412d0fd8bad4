package unnamed;

/** Describes the client that sends logs; ClientInfoImpl is the Android one. */
public abstract class ClientInfo {
}

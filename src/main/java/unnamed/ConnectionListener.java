package unnamed;

/**
 * The connection callbacks a Play services client is made with (LocationServiceClient); the
 * stand-in client never connects, so nothing is ever told through them.
 */
public interface ConnectionListener {
}

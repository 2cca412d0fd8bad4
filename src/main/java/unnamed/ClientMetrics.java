/*
 * Immutable bundle of the metrics a client uploads; the three metric fields are untyped, so their
 * contents are set by whoever builds and encodes the value.
 */
package unnamed;

/** The metrics a client reports: time window, per log source, global, and its app namespace. */
public final class ClientMetrics {
    public final Object window;
    public final Object logSourceMetrics;
    public final Object globalMetrics;
    public final String appNamespace;

    public ClientMetrics(Object window, Object logSourceMetrics, Object globalMetrics, String appNamespace) {
        this.window = window;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.appNamespace = appNamespace;
    }
}

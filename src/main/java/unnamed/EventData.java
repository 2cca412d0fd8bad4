/*
 * Immutable pairing of an event name with its parameter Bundle; the Bundle itself stays mutable.
 */
package unnamed;

import android.os.Bundle;

/** One delivered event: its name and parameters. */
public final class EventData {
    public final String name;
    public final Bundle params;

    public EventData(String name, Bundle params) {
        this.name = name;
        this.params = params;
    }
}

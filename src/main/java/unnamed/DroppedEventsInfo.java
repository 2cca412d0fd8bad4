/*
 * Immutable record pairing a count of dropped log events with the numeric reason they were
 * dropped.
 */
package unnamed;

/** How many log events were dropped and why (the reason's enum number). */
public final class DroppedEventsInfo {
    public final long droppedCount;
    public final int reason;

    public DroppedEventsInfo(long droppedCount, int reason) {
        this.droppedCount = droppedCount;
        this.reason = reason;
    }
}

/*
 * Loops taking the next expired AsyncTimeout from a queue guarded by the AsyncTimeout class
 * monitor, and calls its timedOut only after leaving that monitor.
 */
package unnamed;

/**
 * The daemon thread behind AsyncTimeout: fires each queued timeout when it is due, and ends once
 * the queue has stayed empty for the idle period.
 */
public final class Watchdog extends Thread {

    public Watchdog(String name) {
        super(name);
    }

    @Override
    public void run() {
        while (true) {
            try {
                AsyncTimeout timedOut;
                synchronized (AsyncTimeout.class) {
                    timedOut = AsyncTimeout.takeNext();
                    // takeNext returns the head when the queue stayed idle: this thread ends, and the
                    // next enter() starts a new one.
                    if (timedOut == AsyncTimeout.head) {
                        AsyncTimeout.head = null;
                        return;
                    }
                }
                // null means nothing was due yet; timedOut runs outside the lock, so other threads
                // can use the queue while the callback runs.
                if (timedOut != null) {
                    timedOut.timedOut();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}

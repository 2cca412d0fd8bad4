/*
 * Tracks per-operation time limits in one process-wide singly linked queue, sorted so the node
 * that expires first sits right after a shared sentinel head. Callers bracket an operation with
 * enter() and exit() (or exitOrThrow()); enter() computes an absolute expiry and links the node
 * in, while exit() unlinks it and reports whether it had already been removed. takeNext() removes
 * expired nodes from the front, waiting on the AsyncTimeout class monitor until the front is due.
 * All queue changes happen under that class lock, and the first enter() creates the head and
 * starts a daemon Watchdog thread.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

import okio.Timeout;

public class AsyncTimeout extends Timeout {
    /**
     * Sixty seconds in nanoseconds, the same span as the 60000 ms wait used by takeNext() when the
     * queue is empty.
     */
    public static final long IDLE_TIMEOUT_NANOS;
    /**
     * Sentinel node created lazily by the first enter(); its own timeoutAt is never read, and real
     * nodes start at head.next.
     */
    public static AsyncTimeout head;
    /**
     * Set by enter() before locking and cleared by exit(); a second enter() while it is set is
     * reported as unbalanced.
     */
    public boolean inQueue;
    public AsyncTimeout next;
    public long timeoutAt;

    static {
        IDLE_TIMEOUT_NANOS = 60000000000L;
    }

    /**
     * Removes and returns the next timed-out node. Returns null if it had to wait,
     * or the head itself if the queue stayed empty for the whole idle period.
     * Must be called while holding the AsyncTimeout class lock.
     */
    public static AsyncTimeout takeNext() throws InterruptedException {
        AsyncTimeout next = head.next;
        if (next == null) {
            long startNanos = System.nanoTime();
            // Waits on the class monitor, so enter() can wake it early with notify() when a new
            // node goes to the front.
            AsyncTimeout.class.wait(60000L);
            if (head.next == null && System.nanoTime() - startNanos >= IDLE_TIMEOUT_NANOS) {
                return head;
            }
            // Returning null after any wait makes the caller call again, because the queue may
            // have changed while the lock was released.
            return null;
        }
        long nanoTime = System.nanoTime();
        long waitNanos = next.timeoutAt - nanoTime;
        if (waitNanos > 0L) {
            long waitMillis = waitNanos / 1000000L;
            // Splits the delay into millis plus a nanosecond remainder; for example, 2,500,000 ns
            // becomes wait(2, 500000).
            AsyncTimeout.class.wait(waitMillis, (int) (waitNanos - 1000000L * waitMillis));
            return null;
        }
        // The front node is due, so it is unlinked; exit() will later fail to find it and report
        // the timeout.
        head.next = next.next;
        next.next = null;
        return next;
    }

    /** Returns true if the timeout already fired (this node was no longer queued). */
    public final boolean exit() {
        if (!this.inQueue) {
            return false;
        }
        this.inQueue = false;
        synchronized (AsyncTimeout.class) {
            AsyncTimeout following;
            // A node missing from the list was already removed by takeNext(), so reaching the end
            // means it timed out.
            for (AsyncTimeout node = head; node != null; node = following) {
                following = node.next;
                if (following == this) {
                    node.next = this.next;
                    this.next = null;
                    return false;
                }
            }
            return true;
        }
    }

    public IOException newTimeoutException(IOException iOException) {
        InterruptedIOException interruptedIOException = new InterruptedIOException("timeout");
        if (iOException != null) {
            // The cause is attached only when one is given; exitOrThrow() always passes null.
            interruptedIOException.initCause(iOException);
        }
        return interruptedIOException;
    }

    /**
     * Does nothing in this class; it is the hook for reacting when a timeout fires.
     */
    public void timedOut() {
    }

    public final void enter() {
        if (!this.inQueue) {
            long timeoutNanos = timeoutNanos();
            boolean hasDeadline = hasDeadline();
            // With neither a timeout nor a deadline there is nothing to track, so the node is not
            // queued.
            if (timeoutNanos == 0L && !hasDeadline) {
                return;
            }
            this.inQueue = true;
            synchronized (AsyncTimeout.class) {
                if (AsyncTimeout.head == null) {
                    AsyncTimeout.head = new AsyncTimeout();
                    Watchdog watchdogThread = new Watchdog("Okio Watchdog");
                    watchdogThread.setDaemon(true);
                    watchdogThread.start();
                }
                long nanoTime = System.nanoTime();
                long timeoutAt;
                if (timeoutNanos != 0L && hasDeadline) {
                    // Uses whichever limit comes first; for example, a 5 s timeout with a deadline
                    // 3 s away expires at now + 3 s.
                    timeoutAt = Math.min(timeoutNanos, deadlineNanoTime() - nanoTime) + nanoTime;
                    this.timeoutAt = timeoutAt;
                } else if (timeoutNanos != 0L) {
                    timeoutAt = timeoutNanos + nanoTime;
                    this.timeoutAt = timeoutAt;
                } else {
                    if (!hasDeadline) {
                        throw new AssertionError();
                    }
                    timeoutAt = deadlineNanoTime();
                    this.timeoutAt = timeoutAt;
                }
                long remainingNanos = timeoutAt - nanoTime;
                // Insert into the queue, which is sorted by remaining time
                AsyncTimeout previous = AsyncTimeout.head;
                AsyncTimeout node;
                while (true) {
                    node = previous.next;
                    // Ordering uses remaining time relative to one nanoTime reading. The strict <
                    // places a node after existing nodes with equal expiry.
                    if (node == null || remainingNanos < node.timeoutAt - nanoTime) {
                        break;
                    }
                    previous = node;
                }
                this.next = node;
                previous.next = this;
                // Only a new front node changes how long a waiting takeNext() should sleep.
                if (previous == AsyncTimeout.head) {
                    // Wake the watchdog when inserted at the front
                    AsyncTimeout.class.notify();
                }
                return;
            }
        }
        // Reached only when enter() is called while the node is still queued.
        StateChecks.fail("Unbalanced enter/exit");
    }

    public final void exitOrThrow(boolean z) throws IOException {
        // exit() always runs first, so the node is unlinked even when z is false and nothing is
        // thrown.
        if (exit() && z) {
            throw newTimeoutException(null);
        }
    }
}

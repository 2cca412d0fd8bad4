/*
 * Single-method callback that receives an EventData through onEvent.
 */
package unnamed;

public interface EventCallback {
	void onEvent(EventData event);
}

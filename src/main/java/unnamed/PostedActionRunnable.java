/*
 * Runnable whose action depends on the kind byte, passing the stored id along. Kind 0 reports a
 * failed typeface request to the callback in a CallbackHolder, kind 1 calls
 * PendingActionManager.onAction, and any other kind calls ActionDispatcher.dispatch.
 */
package unnamed;

import androidx.core.provider.FontsContractCompat;

public final class PostedActionRunnable implements Runnable {
	
	public final byte kind;
	public final Object manager;
	public final int id;
	
	public PostedActionRunnable(Object obj, int i, byte b) {
		this.kind = b;
		this.manager = obj;
		this.id = i;
	}
	
	@Override
	public final void run() {
		byte b = this.kind;
		int i = this.id;
		Object obj = this.manager;
		switch (b) {
			case 0:
				FontsContractCompat.FontRequestCallback requestCallback = (FontsContractCompat.FontRequestCallback) ((CallbackHolder) obj).callback;
				// When the holder's callback is null, kind 0 does nothing.
				if (requestCallback != null) {
					requestCallback.onTypefaceRequestFailed(i);
					break;
				}
				break;
			case 1:
				((PendingActionManager) obj).onAction(i);
				break;
			default:
				((ActionDispatcher) obj).dispatch(i);
				break;
		}
	}
}

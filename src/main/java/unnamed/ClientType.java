/*
 * The enum has a single constant, ANDROID_FIREBASE.
 */
package unnamed;

/** The kind of client a ClientInfo describes. */
public enum ClientType {
    ANDROID_FIREBASE
}

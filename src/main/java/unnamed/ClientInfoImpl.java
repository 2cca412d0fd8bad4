/*
 * Immutable value wrapper that pairs one AndroidClientInfo with the fixed client type
 * ANDROID_FIREBASE; equality, hashing and text all rely on that pair.
 */
package unnamed;

public final class ClientInfoImpl extends ClientInfo {
    public final AndroidClientInfo androidClientInfo;

    public ClientInfoImpl(AndroidClientInfo androidClientInfo) {
        this.androidClientInfo = androidClientInfo;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        ClientInfoImpl clientInfoImpl = null;
        if (obj instanceof ClientInfo) {
            ClientInfo clientInfo = (ClientInfo) obj;
            if (ClientType.ANDROID_FIREBASE.equals(ClientType.ANDROID_FIREBASE)) {
                clientInfoImpl = (ClientInfoImpl) clientInfo;
            }
        }
        return clientInfoImpl != null && this.androidClientInfo.equals(clientInfoImpl.androidClientInfo);
    }

    public final int hashCode() {
        // Mixes the constant type's hash with the wrapped info using the multiplier 1000003, so
        // objects wrapping equal infos hash alike.
        return this.androidClientInfo.hashCode() ^ ((ClientType.ANDROID_FIREBASE.hashCode() ^ 1000003) * 1000003);
    }

    public final String toString() {
        return "ClientInfo{clientType=" + ClientType.ANDROID_FIREBASE + ", androidClientInfo=" + this.androidClientInfo + "}";
    }
}

/*
 * Immutable value holding one installation's persisted registration record: id, registration
 * status, auth and refresh tokens, token lifetime and creation time in seconds, and an error
 * string. toBuilder copies all seven fields into a PersistedInstallationEntryBuilder so a changed
 * copy can be made. equals, hashCode and toString cover all seven fields; the status is compared,
 * hashed and named through MiscUtils helpers rather than as a raw int.
 */
package unnamed;

public final class PersistedInstallationEntry {
    public final String installationId;
    public final int registrationStatus;
    public final String authToken;
    public final String refreshToken;
    public final long expiresInSecs;
    public final long tokenCreationEpochInSecs;
    public final String fisError;

    /**
     * No argument is validated; any String may be null, and equals, hashCode and toString all
     * handle null.
     */
    public PersistedInstallationEntry(String installationId, int registrationStatus, String authToken, String refreshToken, long expiresInSecs, long tokenCreationEpochInSecs, String fisError) {
        this.installationId = installationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }

    public final PersistedInstallationEntryBuilder toBuilder() {
        PersistedInstallationEntryBuilder builder = new PersistedInstallationEntryBuilder();
        builder.installationId = this.installationId;
        builder.registrationStatus = this.registrationStatus;
        builder.authToken = this.authToken;
        builder.refreshToken = this.refreshToken;
        builder.expiresInSecs = this.expiresInSecs;
        builder.tokenCreationEpochInSecs = this.tokenCreationEpochInSecs;
        builder.fisError = this.fisError;
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PersistedInstallationEntry)) {
            return false;
        }
        PersistedInstallationEntry persistedInstallationEntry = (PersistedInstallationEntry) obj;
        String str = persistedInstallationEntry.installationId;
        String str2 = this.installationId;
        // Fields are checked in declaration order and the first mismatch returns false; in each
        // String check, two nulls count as equal.
        if ((str2 == null ? str != null : !str2.equals(str)) || !MiscUtils.statusEquals(this.registrationStatus, persistedInstallationEntry.registrationStatus)) {
            return false;
        }
        String str3 = persistedInstallationEntry.authToken;
        String str4 = this.authToken;
        if (str4 == null ? str3 != null : !str4.equals(str3)) {
            return false;
        }
        String str5 = persistedInstallationEntry.refreshToken;
        String str6 = this.refreshToken;
        if ((str6 == null ? str5 != null : !str6.equals(str5)) || this.expiresInSecs != persistedInstallationEntry.expiresInSecs || this.tokenCreationEpochInSecs != persistedInstallationEntry.tokenCreationEpochInSecs) {
            return false;
        }
        String str7 = persistedInstallationEntry.fisError;
        String str8 = this.fisError;
        return str8 == null ? str7 == null : str8.equals(str7);
    }

    @Override
    public final int hashCode() {
        String str = this.installationId;
        // 0xf4243 is 1000003, so this follows the usual pattern: start at 1000003, then for each
        // field XOR in its hash and multiply by 1000003, with null strings contributing 0.
        int hash = (((str == null ? 0 : str.hashCode()) ^ 0xf4243) * 1000003 ^ MiscUtils.statusHashCode(this.registrationStatus)) * 1000003;
        String str2 = this.authToken;
        int hash2 = (hash ^ (str2 == null ? 0 : str2.hashCode())) * 1000003;
        String str3 = this.refreshToken;
        int hash3 = (hash2 ^ (str3 == null ? 0 : str3.hashCode())) * 1000003;
        long j = this.expiresInSecs;
        long j2 = this.tokenCreationEpochInSecs;
        String str4 = this.fisError;
        // Each long is folded to an int by XORing its high and low 32-bit halves, as Long.hashCode
        // does; for example, 3600 has a zero high half and contributes 3600.
        return ((hash3 ^ (int) (j ^ (j >>> 32))) * 1000003 ^ (int) (j2 ^ (j2 >>> 32))) * 1000003 ^ (str4 != null ? str4.hashCode() : 0);
    }

    @Override
    public final String toString() {
        int i = this.registrationStatus;
        long j = this.expiresInSecs;
        long j2 = this.tokenCreationEpochInSecs;
        StringBuilder sb = new StringBuilder("PersistedInstallationEntry{firebaseInstallationId=");
        sb.append(this.installationId);
        sb.append(", registrationStatus=");
        // The status appears by name via MiscUtils.statusName, not as its numeric code.
        sb.append(MiscUtils.statusName(i));
        sb.append(", authToken=");
        sb.append(this.authToken);
        sb.append(", refreshToken=");
        sb.append(this.refreshToken);
        sb.append(", expiresInSecs=");
        sb.append(j);
        sb.append(", tokenCreationEpochInSecs=");
        sb.append(j2);
        sb.append(", fisError=");
        // MiscUtils.appendAndBuild appends the error value and the closing brace, then returns the
        // finished string.
        return MiscUtils.appendAndBuild(sb, this.fisError, "}");
    }
}

/*
 * Plain mutable fields with no checks; until set, each is null or 0 by Java defaults.
 */
package unnamed;

/** A changeable copy of a PersistedInstallationEntry's fields (PersistedInstallationEntry.toBuilder). */
public final class PersistedInstallationEntryBuilder {
    public String installationId;
    public int registrationStatus;
    public String authToken;
    public String refreshToken;
    public long expiresInSecs;
    public long tokenCreationEpochInSecs;
    public String fisError;
}

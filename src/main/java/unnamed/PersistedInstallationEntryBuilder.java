package unnamed;

/** The fields of a PersistedInstallationEntry, to change before building a new entry. */
public final class PersistedInstallationEntryBuilder {
    public String installationId;
    public int registrationStatus;
    public String authToken;
    public String refreshToken;
    public long expiresInSecs;
    public long tokenCreationEpochInSecs;
    public String fisError;

    public PersistedInstallationEntry build() {
        return new PersistedInstallationEntry(installationId, registrationStatus, authToken, refreshToken,
                expiresInSecs, tokenCreationEpochInSecs, fisError);
    }
}

package unnamed;

import android.accounts.Account;

/** Settings a Play services client connects with: the account it acts for (null for none). */
public final class ClientSettings {
    public final Account account;

    public ClientSettings(Account account) {
        this.account = account;
    }
}

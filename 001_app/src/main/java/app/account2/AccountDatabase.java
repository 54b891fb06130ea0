package app.account2;

import android.content.Context;

import java.io.File;

/**
 * One user's account store: the authenticator file and the account file.
 */
public final class AccountDatabase {
    public final Context context;
    public final int userId;
    public final File authenticatorFile;
    public final File accountFile;

    private AccountDatabase(Context context, int userId, File authenticatorFile, File accountFile) {
        this.context = context;
        this.userId = userId;
        this.authenticatorFile = authenticatorFile;
        this.accountFile = accountFile;
    }

    public static AccountDatabase open(Context context, int userId, File authenticatorFile, File accountFile) {
        authenticatorFile.getParentFile().mkdirs();
        accountFile.getParentFile().mkdirs();
        return new AccountDatabase(context, userId, authenticatorFile, accountFile);
    }
}

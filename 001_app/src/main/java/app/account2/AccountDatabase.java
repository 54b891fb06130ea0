package app.account2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * One user's account store: the SQLite database at the user's account file, open for the session.
 */
public final class AccountDatabase {
    public final SQLiteDatabase db;

    private AccountDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public static AccountDatabase open(Context context, int userId, File authenticatorFile, File accountFile) {
        accountFile.getParentFile().mkdirs();
        return new AccountDatabase(SQLiteDatabase.openOrCreateDatabase(accountFile, null));
    }
}

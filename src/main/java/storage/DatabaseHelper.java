package storage;

import android.content.Context;

/**
 * The obnevan database helper, opened: its database is set on construction, and read as db by the mDNS code.
 */
public class DatabaseHelper extends app.obnevan.DatabaseHelper {
    public android.database.sqlite.SQLiteDatabase db;

    public DatabaseHelper(final Context context) {
        super(context);
        this.database = this.db = getWritableDatabase();
    }
}

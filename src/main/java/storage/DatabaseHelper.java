package storage;

import android.content.Context;

/**
 * The obnevan database helper, opened: its database is set on construction.
 */
public class DatabaseHelper extends app.obnevan.DatabaseHelper {
    public DatabaseHelper(final Context context) {
        super(context);
        this.database = getWritableDatabase();
    }
}

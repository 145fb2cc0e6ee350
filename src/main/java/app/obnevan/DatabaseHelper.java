/*
 * Manages one SQLite table keyed by a text hash with a BLOB of services. SQLiteOpenHelper calls
 * onCreate once for a new file, and calls onUpgrade when the stored version differs from 1.
 * deleteEntry acts through the public database field, which must be assigned before it is called.
 */
package app.obnevan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.connection.Logger;

/**
 * Opens "obnevan.db" at schema version 1; the table name "obnevan" and both column names
 * are fixed strings that must match across the methods below.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Column names in table order, matching the CREATE TABLE statement.
     */
    public static final String[] columns;

    static {
        final String[] strArray = new String[2];
        strArray[0] = "hash";
        strArray[1] = "services";
        columns = strArray;
    }

    public SQLiteDatabase database;

    public DatabaseHelper(final Context context) {
        super(context, "obnevan.db", null, 1);
    }

    public final void deleteEntry(final String hash) {
        // Without a handle it only logs and returns; nothing is thrown.
        if (this.database == null) {
            Logger.severe("AndroidObneVanProvider", "Failed to delete the hash, database is null.", (Throwable)null);
        }
        else {
            Logger.info("AndroidObneVanProvider", "Deleting entry with hash " + hash, (Throwable)null);
            // The hash is bound as a query argument; an unknown hash deletes zero rows.
            this.database.delete("obnevan", "hash=?", new String[] { hash });
        }
    }

    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE obnevan (hash TEXT PRIMARY KEY,services BLOB )");
        // Caps the database file near 1,000,000 bytes, rounded to whole pages.
        sqLiteDatabase.setMaximumSize(1000000L);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        // Any version change drops every stored row before the table is recreated.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS obnevan");
        this.onCreate(sqLiteDatabase);
    }
}

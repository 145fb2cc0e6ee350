/*
 * Room migration from schema 8 to 9 that adds a run-in-foreground flag column, with 0 for existing
 * rows.
 */
package app.workmanager.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object RunInForegroundMigration : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0")
    }
}

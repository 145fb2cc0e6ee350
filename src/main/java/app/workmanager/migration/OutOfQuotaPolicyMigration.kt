/*
 * Room migration from schema 11 to 12 that adds an out-of-quota policy column; existing workspec
 * rows get 0.
 */
package app.workmanager.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object OutOfQuotaPolicyMigration : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0")
    }
}

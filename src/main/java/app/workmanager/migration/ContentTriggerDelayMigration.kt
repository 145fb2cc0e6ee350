/*
 * Room migration from schema 4 to 5 that adds two content-trigger delay columns to workspec;
 * existing rows get -1, since NOT NULL needs a default.
 */
package app.workmanager.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object ContentTriggerDelayMigration : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` INTEGER NOT NULL DEFAULT -1")
        database.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_max_content_delay` INTEGER NOT NULL DEFAULT -1")
    }
}

/*
 * Room migration from schema 12 to 13 that replaces NULLs in two workspec columns with fixed
 * values: network type 0 and a literal blob for the content URI triggers.
 */
package app.workmanager.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object NetworkAndTriggerDefaultsMigration : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("UPDATE workspec SET required_network_type = 0 WHERE required_network_type IS NULL ")
        database.execSQL("UPDATE workspec SET content_uri_triggers = x'' WHERE content_uri_triggers is NULL")
    }
}

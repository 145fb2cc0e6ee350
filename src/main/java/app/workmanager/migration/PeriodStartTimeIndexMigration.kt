/*
 * Room migration from schema 7 to 8 that indexes workspec by period start time; IF NOT EXISTS lets
 * it run again without error.
 */
package app.workmanager.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object PeriodStartTimeIndexMigration : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("""
    CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec`(`period_start_time`)
    """)
    }
}

/*
 * Holds one day in milliseconds, 86,400,000, computed with TimeUnit.
 */
package app.workmanager.migration

import java.util.concurrent.TimeUnit

object Durations {
    val ONE_DAY_MILLIS: Long = TimeUnit.DAYS.toMillis(1 )
}

/*
 * Wraps one generational id; equality compares references, since this is not a data class.
 */
package app.workmanager.migration

import i2.l_2

class WorkIdHolder(val generationalId: l_2)

/*
 * Single-method interface taking four untyped arguments and returning a SQLiteCursor.
 */
package wc

import android.database.sqlite.SQLiteCursor

public fun interface Function4<P1, P2, P3, P4, out R> {
    public fun a(p1: Any?, p2: Any?, p3: Any?, p4: Any?): SQLiteCursor
}

/*
 * Packs one of three single-argument actions into a function object, chosen by mode. The actions
 * are: storing a token and its remaining session count in a SharedPreferences editor, running a
 * workspec UPDATE through a database connection, or inserting a collection into a list at an
 * index. The collection constructor always sets mode 2, while the string constructor takes the
 * mode from its caller. The receiver passed to invoke must be the type that mode casts it to.
 */
package io.bidmachine

import android.content.SharedPreferences
import database.DbConnection
import util.putStringValue

internal class ActionFunction : Function1<Any?, Any?> {
    private val data: Any?   // workspec id, IFV token or collection to insert
    private val number: Int  // generation, TTL session count or insert index
    private val mode: Int    // 0=IFV token setter, 1=UPDATE workspec SQL, other=List.addAll

    constructor(insertAt: Int, items: Collection<Any?>) {
        this.data = items
        this.number = insertAt
        this.mode = 2
    }

    constructor(value: String, number: Int, mode: Int) {
        this.mode = mode
        this.data = value
        this.number = number
    }

    override fun invoke(receiver: Any?): Any? {
        when (this.mode) {
            0 -> {
                val token = data as String
                val editor = receiver as SharedPreferences.Editor
                editor.putStringValue("bid_machine_ifv", token)
                editor.putInt("bid_machine_ifv_ttl_session_count_remaining", number)
                return Unit
            }
            1 -> {
                val workSpecId = data as String
                val generation = number
                val db = receiver as DbConnection
                val sql =
                    "UPDATE workspec SET next_schedule_time_override=9223372036854775807 " +
                    "WHERE (id=? AND next_schedule_time_override_generation=?)"
                // The statement is closed in finally, so it is released even when binding or
                // execution throws.
                val stmt = db.compileStatement(sql)
                try {
                    stmt.bindString(1, workSpecId)
                    // The generation is part of the WHERE clause, so a row whose stored override
                    // generation differs from this number is left unchanged.
                    stmt.bindLong(2, generation.toLong())
                    stmt.executeUpdateDelete()
                } finally {
                    stmt.close()
                }
                return Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = receiver as MutableList<Any?>
                @Suppress("UNCHECKED_CAST")
                return list.addAll(number, data as Collection<Any?>)
            }
        }
    }
}

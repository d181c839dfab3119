/*
 * Wraps one captured string and an integer selector in a one-argument function whose invoke
 * switches on kind. Kinds 0 to 2 treat the argument as a string, and kind 3 writes to a preference
 * object. Every other kind casts the argument to a SQLiteConnection and runs one statement with
 * the captured string bound as its only parameter. Each statement is closed in a finally block, so
 * it is released even when binding or stepping throws.
 */
package app.download.media

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import settings.PreferenceStore

/**
 * Single-argument callbacks capturing one string, selected by [kind]: video URL mapping,
 * string matching, a preference write and dependency/workspec queries on a connection.
 */
class WorkQueryFunction(private val value: String, private val kind: Int) : (Any?) -> Any? {

    /**
     * Selects kind 3, the preference write, for the given value.
     */
    constructor(owner: PreferenceStore, value: String) : this(value, 3)

    /**
     * The argument is cast without a check, so an argument of the wrong type for the kind throws
     * ClassCastException.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        // Builds an HD mp4 VideoUrls with the argument as its URL and the captured string as its
        // thumbnail.
        0 -> {
            val it = arg as String
            VideoUrls(
                quality = "HD",
                resolution = "",
                ext = "mp4",
                url = it,
                thumbnail = value
            )
        }
        // A null argument compares unequal, since the captured value is never null.
        1 -> (arg as String?) == value
        2 -> {
            val part = arg as String
            // Case-insensitive check that the captured string contains the argument; for example,
            // value "Movie Clip" and argument "clip" give true.
            value.contains(part, true)
        }
        3 -> {
            // Passes the captured value first to prefs.d under PreferenceStore.valueKey and then
            // to PreferenceStore.storeValue, in that order, and returns null.
            val prefs = arg as p2.b_2
            val key: p2.e_2 = PreferenceStore.valueKey
            prefs.d(key, value)
            PreferenceStore.storeValue(prefs, value)
            null
        }
        4 -> {
            val connection = arg as SQLiteConnection
            // True when at least one dependency row lists the value as its prerequisite; COUNT
            // always yields a row, so the else branch only guards an empty step.
            val statement = connection.prepare("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?")
            try {
                statement.bindText(1, value)
                if (statement.step()) statement.getLong(0).toInt() != 0 else false
            } finally {
                statement.close()
            }
        }
        5 -> {
            val connection = arg as SQLiteConnection
            // Collects the work_spec_id of every row that depends on the value, in cursor order;
            // the list is empty when there are none.
            val statement = connection.prepare("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
            try {
                statement.bindText(1, value)
                val result = ArrayList<String>()
                while (statement.step()) {
                    result.add(statement.getText(0))
                }
                result
            } finally {
                statement.close()
            }
        }
        // True when none of this work's prerequisites is a workspec row whose state is other than
        // 2; work with no dependency rows also gives true.
        6 -> {
            val connection = arg as SQLiteConnection
            val statement = connection.prepare(
                "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)"
            )
            try {
                statement.bindText(1, value)
                if (statement.step()) statement.getLong(0).toInt() != 0 else false
            } finally {
                statement.close()
            }
        }
        // Deletes the SystemIdInfo rows for this work and returns Unit without reading the
        // changed-row count.
        7 -> {
            val connection = arg as SQLiteConnection
            val statement = connection.prepare("DELETE FROM SystemIdInfo where work_spec_id=?")
            try {
                statement.bindText(1, value)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        8 -> {
            // Lists every name attached to this work id.
            val connection = arg as SQLiteConnection
            val statement = connection.prepare("SELECT name FROM workname WHERE work_spec_id=?")
            try {
                statement.bindText(1, value)
                val result = ArrayList<String>()
                while (statement.step()) {
                    result.add(statement.getText(0))
                }
                result
            } finally {
                statement.close()
            }
        }
        9 -> {
            val connection = arg as SQLiteConnection
            val statement = connection.prepare("DELETE from WorkProgress where work_spec_id=?")
            try {
                statement.bindText(1, value)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        // Ids of works carrying the given name whose state is not 2, 3 or 5.
        10 -> {
            val connection = arg as SQLiteConnection
            val statement = connection.prepare(
                "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)"
            )
            try {
                statement.bindText(1, value)
                val result = ArrayList<String>()
                while (statement.step()) {
                    result.add(statement.getText(0))
                }
                result
            } finally {
                statement.close()
            }
        }
        // Moves the row to state 5, recording stop_reason 1 if it was in state 1 and -256
        // otherwise. It then returns the changed-row count from getTotalChangedRows, for example 0
        // when no row has the id.
        11 -> {
            val connection = arg as SQLiteConnection
            val statement = connection.prepare(
                "UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?"
            )
            try {
                statement.bindText(1, value)
                statement.step()
                getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
        // Same filter as kind 10, but matched through worktag tags instead of names.
        12 -> {
            val connection = arg as SQLiteConnection
            val statement = connection.prepare(
                "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)"
            )
            try {
                statement.bindText(1, value)
                val result = ArrayList<String>()
                while (statement.step()) {
                    result.add(statement.getText(0))
                }
                result
            } finally {
                statement.close()
            }
        }
        // Resets run_attempt_count and returns the changed-row count.
        13 -> {
            val connection = arg as SQLiteConnection
            val statement = connection.prepare("UPDATE workspec SET run_attempt_count=0 WHERE id=?")
            try {
                statement.bindText(1, value)
                statement.step()
                getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
        // Increments period_count by one and returns Unit.
        14 -> {
            val connection = arg as SQLiteConnection
            val statement = connection.prepare("UPDATE workspec SET period_count=period_count+1 WHERE id=?")
            try {
                statement.bindText(1, value)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        else -> {
            // Any kind not listed above, including negative values, deletes the workspec row with
            // this id.
            val connection = arg as SQLiteConnection
            val statement = connection.prepare("DELETE FROM workspec WHERE id=?")
            try {
                statement.bindText(1, value)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
    }
}

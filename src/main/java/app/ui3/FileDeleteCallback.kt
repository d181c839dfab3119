/*
 * Turns a file and a string callback into a one-argument result handler, and the constructor used
 * sets kind. Kind 0 expects a g.a_2 result and calls back with the file's absolute path only when
 * its a field is -1. Kind 1 expects a Boolean: true calls back with the path, and false logs an
 * error.
 */
package app.ui3

import android.util.Log
import java.io.File

class FileDeleteCallback private constructor(
    val kind: Int,
    val file: File,
    val callback: (String) -> Unit
) : (Any?) -> Any? {

    constructor(file: File, callback: (String) -> Unit) : this(1, file, callback)

    constructor(callback: (String) -> Unit, file: File) : this(0, file, callback)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val res = value as g.a_2
                // -1 is Activity.RESULT_OK
                if (res.a == -1) {
                    callback(file.absolutePath)
                }
            }
            else -> {
                val isConfirmed = value as Boolean
                if (isConfirmed) {
                    file.absolutePath
                    callback(file.absolutePath)
                } else {
                    Log.e("DeleteFile", "Deletion was not confirmed or failed.")
                }
            }
        }
        return Unit
    }
}

package ui

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Toast
import databinding.DialogRenameBinding
import java.io.File

/**
 * The rename dialog's "rename" button: renames [file] to the typed name (its extension kept) in
 * the same folder, then closes the dialog; an empty name or a name in use changes nothing.
 */
class RenameClickListener(
    private val binding: DialogRenameBinding,
    private val activity: Activity,
    private val file: File,
    private val fragment: BaseMessageFragment,
    private val position: Int,
    private val dialog: Dialog,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val name = binding.renameEt.text.toString().trim()
        if (name.isNotEmpty()) {
            val extension = if (file.extension.isEmpty()) "" else "." + file.extension
            val target = File(file.parentFile, name + extension)
            if (target.exists() || !file.renameTo(target)) {
                Toast.makeText(activity, "Could not rename the file", Toast.LENGTH_SHORT).show()
                return
            }
        }
        dialog.dismiss()
    }
}

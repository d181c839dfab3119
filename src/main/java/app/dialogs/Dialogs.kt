package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/** Dialogs of the main activity's root content. */
object Dialogs {

    /** A dimmed full-screen busy overlay, shown while [visible]. */
    @Composable
    fun Overlay(visible: Boolean, modifier: Modifier?) {
        if (!visible) return
        Box(
            modifier = (modifier ?: Modifier).fillMaxSize().background(Color(0x99000000)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }

    /**
     * A yes/no dialog. [onConfirm] runs on "Yes"; [onDismiss] on "No", back or a tap outside.
     * Without a title it shows a plain notice with one "OK" button.
     */
    @Composable
    fun ConfirmationDialog(
        title: String? = null,
        description: String? = null,
        iconRes: Int = 0,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit = onConfirm
    ) {
        AlertDialog(
            onDismissRequest = onDismiss,
            icon = if (iconRes != 0) ({ Icon(painterResource(iconRes), contentDescription = null) }) else null,
            title = title?.let { { Text(it) } },
            text = description?.let { { Text(it) } },
            confirmButton = {
                TextButton(onClick = onConfirm) { Text(if (title == null) "OK" else "Yes") }
            },
            dismissButton = if (title == null) null else ({
                TextButton(onClick = onDismiss) { Text("No") }
            })
        )
    }
}

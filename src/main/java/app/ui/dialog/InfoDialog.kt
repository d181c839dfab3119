package app.ui.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import free.best.downlaoder.alldownloader.fast.downloader.R

/** Message dialog with an icon and one OK button; the defaults tell that something went wrong. */
@Composable
fun InfoDialog(
    title: String = stringResource(R.string.info_dialog_error_title),
    message: String = stringResource(R.string.info_dialog_error_message),
    iconRes: Int = R.drawable.ic_info_dialog_error,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) } },
        icon = { Icon(painterResource(iconRes), contentDescription = null) },
        title = { Text(title) },
        text = { Text(message) }
    )
}

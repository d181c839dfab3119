package app.browser

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import java.net.URLEncoder

/**
 * Address bar of the in-app browser: back, the address field (Go loads it; text that is not a
 * web address becomes a Google search), copy link, and the page progress while loading.
 */
@Composable
fun BrowserTopBar(
    backgroundColor: Color,
    textFieldValue: TextFieldValue,
    progress: Int,
    isLoading: Boolean,
    onBack: () -> Unit,
    onGo: (String) -> Unit,
    onCopy: () -> Unit
) {
    var text by remember(textFieldValue) { mutableStateOf(textFieldValue) }
    Column(Modifier.fillMaxWidth().background(backgroundColor)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                singleLine = true,
                modifier = Modifier.weight(1f),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
                keyboardActions = KeyboardActions(onGo = { toBrowserUrl(text.text)?.let(onGo) })
            )
            IconButton(onClick = onCopy) {
                Icon(Icons.Filled.Share, contentDescription = "Copy link")
            }
        }
        if (isLoading) {
            LinearProgressIndicator(progress = { progress / 100f }, modifier = Modifier.fillMaxWidth())
        }
    }
}

/** A web address as typed (https:// added when missing), or a Google search for other text. */
fun toBrowserUrl(input: String): String? {
    val text = input.trim()
    if (text.isEmpty()) return null
    if (text.startsWith("http://") || text.startsWith("https://")) return text
    if (' ' !in text && '.' in text) return "https://$text"
    return "https://www.google.com/search?q=" + URLEncoder.encode(text, "UTF-8")
}

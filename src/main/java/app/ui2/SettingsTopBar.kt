package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.appFontFamily
import free.best.downlaoder.alldownloader.fast.downloader.R
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/** The settings title bar; its back arrow goes to "home", like the back key. */
@Composable
fun SettingsTopBar(onNavigate: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.status_bar))
            .statusBarsPadding()
            .padding(horizontal = 4.sdp, vertical = 4.sdp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = { onNavigate("home") }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = colorResource(R.color.text_primary))
        }
        Text(
            text = stringResource(R.string.settings),
            color = colorResource(R.color.text_primary),
            fontSize = 14.ssp,
            fontWeight = FontWeight.Bold,
            fontFamily = appFontFamily
        )
    }
}

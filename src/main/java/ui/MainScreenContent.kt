/*
 * Draws a full-screen surface with one centered line of text from string resources; it takes no
 * parameters and holds no state.
 */
package ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import free.best.downlaoder.alldownloader.fast.downloader.R

/** The tamper screen's content (TemperedActivity): says that tampering was detected. */
@Composable
fun MainScreenContent() {
    Surface(Modifier.fillMaxSize()) {
        // Padding of 24 dp keeps long text off the edges while the Box centers it in what is left.
        Box(Modifier.padding(24.dp), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.device_tampered_message))
        }
    }
}

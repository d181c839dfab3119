package app.ui3

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.SortOrder
import app.model.SortType
import app.theme.AppFonts

/**
 * The finished-downloads list's sheets (sort, delete, rename, file info), written as composables from
 * the decompiled ones in app/download/DownloadDialogs (SortDialog/SortDialogContent/SortOrderOption,
 * DeleteOptionsSheet; their RenameDialogContent and DialogBody bodies are not in the tree).
 */
@OptIn(ExperimentalMaterial3Api::class)
object DownloadListDialogs {

    /** Sort type and order, preselected from the prefs "sortType"/"sortOrder"; Apply hands both on. */
    @Composable
    fun SortDialog(onDismissRequest: () -> Unit, onApplySorting: (SortType, SortOrder) -> Unit) {
        val context = LocalContext.current
        val preferences = remember { context.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE) }
        val sortState = remember {
            mutableStateOf(runCatching { SortType.valueOf(preferences.getString("sortType", "DATE") ?: "") }.getOrDefault(SortType.DATE))
        }
        val orderState = remember {
            mutableStateOf(runCatching { SortOrder.valueOf(preferences.getString("sortOrder", "DESCENDING") ?: "") }.getOrDefault(SortOrder.DESCENDING))
        }
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = colorResource(2131099744)
        ) {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(bottom = 12.dp)) {
                Text(stringResource(2131952351), color = colorResource(2131100773), fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = AppFonts.primary)
                Text(stringResource(2131952349), modifier = Modifier.padding(top = 12.dp), color = colorResource(2131100773), fontFamily = AppFonts.primary)
                SortType.entries.forEach { type ->
                    OptionRow(type.name.lowercase().replaceFirstChar { it.uppercase() }, sortState.value == type) { sortState.value = type }
                }
                Text(stringResource(2131952352), modifier = Modifier.padding(top = 12.dp), color = colorResource(2131100773), fontFamily = AppFonts.primary)
                // The order labels follow the sort type (dates, names or sizes).
                val ascending = when (sortState.value) {
                    SortType.DATE -> stringResource(2131951624)
                    SortType.NAME -> stringResource(2131952348)
                    SortType.SIZE -> stringResource(2131952269)
                }
                val descending = when (sortState.value) {
                    SortType.DATE -> stringResource(2131952591)
                    SortType.NAME -> stringResource(2131952350)
                    SortType.SIZE -> stringResource(2131952240)
                }
                OptionRow(ascending, orderState.value == SortOrder.ASCENDING) { orderState.value = SortOrder.ASCENDING }
                OptionRow(descending, orderState.value == SortOrder.DESCENDING) { orderState.value = SortOrder.DESCENDING }
                Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Button(
                        onClick = onDismissRequest,
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = colorResource(2131100761), contentColor = colorResource(2131100773))
                    ) { Text(stringResource(2131952242)) }
                    Button(
                        onClick = { onApplySorting(sortState.value, orderState.value) },
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = colorResource(2131099755), contentColor = Color.White)
                    ) { Text("Apply") }
                }
            }
        }
    }

    @Composable
    private fun OptionRow(label: String, selected: Boolean, onClick: () -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 2.dp)
                .background(if (selected) colorResource(2131100761) else Color.Transparent, RoundedCornerShape(6.dp))
                .clickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(selected = selected, onClick = onClick)
            Text(label, color = colorResource(2131100773), fontFamily = AppFonts.primary)
        }
    }

    /** Asks before deleting: Cancel runs [onDismiss], Delete runs [onDelete]. */
    @Composable
    fun DeleteOptionsSheet(onDelete: () -> Unit, onDismiss: () -> Unit) {
        ModalBottomSheet(onDismissRequest = onDismiss, containerColor = colorResource(2131099744)) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(bottom = 12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text(stringResource(2131951804), color = colorResource(2131100773), fontSize = 15.sp, fontWeight = FontWeight.Medium, fontFamily = AppFonts.primary)
                Text(stringResource(2131951680), color = colorResource(2131100774), fontSize = 12.sp, fontFamily = AppFonts.primary)
                Row(
                    modifier = Modifier.align(Alignment.End).padding(end = 25.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Text(
                        stringResource(2131952242),
                        modifier = Modifier
                            .clickable(onClick = onDismiss)
                            .background(colorResource(2131099813), RoundedCornerShape(6.dp))
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        color = colorResource(2131100774),
                        fontSize = 12.sp
                    )
                    Text(
                        stringResource(2131952580),
                        modifier = Modifier
                            .clickable(onClick = onDelete)
                            .background(colorResource(2131099755), RoundedCornerShape(6.dp))
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }

    /** A new name for the file; a blank name is not handed on. */
    @Composable
    fun RenameDialog(currentName: String, onDismiss: () -> Unit, onRename: (String) -> Unit) {
        val name = remember(currentName) { mutableStateOf(currentName) }
        ModalBottomSheet(onDismissRequest = onDismiss, containerColor = colorResource(2131099744)) {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(bottom = 12.dp)) {
                OutlinedTextField(value = name.value, onValueChange = { name.value = it }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = colorResource(2131100761), contentColor = colorResource(2131100773))
                    ) { Text(stringResource(2131952242)) }
                    Button(
                        onClick = { if (name.value.isNotBlank()) onRename(name.value.trim()) },
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = colorResource(2131099755), contentColor = Color.White)
                    ) { Text("Rename") }
                }
            }
        }
    }

    /** The file's name, date, size and the fourth detail line (the caller passes the path). */
    @Composable
    fun FileInfoDialog(name: String, date: String, size: String, duration: String, onDismiss: () -> Unit) {
        ModalBottomSheet(onDismissRequest = onDismiss, containerColor = colorResource(2131099744)) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(bottom = 12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                listOf(name, date, size, duration).forEach { line ->
                    Text(line, color = colorResource(2131100773), fontSize = 13.sp, fontFamily = AppFonts.primary)
                }
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(2131099755), contentColor = Color.White)
                ) { Text(stringResource(2131952242)) }
            }
        }
    }
}

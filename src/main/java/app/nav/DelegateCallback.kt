package app.nav

import android.app.Activity
import androidx.compose.runtime.MutableState
import app.ui3.Category

/** Bottom-bar selection: a tab other than the current [category] is handed to [onSelect]; the top bar shows again. */
class DelegateCallback(
    val activity: Activity,
    val category: Category,
    val state: MutableState<Boolean>,
    val onSelect: Function1<Category, Unit>,
    val kind: Int
) : (Category) -> Unit {
    override fun invoke(selected: Category) {
        state.value = true
        if (selected != category) {
            onSelect(selected)
        }
    }
}

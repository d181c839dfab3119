package app.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.ui3.Category

/** Holds the selected tab of the main screen across recompositions and navigation. */
class CategoryViewModel : ViewModel() {
    val selectedCategory: MutableState<Category> = mutableStateOf(Category.HOME)

    /** Same state as [selectedCategory], under the name the root content reads. */
    val categoryState: MutableState<Category> get() = selectedCategory

    fun selectCategory(category: Category) {
        selectedCategory.value = category
    }
}

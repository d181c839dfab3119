package base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the older main activity (activities.MainActivity): an AppCompat activity, as its
 * fragments, bottom sheets and AppCompat dialogs need.
 */
open class BaseActivity : AppCompatActivity()

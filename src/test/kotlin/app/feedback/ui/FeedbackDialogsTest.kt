/*
 * Renders the rating dialog alone under Robolectric. It taps the fourth star and then Submit, and
 * checks that onSubmit receives 4 as a float.
 */
package app.feedback.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.feedback.ui.RatingDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackDialogsTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun ratingDialogSubmitsStars() {
        // Starts at -1, so an onSubmit that never fires leaves a value the assertion cannot
        // mistake for a rating.
        var submitted = -1f
        rule.setContent { RatingDialog(onCancel = {}, onSubmit = { submitted = it }) }
        rule.onNodeWithContentDescription("star 4").performClick()
        rule.onNodeWithText("Submit").performClick()
        assertEquals(4f, submitted)
    }
}

/*
 * Lays out a title text and a confirm button against two references from the helper in navState.
 * The title's constraints come from the button's reference, and the button's modifier chain
 * applies the current scrollState value, a shared callback and fixed constraints. Its click
 * handler is a LanguageConfirmAction built from the selected language, activity, isSelected,
 * onLanguageClick and stateHolder, which also feeds the button's ButtonContent.
 */
package app.ui3

import android.app.Activity
import d0.b2_2
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.LanguagesModel
import app.theme.AppFonts

class LanguageSelectionContent(
    @JvmField val visibleState: g0.b0_2,
    @JvmField val navState: A1.k,
    @JvmField val onDismiss: () -> Unit,
    @JvmField val selectedLanguage: LanguagesModel,
    @JvmField val activity: Activity,
    @JvmField val isSelected: Boolean,
    @JvmField val onLanguageClick: (LanguagesModel) -> Unit,
    @JvmField val scrollState: g0.R0_2,
    @JvmField val stateHolder: g0.b0_2
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as g0.I_2
        if (((changedArg as Number).toInt() and 3 == 2) && composer.A()) {
            composer.R()
        } else {
            visibleState.setValue(Unit)
            navState.d()
            composer.W(889172324)
            // The two b() results go to titleRef and then buttonRef; swapping the calls swaps
            // which element each is attached to.
            val helper = navState.c().b as A1.k
            val titleRef = helper.b()
            val buttonRef = helper.b()
            val title = i4.a_2.K0(2131952335, composer)
            val fontFamily = AppFonts.fontFamily
            val fontWeight = l1.s_2.h
            val fontSize = h4.M_2.y(12, composer)
            val textColor = app.rollout.A0_2.l(2131100773, composer)
            val buttonRefChanged = composer.f(buttonRef)
            var titleConstraints = composer.L()
            val empty = g0.m_2.a
            // Because the title constraints are built from buttonRef, a true composer.f(buttonRef)
            // rebuilds them as well as the first use.
            if (buttonRefChanged || titleConstraints === empty) {
                titleConstraints = ReferenceConstraints(buttonRef, 1)
                composer.h0(titleConstraints)
            }
            val constrainTitle = titleConstraints as Function1<*, *>
            val modifier = w0.n_2.a
            b2_2.b(
                title,
                G.c0_2.p(
                    G.c0_2.m(A1.k.a(modifier, titleRef, constrainTitle), h4.M_2.x(8, composer)),
                    h4.M_2.x(4, composer), 0.0f, 0.0f, 0.0f, 14
                ),
                textColor, fontSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 2, false, 2, 0, null,
                composer, 1769472, 3120, 120720
            )

            // Confirm button, scaled by the animated value
            val shape = O.e_2.b(h4.M_2.x(12, composer))
            val horizontalPadding = h4.M_2.x(16, composer)
            val verticalPadding = h4.M_2.x(8, composer)
            val padding = G.j0_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            val elevation = d0.j_2.b(30, h4.M_2.x(5, composer), 0.0f)
            val colors = d0.j_2.a(app.rollout.A0_2.l(2131099755, composer), 0L, 0L, 0L, composer, 14)
            // The same number feeds both the second and third arguments, so a scrollState value of
            // 0.95 gives 0.95 for each; the value must be a Number or the cast throws.
            val scaledModifier = D0.D_2.r(
                modifier, (scrollState.getValue() as Number).toFloat(), (scrollState.getValue() as Number).toFloat(),
                0.0f, 0.0f, null, 524284
            )
            var buttonCallback = composer.L()
            if (buttonCallback === empty) {
                buttonCallback = SharedLambdas.buttonModifierCallback
                composer.h0(buttonCallback)
            }
            val callbackModifier = U0.B_2.l(scaledModifier, buttonCallback as Function1<*, *>)
            var buttonConstraints = composer.L()
            if (buttonConstraints === empty) {
                buttonConstraints = ButtonLambdas.buttonConstraints
                composer.h0(buttonConstraints)
            }
            val buttonModifier = A1.k.a(callbackModifier, buttonRef, buttonConstraints as Function1<*, *>)
            // Infix or does not short-circuit, so all four composer checks run every time, and any
            // one returning true rebuilds the confirm action.
            val clickChanged = composer.f(selectedLanguage) or composer.h(activity) or composer.g(isSelected) or
                composer.f(onLanguageClick)
            var onClick = composer.L()
            if (clickChanged || onClick === empty) {
                // stateHolder goes to both the confirm action and ButtonContent(2, stateHolder),
                // so the click and the button body share one state object.
                val confirmAction =
                    LanguageConfirmAction(selectedLanguage, activity, isSelected, onLanguageClick, stateHolder)
                composer.h0(confirmAction)
                onClick = confirmAction
            }
            d0.j1_2.a(
                onClick as Function0<*>, buttonModifier, false, shape, colors, elevation, padding, null,
                q0.v_2.d(-62336591, ButtonContent(2, stateHolder), composer), composer, 805306368, 324
            )
            // Closes the composer.W(889172324) opened before the layout.
            composer.p(false)
        }
        return Unit
    }
}

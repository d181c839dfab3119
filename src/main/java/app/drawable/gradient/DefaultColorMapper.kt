/*
 * Reads a color state list's default color, passing null through unchanged.
 */
package app.drawable.gradient

import android.content.res.ColorStateList

val DefaultColorMapper: (ColorStateList?) -> Int? = { list -> list?.defaultColor }

/*
 * Picasso transformation that copies a bitmap into a new ARGB_8888 bitmap of the same size, drawn
 * through a clamped BitmapShader inside a rounded rectangle, so the corners are left transparent.
 */
package com.obbetor.fcm

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

class PicassoRoundedCornersTransformation(private val radiusPx: Int) : Transformation {

    /**
     * The radius is part of the key, so Picasso caches each radius separately.
     */
    override fun key(): String = "rounded_corners_" + radiusPx

    override fun transform(source: Bitmap): Bitmap {
        if (radiusPx <= 0) return source

        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        val rect = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        canvas.drawRoundRect(rect, radiusPx.toFloat(), radiusPx.toFloat(), paint)

        if (output != source) {
            source.recycle()
        }
        return output
    }
}

/*
 * Builds the collapsed and expanded RemoteViews for a push notification and fills them with text
 * and images. Both builders share bindCommonText for the title and description. The expanded
 * builder then adds duration, release year, up to four genre labels and the play label.
 * applyPoster is a separate step called with both finished views: it loads the same URL three
 * times through Picasso at different pixel sizes, rounds the corners and writes the bitmaps in.
 * Picasso's synchronous get() blocks and refuses to run on the main thread, so applyPoster belongs
 * on a background thread.
 */
package com.obbetor.fcm

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RemoteViews
import com.squareup.picasso.Picasso
import free.best.downlaoder.alldownloader.fast.downloader.R

internal object FcmNotificationUiBinder {

    private const val TAG = "FcmNotificationUiBinder"

    private const val COLLAPSED_POSTER_WIDTH_DP = 40f
    private const val COLLAPSED_POSTER_HEIGHT_DP = 40f
    private const val COLLAPSED_POSTER_RADIUS_DP = 6f

    private const val EXPANDED_POSTER_WIDTH_DP = 60f
    private const val EXPANDED_POSTER_HEIGHT_DP = 90f
    private const val EXPANDED_POSTER_RADIUS_DP = 6f

    private const val HERO_HEIGHT_DP = 90f
    private const val HERO_RADIUS_DP = 12f
    private const val NOTIFICATION_HORIZONTAL_PADDING_DP = 32f

    fun createCollapsedViews(
        context: Context,
        content: FcmNotificationContent,
        showAdPrefix: Boolean
    ): RemoteViews {
        val collapsedViews = RemoteViews(
            context.packageName,
            R.layout.notification_layout_collapsed
        )

        bindCommonText(collapsedViews, content, showAdPrefix)

        // Only the exact string "2" shows the play button; every other value hides it.
        if (content.notificationLayoutOption == "2") {
            collapsedViews.setViewVisibility(R.id.btPlay, View.VISIBLE)
        } else {
            collapsedViews.setViewVisibility(R.id.btPlay, View.GONE)
        }

        return collapsedViews
    }

    fun createExpandedViews(
        context: Context,
        content: FcmNotificationContent,
        showAdPrefix: Boolean
    ): RemoteViews {
        val expandedViews = RemoteViews(
            context.packageName,
            R.layout.notification_layout_expanded
        )

        bindCommonText(expandedViews, content, showAdPrefix)

        val durationLabel =
            content.durationSeconds.formatDurationLabel()
        // A blank label does not hide the view; it shows a placeholder instead, so the row keeps
        // its shape either way.
        if (durationLabel.isNotBlank()) {
            expandedViews.setViewVisibility(R.id.tvMovieDuration, View.VISIBLE)
            expandedViews.setTextViewText(R.id.tvMovieDuration, durationLabel)
        } else {
            expandedViews.setViewVisibility(R.id.tvMovieDuration, View.VISIBLE)
            expandedViews.setTextViewText(R.id.tvMovieDuration, "-- --")
        }

        if (content.releaseYear.isNotBlank()) {
            expandedViews.setViewVisibility(R.id.releaseDate, View.VISIBLE)
            expandedViews.setTextViewText(R.id.releaseDate, content.releaseYear)
        } else {
            expandedViews.setViewVisibility(R.id.releaseDate, View.GONE)
        }

        bindGenreViews(expandedViews, content.genres)

        expandedViews.setTextViewText(
            R.id.textViewPlay,
            context.getString(R.string.watch_now)
        )

        return expandedViews
    }

    fun applyPoster(
        context: Context,
        collapsed: RemoteViews,
        expanded: RemoteViews,
        posterUrl: String
    ) {
        // Picasso is handed the application context rather than the caller's context.
        val appContext = context.applicationContext

        // Each load is resized to the exact pixel size of its slot. For example, at density 2.0
        // this thumbnail is 80x80 px with 12 px corners. A failed load leaves that ImageView as it
        // was.
        loadRounded(
            context = appContext,
            url = posterUrl,
            widthPx = dp(context, COLLAPSED_POSTER_WIDTH_DP),
            heightPx = dp(context, COLLAPSED_POSTER_HEIGHT_DP),
            radiusPx = dp(context, COLLAPSED_POSTER_RADIUS_DP)
        )?.let {
            collapsed.setImageViewBitmap(R.id.ivMoviePosterMain, it)
        }

        // The hero image spans the content width. At 1080 px screen width and density 2.75,
        // padding is 88 px, so the image is 992x247 px.
        loadRounded(
            context = appContext,
            url = posterUrl,
            widthPx = notificationContentWidthPx(context),
            heightPx = dp(context, HERO_HEIGHT_DP),
            radiusPx = dp(context, HERO_RADIUS_DP)
        )?.let {
            expanded.setImageViewBitmap(R.id.ivMoviePosterMain, it)
        }

        loadRounded(
            context = appContext,
            url = posterUrl,
            widthPx = dp(context, EXPANDED_POSTER_WIDTH_DP),
            heightPx = dp(context, EXPANDED_POSTER_HEIGHT_DP),
            radiusPx = dp(context, EXPANDED_POSTER_RADIUS_DP)
        )?.let {
            expanded.setImageViewBitmap(R.id.ivMoviePoster, it)
        }
    }

    private fun loadRounded(
        context: Context,
        url: String,
        widthPx: Int,
        heightPx: Int,
        radiusPx: Int
    ): Bitmap? {
        // A non-positive size returns null before any request is made.
        if (widthPx <= 0 || heightPx <= 0) return null

        return try {
            val requestCreator = Picasso.get().load(url)
            requestCreator.resize(widthPx, heightPx)
            // Center crop around the middle of the image
            requestCreator.centerCrop(Gravity.CENTER)
            val transformation = PicassoRoundedCornersTransformation(radiusPx)
            // Picasso relies on a transformation's key to tell cached results apart.
            if (transformation.key() == null) {
                throw IllegalArgumentException("Transformation key must not be null.")
            }
            // The rounded-corner step is appended after any transformations already there.
            requestCreator.transform(transformation)
            // This call downloads and decodes on the calling thread. Any exception, including the
            // main-thread check, is logged and turned into null.
            requestCreator.get()
        } catch (throwable: Exception) {
            Log.e(TAG, "Failed to load poster from $url: ${throwable.message}", throwable)
            null
        }
    }

    private fun bindCommonText(
        views: RemoteViews,
        notificationContent: FcmNotificationContent,
        isAdUnit: Boolean
    ) {
        // The callers pass their showAdPrefix flag here. When it is set, the title shows the badge
        // characters followed by a space.
        val titleText = if (isAdUnit) {
            "🅰🅳 ${notificationContent.title}"
        } else {
            notificationContent.title
        }

        views.setTextViewText(R.id.tvMovieName, titleText)
        views.setTextViewText(
            R.id.tvOverviewDesc,
            notificationContent.description
        )
    }

    private fun bindGenreViews(
        expandedViews: RemoteViews,
        genres: List<String>
    ) {
        val genreViews = listOf(
            R.id.g1,
            R.id.g2,
            R.id.g3,
            R.id.g4
        )

        // Slot i shows genres[i]. Missing or blank entries hide their slot, and genres past the
        // fourth are ignored. For example, ["Drama", ""] shows g1 and hides g2 to g4.
        genreViews.forEachIndexed { index, viewId ->
            val genreText = genres.getOrNull(index)
            if (genreText.isNullOrBlank()) {
                expandedViews.setViewVisibility(viewId, View.GONE)
            } else {
                expandedViews.setViewVisibility(viewId, View.VISIBLE)
                expandedViews.setTextViewText(viewId, genreText)
            }
        }
    }

    /**
     * The float result is truncated toward zero. For example, 6 dp at density 2.625 gives 15.75,
     * which becomes 15 px.
     */
    private fun dp(context: Context, value: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value,
            context.resources.displayMetrics
        ).toInt()
    }

    private fun notificationContentWidthPx(context: Context): Int {
        val screenWidthPx = context.resources.displayMetrics.widthPixels
        val horizontalPadding = dp(context, NOTIFICATION_HORIZONTAL_PADDING_DP)
        val minimumWidth = dp(context, 180f)
        // Narrow screens still get at least 180 dp. At density 2.0 with a 400 px screen, 400 - 64
        // = 336 is raised to 360.
        return (screenWidthPx - horizontalPadding).coerceAtLeast(minimumWidth)
    }
}

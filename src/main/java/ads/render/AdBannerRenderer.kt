/*
 * Paints backgrounds onto Android views and also serves as a factory for ad and consent objects,
 * depending on which constructor built the instance. For rendering, applyBackground binds the
 * placeholder once, then the main color or image source. Each source turns into a drawable through
 * applySolidColor, applyGradient, applyColorFill or applyBitmap, and every path ends in
 * showDrawable. There the shared AtomicBooleans decide whether a call may still replace what is
 * shown and whether the one fade-in animation may run. The zzb and zza overrides instead read the
 * same untyped slots back as the objects stored by their matching constructors.
 */
package ads.render

import android.animation.ValueAnimator
import android.app.Application
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.impl.WorkDatabase
import androidx.work.impl.foreground.ForegroundProcessor
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import animation.AnimatorUpdateCallback
import background.AssetImageSource
import background.AssetPlaceholder
import background.Background
import background.ColorBackgroundSource
import background.ColorPlaceholder
import background.ContentMode
import background.Gradient
import background.GradientColorFill
import background.GradientDirection
import background.GradientType
import background.ImageBackgroundSource
import background.ImagePlaceholder
import background.RemoteImageSource
import background.SolidColorFill
import border.Border
import callbacks.ImageLoadCallback
import colors.BackgroundColor
import com.bumptech.glide.c_2
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel
import com.google.android.gms.ads.internal.zza
import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.internal.ads.H8_2
import com.google.android.gms.internal.ads.JF
import com.google.android.gms.internal.ads.K6_2
import com.google.android.gms.internal.ads.Mi
import com.google.android.gms.internal.ads.Ni
import com.google.android.gms.internal.ads.Oi
import com.google.android.gms.internal.ads.P8_2
import com.google.android.gms.internal.ads.Xr
import com.google.android.gms.internal.ads.aq
import com.google.android.gms.internal.ads.dw
import com.google.android.gms.internal.consent_sdk.B_2
import com.google.android.gms.internal.consent_sdk.C2_2
import com.google.android.gms.internal.consent_sdk.G_2
import com.google.android.gms.internal.consent_sdk.I_2
import com.google.android.gms.internal.consent_sdk.J1_2
import com.google.android.gms.internal.consent_sdk.T_2
import com.google.android.gms.internal.consent_sdk.b_2
import com.google.android.gms.internal.consent_sdk.g3_2
import com.google.android.gms.internal.consent_sdk.h3_2
import com.google.android.gms.internal.consent_sdk.h_2
import com.google.android.gms.internal.consent_sdk.j3_2
import com.google.android.gms.internal.consent_sdk.q_2
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.r_2
import details.Details
import image.BackgroundImage
import images.ImageRepository
import listeners.AnimatorCallback
import loading.ImageLoader
import placeholder.Placeholder
import app.ads.transition.AnimationConfig
import app.ads.transition.ApplyAnimationStep
import rendering.BitmapAssets
import rendering.BitmapBackgroundDrawable
import app.ads.transition.DelayedAnimationAction
import app.ads.transition.ListAnimationAction
import app.ads.transition.ResolveListAction
import shape.GradientOrientation
import shape.GradientShapeDrawable
import transition.ColorTransition
import transition.GradientTransition
import transition.TransitionProvider
import transition.TransitionTask
import util.Dimensions
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements JF through zza and h3_2 through zzb; the rendering methods are ordinary public
 * methods on the same instance.
 */
class AdBannerRenderer : JF, h3_2 {

    /**
     * Every slot is untyped and its meaning depends on the constructor used. The rendering methods
     * cast them to Context, ImageRepository, Background, three AtomicBooleans and a
     * TransitionProvider, so on instances from other constructors those casts throw
     * ClassCastException.
     */
    val context: Any?
    val repository: Any?
    val background: Any?
    val animationStarted: Any?
    val visibilityFlag: Any?
    val drawableFactory: Any?
    val renderedFlag: Any?
    var animator: Any? = null

    /**
     * Stores the arguments in the slots exactly where zza casts them back, with the URL to load
     * kept in context.
     */
    constructor(
        appContext: Context?,
        clientSignals: K6_2?,
        versionInfo: VersionInfoParcel?,
        adDelegate: zza?,
        reporter: Xr?,
        tracker: dw?,
        sessionInfo: aq?,
        url: String?,
    ) {
        repository = appContext
        background = clientSignals
        animationStarted = versionInfo
        visibilityFlag = adDelegate
        drawableFactory = reporter
        renderedFlag = tracker
        animator = sessionInfo
        context = url
    }

    /**
     * Keeps the views and text views in the slots in argument order; parent is not stored.
     */
    constructor(
        parent: ViewGroup?,
        view: View?,
        secondView: View?,
        firstTextView: TextView?,
        thirdView: View?,
        secondTextView: TextView?,
        fourthView: View?,
        fifthView: View?,
        sixthView: View?,
    ) {
        context = view
        repository = secondView
        background = firstTextView
        animationStarted = thirdView
        visibilityFlag = secondTextView
        drawableFactory = fourthView
        renderedFlag = fifthView
        animator = sixthView
    }

    /**
     * Stores the arguments in the slots in the order zzb reads them back, with the application
     * module in context.
     */
    constructor(
        applicationModule: C2_2?,
        consentProvider: g3_2?,
        stateProvider: g3_2?,
        requestProvider: g3_2?,
        loaderFactory: J1_2?,
        messagingProvider: r_2?,
        formProvider: g3_2?,
        settingsProvider: g3_2?,
    ) {
        context = applicationModule
        repository = consentProvider
        background = stateProvider
        animationStarted = requestProvider
        visibilityFlag = loaderFactory
        drawableFactory = messagingProvider
        renderedFlag = formProvider
        animator = settingsProvider
    }

    /**
     * Sets up everything the rendering methods cast to: all three flags start false, and animator
     * stays null until an animation starts.
     */
    constructor(background: Background, context: Context, repository: ImageRepository) {
        this.context = context
        this.repository = repository
        this.background = background
        animationStarted = AtomicBoolean(false)
        visibilityFlag = AtomicBoolean(false)
        drawableFactory = TransitionProvider(0)
        renderedFlag = AtomicBoolean(false)
    }

    /**
     * Keeps the strings, list and details in the slots; note that items goes to renderedFlag and
     * details to animator.
     */
    constructor(
        first: String?,
        second: String?,
        items: ArrayList<*>?,
        third: String?,
        fourth: String?,
        fifth: String?,
        sixth: String?,
        details: Details?,
    ) {
        context = first
        repository = second
        renderedFlag = items
        background = third
        animationStarted = fourth
        visibilityFlag = fifth
        drawableFactory = sixth
        animator = details
    }

    /**
     * The context argument itself is not kept; only its application context is stored, in
     * drawableFactory.
     */
    constructor(
        context: Context,
        configuration: Configuration,
        workTaskExecutor: TaskExecutor,
        foregroundProcessor: ForegroundProcessor,
        workDatabase: WorkDatabase,
        workSpec: WorkSpec,
        tags: ArrayList<*>,
    ) {
        this.context = configuration
        repository = workTaskExecutor
        background = foregroundProcessor
        animationStarted = workDatabase
        visibilityFlag = workSpec
        renderedFlag = tags
        val applicationContext = context.applicationContext
        drawableFactory = applicationContext
        animator = j.C_2(18)
    }

    /**
     * Dispatches on the placeholder kind and always paints without animation (showAnimation
     * false), so a placeholder never locks showDrawable against the real content that follows.
     */
    fun bindPlaceholder(assetsHolder: Any, view: View, placeholder: Placeholder, cornerRadius: Int?, border: Border?) {
        when (val type = placeholder.source) {
            is AssetPlaceholder -> {
                // An empty or null asset name gives a null key. Otherwise the name is looked up in
                // BitmapAssets.assetPaths, and a missing entry also yields null.
                val asset = type.assetName?.let {
                    if (it.isNotEmpty()) {
                        BitmapAssets.assetPaths[it]
                    } else null
                }
                val bitmap = BitmapAssets.load(asset)
                applyBitmap(view, false, bitmap, null, cornerRadius, border)
            }
            is ColorPlaceholder -> {
                applyColorFill(view, false, type.color, cornerRadius, border, null)
            }
            is ImagePlaceholder -> {
                applyImage(assetsHolder, view, false, type.image, cornerRadius, border)
            }
        }
    }

    fun applyBackground(
        assetsHolder: Any,
        view: View,
        cornerRadius: Int? = null,
        border: Border? = null,
        isPlaceHolder: Boolean = true,
        animationConfig: AnimationConfig? = null,
    ) {
        // Throws ClassCastException unless the instance came from the Background constructor.
        val safeBackground = background as Background

        // The placeholder is bound only once per renderer; failures are ignored.
        if ((visibilityFlag as AtomicBoolean).compareAndSet(false, true)) {
            val backgroundPlaceholder = safeBackground.placeholder
            if (backgroundPlaceholder != null) {
                try {
                    bindPlaceholder(
                        assetsHolder,
                        view,
                        backgroundPlaceholder,
                        cornerRadius,
                        border
                    )
                } catch (e: Throwable) {
                }
            }
        }
        // Content is applied only when isPlaceHolder differs from isDeferred. With the default
        // isPlaceHolder true, non-deferred content is painted at once. Deferred content waits for
        // a later call that passes isPlaceHolder false. The opposite pairings do nothing beyond
        // the placeholder step.
        val deferred = safeBackground.isDeferred
        if (isPlaceHolder && !deferred || !isPlaceHolder && deferred) {
            val backgroundContent = safeBackground.source
            if (backgroundContent != null) {
                // Exceptions from building or showing the content are swallowed, so a bad source
                // leaves whatever is already on the view.
                try {
                    when (backgroundContent) {
                        is ColorBackgroundSource -> {
                            applyColorFill(
                                view,
                                true,
                                backgroundContent.color,
                                cornerRadius,
                                border,
                                animationConfig
                            )
                        }

                        is ImageBackgroundSource -> {
                            applyImage(
                                assetsHolder,
                                view,
                                true,
                                backgroundContent.image,
                                cornerRadius,
                                border
                            )
                        }
                    }
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Builds a solid-color shape drawable and shows it; the context is needed only to convert the
     * 2 dp padding offset.
     */
    fun applySolidColor(
        view: View,
        showAnimation: Boolean,
        color: Int,
        cornerRadius: Int?,
        border: Border?,
        animation: AnimationConfig?,
    ) {
        val ctx = context as Context
        val drawable = GradientShapeDrawable()
        val shapeState = drawable.shapeState
        val colors = ColorStateList.valueOf(color)
        // Clearing the gradient colors makes the shape draw with the single solid color state
        // instead.
        shapeState.gradientColors = null
        shapeState.solidColors = colors
        shapeState.computeOpacity()
        // The fill paint is updated alongside the state and then invalidated, so the next draw
        // uses the new color.
        drawable.fillPaint.color = color
        drawable.invalidateSelf()
        if (cornerRadius != null) {
            drawable.setCornerRadius(cornerRadius)
        }
        if (border != null) {
            val borderWidth = border.width
            drawable.setStroke(borderWidth, border.color)
            // Insets the content by the border width, shifted up by 2 dp. For example, a 6 px
            // border where 2 dp converts to 4 px gives padding left 6, top 2, right 6, bottom 10.
            view.setPadding(
                borderWidth,
                borderWidth - Dimensions.dpToPx(ctx, 2.0f),
                borderWidth,
                Dimensions.dpToPx(ctx, 2.0f) + borderWidth
            )
        }

        showDrawable(view, showAnimation, drawable, animation)
    }

    /**
     * A non-animated fill runs its completion action at once. An animated fill instead queues a
     * TransitionTask on the provider's queue, which receives both the completion action and the
     * apply step.
     */
    fun applyColorFill(
        view: View,
        showAnimation: Boolean,
        color: BackgroundColor,
        cornerRadius: Int?,
        border: Border?,
        animation: AnimationConfig?,
    ) {
        val provider = drawableFactory as TransitionProvider
        val applyExpected = color.isAnimated
        val expectedFill = color.fill
        if (expectedFill is SolidColorFill) {
            val fillColor = expectedFill.color
            // The same action serves as the immediate path when the color is not animated and as
            // the completion handed to the queued task.
            val onComplete = DelayedAnimationAction(
                this, view, showAnimation, fillColor, cornerRadius, border, animation
            )
            if (!applyExpected) {
                onComplete.invoke()
                return
            }
            val onApply = ApplyAnimationStep(
                this, view, showAnimation, cornerRadius, border, animation
            )
            // The provider's curve value is passed both into the ColorTransition and to the task
            // itself.
            val curve = provider.curve
            // Start and end colors are both derived from the one fill color by the provider, with
            // the provider's delay and duration.
            provider.queue.value.enqueue(
                TransitionTask(
                    view,
                    ColorTransition(
                        provider.delay.value,
                        provider.duration.value,
                        provider.startColor(fillColor),
                        provider.endColor(fillColor),
                        curve.value
                    ),
                    curve.value,
                    onComplete,
                    onApply
                )
            )
        } else if (expectedFill is GradientColorFill) {
            val gradient = expectedFill.gradient
            val onComplete = ListAnimationAction(
                this, view, showAnimation, gradient, cornerRadius, border, animation
            )
            if (!applyExpected) {
                onComplete.invoke()
                return
            }
            // Opaque black as the transition's base color.
            val baseColor = -16777216
            val onApply = ResolveListAction(
                this, view, showAnimation, gradient, cornerRadius, border, animation
            )
            val curve = provider.curve
            // Unlike the solid case, the gradient transition is built from the fixed base color
            // and the provider's angle rather than from the gradient's own colors.
            provider.queue.value.enqueue(
                TransitionTask(
                    view,
                    GradientTransition(
                        provider.delay.value,
                        provider.duration.value,
                        provider.startColor(baseColor),
                        provider.angle,
                        provider.endColor(baseColor),
                        curve.value
                    ),
                    curve.value,
                    onComplete,
                    onApply
                )
            )
        }
    }

    /**
     * Builds a gradient shape drawable from the gradient's type, direction and color list, then
     * applies the same corner, border and padding handling as applySolidColor.
     */
    fun applyGradient(
        view: View,
        showAnimation: Boolean,
        gradient: Gradient,
        cornerRadius: Int?,
        border: Border?,
        animation: AnimationConfig?,
    ) {
        val ctx = context as Context

        val type = gradient.type
        // Maps each GradientType to the integer code stored in the shape state: Linear 0, Radial
        // 1, Angular 3.
        val gradientType = when (type) {
            GradientType.Linear -> 0
            GradientType.Radial -> 1
            GradientType.Angular -> 3
        }

        val orientation = when (gradient.direction) {
            GradientDirection.LEFT_RIGHT -> GradientOrientation.LEFT_RIGHT
            GradientDirection.TOP_BOTTOM -> GradientOrientation.TOP_BOTTOM
            GradientDirection.RIGHT_LEFT -> GradientOrientation.RIGHT_LEFT
            GradientDirection.BOTTOM_TOP -> GradientOrientation.BOTTOM_TOP
        }

        // The color list is converted to an IntArray in its given order, so the first color sits
        // at the start of the chosen orientation.
        val drawable = GradientShapeDrawable(orientation, gradient.colors.toIntArray())
        drawable.shapeState.gradientType = gradientType
        // The gradient is marked dirty after the type changes so that the drawable rebuilds its
        // shader on the next draw.
        drawable.gradientIsDirty = true
        drawable.invalidateSelf()
        // Only radial gradients get an explicit radius of 0.5 with radius type 2, again marked
        // dirty and invalidated.
        if (type == GradientType.Radial) {
            val shapeState = drawable.shapeState
            shapeState.gradientRadius = 0.5f
            shapeState.gradientRadiusType = 2
            drawable.gradientIsDirty = true
            drawable.invalidateSelf()
        }
        if (cornerRadius != null) {
            drawable.setCornerRadius(cornerRadius)
        }
        if (border != null) {
            val borderWidth = border.width
            drawable.setStroke(borderWidth, border.color)
            view.setPadding(
                borderWidth,
                borderWidth - Dimensions.dpToPx(ctx, 2.0f),
                borderWidth,
                Dimensions.dpToPx(ctx, 2.0f) + borderWidth
            )
        }

        showDrawable(view, showAnimation, drawable, animation)
    }

    /**
     * A null bitmap returns without touching the view, so a failed asset load leaves the
     * placeholder in place.
     */
    fun applyBitmap(
        view: View,
        showAnimation: Boolean,
        bitmap: Bitmap?,
        contentMode: ContentMode?,
        cornerRadius: Int?,
        border: Border?,
    ) {
        val ctx = context as Context
        if (bitmap == null) {
            return
        }
        // Tile and a missing mode both fall back to BitmapBackgroundDrawable.DEFAULT_SCALE_TYPE.
        val scaleType = when (contentMode) {
            null, ContentMode.Tile -> null
            ContentMode.Fill -> ImageView.ScaleType.FIT_XY
            ContentMode.AspectFill -> ImageView.ScaleType.CENTER_CROP
            ContentMode.AspectFit -> ImageView.ScaleType.CENTER_INSIDE
        }
        val drawable = BitmapBackgroundDrawable(bitmap)
        val resolvedScaleType = scaleType ?: BitmapBackgroundDrawable.DEFAULT_SCALE_TYPE
        // The scale type is reapplied only when it differs from the drawable's current one.
        if (drawable.scaleType != resolvedScaleType) {
            drawable.scaleType = resolvedScaleType
            drawable.applyScaleType()
        }
        if (cornerRadius != null && cornerRadius > 0) {
            // The same radius is applied to all four corners.
            val radius = cornerRadius.toFloat()
            // All four entries equal the radius and zero is removed. Because cornerRadius is above
            // zero here, the set holds exactly one value. For example, 12 gives {12.0}, so
            // cornerRadius becomes 12.0 and all four corners are flagged rounded.
            val radii = HashSet<Float>(4)
            radii.add(radius)
            radii.add(radius)
            radii.add(radius)
            radii.add(radius)
            radii.remove(0.0f)
            if (radii.size <= 1) {
                run corners@{
                    if (radii.isNotEmpty()) {
                        val value = radii.iterator().next()
                        // An infinite, NaN or negative radius leaves the corner settings
                        // unchanged.
                        if (value.isInfinite() || value.isNaN() || value < 0.0f) {
                            return@corners
                        }
                        drawable.cornerRadius = value
                    } else {
                        drawable.cornerRadius = 0.0f
                    }
                    val roundedCorners = drawable.roundedCorners
                    roundedCorners[0] = radius > 0.0f
                    roundedCorners[1] = radius > 0.0f
                    roundedCorners[2] = radius > 0.0f
                    roundedCorners[3] = radius > 0.0f
                }
            }
        }
        if (border != null) {
            val borderWidth = border.width
            drawable.borderWidth = borderWidth.toFloat()
            val paint = drawable.borderPaint
            paint.strokeWidth = borderWidth.toFloat()
            val colors = ColorStateList.valueOf(border.color) ?: ColorStateList.valueOf(0)
            drawable.borderColors = colors
            // The border paint takes the color resolved for the drawable's current state, falling
            // back to 0.
            paint.color = colors.getColorForState(drawable.state, 0)
            view.setPadding(
                borderWidth,
                borderWidth - Dimensions.dpToPx(ctx, 2.0f),
                borderWidth,
                Dimensions.dpToPx(ctx, 2.0f) + borderWidth
            )
        }

        // Bitmaps are always shown without an AnimationConfig, so they never fade in.
        showDrawable(view, showAnimation, drawable, null)
    }

    /**
     * Every render path ends here, and the flags on the instance decide whether the drawable is
     * shown and whether it animates.
     */
    fun showDrawable(
        view: View,
        showAnimation: Boolean,
        drawable: Drawable,
        animation: AnimationConfig?,
    ) {
        // animationStarted latches on the first call made with showAnimation true. Before that,
        // placeholder calls (false) pass and leave it false. Content (true) passes and sets it.
        // Any later call, placeholder or content, is then dropped.
        if (!(animationStarted as AtomicBoolean).compareAndSet(false, showAnimation)) {
            return
        }

        val opacity = (background as Background).opacity
        // Opacity is scaled to the 0..255 alpha range and clamped. For example, 0.5 gives 127.5,
        // which truncates to 127, and 1.3 clamps to 255.
        drawable.alpha = (opacity * 255.0f / 1.0f).coerceIn(0.0f, 255.0f).toInt()

        // Bounds are taken from the view's current size, which is why animation also requires the
        // view to be laid out.
        drawable.setBounds(0, 0, view.width, view.height)

        if (animation != null) {
            val animationDuration = animation.duration
            // Animation runs only for a positive duration on a laid-out view; otherwise the
            // drawable is set directly.
            if (animationDuration > 0L && view.isLaidOut) {
                // Any running animator is stopped before the next drawable is handled, so two
                // animators never drive the view at once.
                cancelAnimation()
                // Only the first animated drawable per renderer gets the animator; later ones
                // replace the background immediately.
                if (!(renderedFlag as AtomicBoolean).compareAndSet(false, true)) {
                    view.background = drawable
                    return
                }
                // The listener holds the view weakly so that the running animation does not keep a
                // detached view alive.
                val weakView = WeakReference(view)

                ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                    duration = animationDuration
                    interpolator = animation.interpolator
                    addUpdateListener(AnimatorUpdateCallback(8, drawable))
                    addListener(AnimatorCallback(3, weakView, drawable))
                    // Stored so that cancelAnimation can stop it later.
                    animator = this

                    start()
                }
                return
            }
        }
        view.background = drawable
    }

    /**
     * Asset images are loaded synchronously and painted at once. Remote images are requested
     * through the repository, and ImageLoadCallback is handed the renderer, view and styling
     * arguments.
     */
    fun applyImage(
        assetsHolder: Any,
        view: View,
        showAnimation: Boolean,
        image: BackgroundImage,
        cornerRadius: Int?,
        border: Border?,
    ) {
        val mode = image.contentMode
        when (val content = image.content.source) {
            is AssetImageSource -> {
                val bitmap = BitmapAssets.load(content.assetName)
                applyBitmap(view, showAnimation, bitmap, mode, cornerRadius, border)
            }
            is RemoteImageSource -> {
                val request = c_2.G(content.url)
                // Nothing is requested when the value built from the URL is null.
                if (request != null) {
                    val imageRepository = repository as ImageRepository
                    val callback = ImageLoadCallback(
                        this, view, showAnimation, mode, cornerRadius, border
                    )
                    (imageRepository as ImageLoader).load(request, assetsHolder, callback)
                }
            }
        }
    }

    /**
     * Listeners are removed after cancel, so no further callbacks reach the drawable or view.
     */
    fun cancelAnimation() {
        (animator as ValueAnimator?)?.apply {
            cancel()
            removeAllListeners()
        }
        animator = null
    }

    /**
     * Valid only for an instance from the C2_2 constructor, whose slots are read back here in
     * their stored order to build the j3_2.
     */
    override fun zzb(): j3_2 {
        val application = (context as C2_2).b as Application
        (repository as g3_2).zzb() as b_2
        val handler = G_2.a
        I_2.c(handler)
        val executor = G_2.b
        I_2.c(executor)
        val stateHolder = (background as g3_2).zzb() as h_2
        val requestHandler = (animationStarted as g3_2).zzb() as q_2
        val loader = (visibilityFlag as J1_2).a()
        val messaging = (drawableFactory as r_2).J()
        val formLoader = (renderedFlag as g3_2).zzb() as T_2
        val settings = (animator as g3_2).zzb() as B_2
        return j3_2(application, handler, executor, stateHolder, requestHandler, loader, messaging, formLoader, settings)
    }

    @Throws(Ni::class)
    override fun zza(): ListenableFuture<*> {
        zzt.zzd()
        val appContext = repository as Context
        val viewSize = l4.b_2(0, 0, 0)
        val adDelegate = visibilityFlag as zza
        val options = P8_2()
        val reporter = drawableFactory as Xr
        val tracker = renderedFlag as dw
        val sessionInfo = animator as aq
        val versionInfo = animationStarted as VersionInfoParcel
        // Called with the stored context, signals, version info, delegate, reporter, tracker and
        // session info; the object it returns is the one the URL is loaded into.
        val webView = Oi.a(
            appContext, viewSize, "", false, false, background as K6_2, null, versionInfo, null,
            adDelegate, options, null, null, reporter, tracker, sessionInfo
        )
        val future = H8_2(webView)
        // The Mi built around the future is attached before loadUrl, so it is already in place
        // when loading begins.
        webView.zzP().g = Mi(future, 0)
        webView.loadUrl(context as String)
        return future
    }
}

/*
 * Packs many small deferred actions into one no-argument function object: the kind code picks a
 * branch, and that branch casts firstArg and secondArg to the types it expects. The branches cover
 * layout and measurement helpers, list and pager item providers, text transformation, link and
 * text-classification launching, coroutine launching, selection magnifier placement, set
 * iteration, dialog and navigation handling, a subscription purchase flow, clipboard copying, and
 * simple callback forwarding. Each branch only reads the two arguments and whatever they point to.
 * The instance keeps no state of its own, so the same instance can run any number of times.
 */
package app.dispatch

import android.app.Activity
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.textclassifier.TextClassification
import android.widget.Toast
import app.atomic.AtomicCounter
import app.billing.PurchaseHelper
import app.collection.HashedSet
import app.collection.MutableHashedSet
import app.compat.OptionsHelper
import app.continuation.SuspendBlock
import app.coroutines.Launcher
import app.coroutines.StartMode
import app.coroutines.TaskScope
import app.dialogs.DialogAction
import app.dialogs.DialogController
import app.dispatchers.MainDispatcher
import app.downloads.DownloadEntry
import app.downloads.DownloadFolder
import app.flow.FlowParams
import app.format.Concat
import app.formats.QualityOption
import app.geometry.Position
import app.input.FieldValue
import app.interaction.EventDispatcher
import app.interaction.InteractionEvent
import app.keys.KeyIndexMap
import app.layout.Coordinates
import app.layout.LayoutLocals
import app.lazy.RangeState
import app.lazy.RegistryStateHolder
import app.lazylist.ListContent
import app.lazylist.ListItemProvider
import app.lazylist.ListScrollState
import app.logging.BillingLogger
import app.main.BillingErrorHandler
import app.main.OpenMediaTask
import app.navigation.NavigationActions
import app.navigation.NavigationHost
import app.navigation.RouteEntry
import app.navstate.EntryStack
import app.node.NodeDrawScope
import app.node.NodeLocals
import app.node.NodeLookup
import app.numbers.Rounding
import app.pager.DefaultPager
import app.pager.PagerContent
import app.pager.PagerItemProvider
import app.pager.PagerStateBase
import app.params.UpdateParams
import app.platform.UriOpener
import app.playbilling.ProductInfo
import app.playbilling.PurchaseParams
import app.playbilling.SubscriptionOffer
import app.prices.PriceCatalog
import app.products.ProductCatalog
import app.purchases.BillingRepository
import app.purchases.BillingState
import app.ranges.Clamp
import app.records.PurchaseRecord
import app.runtime.ComposerScope
import app.runtime.CompositionRecorder
import app.runtime.ComputedState
import app.runtime.MutableValueState
import app.runtime.ScopeCallback
import app.runtime.StateFactory
import app.runtime.ValueState
import app.saveable.StateRegistry
import app.saveable.StateStore
import app.selection.HandleNode
import app.state.Analytics
import app.state.AppState
import app.state.BillingFlags
import app.tasks.NavigationTask
import app.text.HandleType
import app.text.TextTransformer
import app.text.TransformScope
import app.textfield.SelectionController
import app.textmodel.StyledText
import app.textmodel.TextLink
import app.textmodel.UrlTarget
import app.unit.IntDimensions
import app.unit.IntPosition
import app.work.PendingWork
import com.obbetor.iap.billing.model.ErrorType
import com.obbetor.iap.billing.model.ProductPriceInfo
import com.google.android.gms.internal.ads.Hk
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Stream
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.ranges.IntRange

/**
 * A kind paired with arguments of the wrong types fails with a ClassCastException only when invoke
 * runs, not at construction. Kinds above 28 all fall through to the final else branch.
 */
class TaskInvoker(val kind: Int, val firstArg: Any?, val secondArg: Any?) :
    () -> Any? {

    // The transformer argument is not kept; only the link and the opener are used.
    constructor(transformer: TextTransformer?, link: TextLink, opener: UriOpener) : this(8, link, opener)

    /**
     * The block is cast to SuspendBlock here, so a mismatched block fails when the object is built
     * rather than when it runs.
     */
    constructor(scope: TaskScope, block: Function1<*, *>) : this(13, scope, block as SuspendBlock)

    /**
     * Branches that only cause side effects return Unit; the others return a built object, a
     * Position, an Int or a Boolean.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val job = firstArg as TwitterMethodThreeJob
                val drawScope = secondArg as NodeDrawScope
                // The measurement uses the canvas's current size and layout direction, and its
                // result is stored on the job instead of being returned.
                job.result = job.measurer.measure(drawScope.canvasScope.currentSize(), drawScope.getLayoutDirection(), drawScope)
                return Unit
            }
            1 -> {
                val ref = firstArg as Ref.ObjectRef<Any?>
                val node = secondArg as LocalReaderNode
                // The ref is written in place so that the caller can read the local's value after
                // this runs.
                ref.element = NodeLocals.currentValueOf(node, LayoutLocals.currentKey)
                return Unit
            }
            2 -> {
                val spec = firstArg as FractionSizeSpec
                val node = secondArg as MeasuredStateNode
                val density = NodeLookup.requireOwnerNode(node).density
                node.firstState.intValue()
                val size = node.secondState.intValue()
                // Returns a third of secondState's value, rounded; for example, 300 gives
                // round(100.0) = 100.
                return Rounding.round(0.33333334f * size)
            }
            3 -> {
                val stack = firstArg as EntryStack
                val entry = secondArg as RouteEntry
                // Passes false as the second argument to pop along with the entry.
                stack.pop(entry, false)
                return Unit
            }
            4 -> {
                val contentState = firstArg as ComputedState
                val listState = secondArg as ListScrollState
                val value = contentState.getValue() as ListContent
                // The key index map covers only the list's nearest range of positions, combined
                // with the current content snapshot.
                val keyIndexMap = KeyIndexMap(
                    (listState.position.nearestRange.getValue() as IntRange),
                    value
                )
                return ListItemProvider(listState, value, keyIndexMap)
            }
            5 -> {
                val registry = firstArg as StateRegistry
                val store = secondArg as StateStore
                // The holder starts from an empty map of values together with the given registry
                // and store.
                return RegistryStateHolder(
                    registry,
                    emptyMap(),
                    store
                )
            }
            6 -> {
                val contentState = firstArg as ComputedState
                val pager = secondArg as PagerStateBase
                val value = contentState.getValue() as PagerContent
                // Mirrors kind 4 for pagers: the key index map is built over the pager's nearest
                // range and the current content.
                return PagerItemProvider(
                    pager,
                    value,
                    KeyIndexMap(
                        (pager.scrollPosition.nearestRange as RangeState).getValue() as IntRange,
                        value
                    )
                )
            }
            7 -> {
                val transformer = firstArg as TextTransformer?
                var result = secondArg as StyledText?
                if (transformer != null) {
                    // When transformer is null, the styled text passed as secondArg is returned
                    // unchanged.
                    val transformations = transformer.transformations
                    val transformed: StyledText?
                    if (transformations.isEmpty()) {
                        // With no transformations, the cached text is written back as it is.
                        transformed = transformer.cachedText
                    } else {
                        // The scope starts from cachedText, and each transformation is applied in
                        // list order to that same scope.
                        val scope = TransformScope(transformer.cachedText)
                        val size = transformations.size
                        for (i in 0..<size) {
                            (transformations[i] as (Any?) -> Any?).invoke(scope)
                        }
                        transformed = scope.text
                    }
                    // The output is written back to cachedText, so the next call starts from this
                    // call's result rather than from the original text.
                    transformer.cachedText = transformed
                    // A null result leaves the caller's styled text in place.
                    if (transformed != null) {
                        result = transformed
                    }
                }
                return result
            }
            8 -> {
                val link = firstArg as TextLink
                val opener = secondArg as UriOpener
                // Link targets that are not URLs do nothing.
                val urlTarget = link.target as? UrlTarget
                if (urlTarget != null) {
                    try {
                        val url = urlTarget.url
                        try {
                            opener.context.startActivity(
                                Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse(url)
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            // A missing handler activity becomes an IllegalArgumentException,
                            // which the outer catch then swallows.
                            throw IllegalArgumentException(
                                Concat.join(
                                    '.',
                                    "Can't open ",
                                    url
                                ), e
                            )
                        }
                    } catch (e: IllegalArgumentException) {
                        // A link that cannot be opened is ignored.
                    }
                }
                return Unit
            }
            9 -> {
                val ref = firstArg as Ref.ObjectRef<Any?>
                ref.element = (secondArg as () -> Any?)()
                return Unit
            }
            10 -> {
                val packed = com.bumptech.glide.c_2.A(
                    (firstArg as HandleNode).positionIn((secondArg as () -> Any?)() as Coordinates)
                )
                return IntPosition(packed)
            }
            11 -> {
                val dispatcher = firstArg as EventDispatcher
                val event = secondArg as InteractionEvent
                dispatcher.onEvent.invoke(event)
                return Unit
            }
            12 -> {
                val context = firstArg as Context
                val textClassification = secondArg as TextClassification
                val text = textClassification.text
                // The request code is the text's hash, or 0 when there is no text, so different
                // texts get different PendingIntents. FLAG_UPDATE_CURRENT replaces the extras of a
                // matching existing intent.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    text?.hashCode() ?: 0,
                    textClassification.intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // On API 34 and later, the intent is sent with options built from basic
                // ActivityOptions through OptionsHelper, and a cancelled intent is only logged.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        pendingIntent.send(OptionsHelper.allowBackgroundStart(ActivityOptions.makeBasic()).toBundle())
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e(
                            "TextClassification",
                            "error sending pendingIntent: $pendingIntent error: $e"
                        )
                    }
                } else {
                    // On older API levels there is no catch, so a CanceledException here reaches
                    // the caller.
                    pendingIntent.send()
                }
                return Unit
            }
            13 -> {
                val scope = firstArg as TaskScope
                val block = secondArg as SuspendBlock
                // Launches the block in scope with StartMode.UNDISPATCHED, wrapped in
                // SuspendLambdaDispatcher.
                Launcher.launch(
                    scope,
                    null,
                    StartMode.UNDISPATCHED,
                    SuspendLambdaDispatcher(block as Function1<Any?, Any?>, null),
                    1
                )
                return Unit
            }
            14 -> {
                val controller = firstArg as SelectionController
                // The magnifier width is read from the high 32 bits of this packed size further
                // down.
                val magnifierSize = ((secondArg as MutableValueState).getValue() as IntDimensions).packedValue
                val dragPosition = controller.dragPosition()
                // Both halves NaN: no position available
                var result = 9205357640488583168L
                // Without a drag position, or with empty text, a missing handle, a missing layout
                // or a missing field state, the NaN position is returned.
                if (dragPosition != null) {
                    val position = dragPosition.packedValue
                    val text = controller.transformedText()
                    if (text != null && text.text.length != 0) {
                        // The selection packs the start offset in its high 32 bits and the end
                        // offset in its low 32 bits. For example, start 3 and end 7 gives (3 shl
                        // 32) or 7; CURSOR and SELECTION_START read 3, and SELECTION_END reads 7.
                        val handleOffset = when (controller.draggingHandle.getValue() as HandleType?) {
                            HandleType.CURSOR, HandleType.SELECTION_START -> {
                                controller.fieldValue().selection shr 32
                            }
                            HandleType.SELECTION_END -> {
                                controller.fieldValue().selection and 0xFFFFFFFFL
                            }
                            null -> {
                                null
                            }
                        }
                        if (handleOffset != null) {
                            val rawOffset = handleOffset.toInt()
                            val fieldState = controller.fieldState
                            if (fieldState != null) {
                                val textLayoutResult = fieldState.layoutResult()
                                if (textLayoutResult != null) {
                                    val currentState = controller.fieldState
                                    if (currentState != null) {
                                        val visibleText = currentState.textDelegate.text
                                        if (visibleText != null) {
                                            // The raw offset is mapped into the visible text's
                                            // coordinates and clamped to 0..length, so a mapping
                                            // past the end still finds a valid line.
                                            val mappedOffset = controller.offsetMapping.mapOffset(rawOffset)
                                            val offset = Clamp.clampInt(mappedOffset, 0, visibleText.text.length)
                                            // The drag position is first converted into the
                                            // layout's inner coordinates, and only its x half is
                                            // used.
                                            val left =
                                                Float.fromBits((textLayoutResult.toInnerPosition(position) shr 32).toInt())
                                            val layout = textLayoutResult.layout
                                            val paragraphs = layout.paragraphs
                                            val line = paragraphs.lineForOffset(offset)
                                            val lineLeft = layout.lineLeft(line)
                                            val lineRight = layout.lineRight(line)
                                            // Keep the x position inside the line bounds
                                            val clampedX = Clamp.clampFloat(
                                                left, min(lineLeft, lineRight), max(lineLeft, lineRight)
                                            )
                                            // The position is used only when the magnifier size is
                                            // all zero, or when the drag lies no more than half
                                            // the magnifier width outside the line. Example: a
                                            // line spanning 10 to 200 with a width of 100 accepts
                                            // a drag at x 250, since 50 is not more than 50, but
                                            // rejects a drag at x 260.
                                            if (IntDimensions.sameValue(magnifierSize, 0L)
                                                || !(abs(left - clampedX) > (magnifierSize shr 32).toInt() / 2)
                                            ) {
                                                val lineTop = paragraphs.lineTop(line)
                                                // Vertical center of the line; for example, top 40
                                                // and bottom 60 gives 20 / 2 + 40 = 50.
                                                val centerY = (paragraphs.lineBottom(line) - lineTop) / 2 + lineTop
                                                // Packs x into the high 32 bits and y into the low
                                                // 32 bits as raw float bits, the same layout the NaN
                                                // default uses.
                                                result = (clampedX.toRawBits().toLong() shl 32) or
                                                        (centerY.toRawBits().toLong() and 0xFFFFFFFFL)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return Position(result)
            }
            15 -> {
                val work = firstArg as PendingWork
                val callback = secondArg as ScopeCallback
                // The callback runs only while the counter reads zero; any other value skips it.
                if ((work.counter as AtomicCounter).get() == 0) {
                    callback.invoke()
                }
                return Unit
            }
            16 -> {
                val set: HashedSet = firstArg as MutableHashedSet
                val composer = secondArg as ComposerScope
                val elements = set.elements
                val metadata = set.metadata
                // Each metadata long covers eight slots, so the element index is index * 8 +
                // position.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var index = 0
                    while (true) {
                        var slot = metadata[index]
                        // Visit each occupied slot of this metadata group
                        if (slot.inv() shl 7 and slot and -9187201950435737472L != -9187201950435737472L) {
                            // For the last group, (index - lastIndex) is 0, its inverse shifted by
                            // 31 gives 1, and count is 7. For earlier groups the difference is
                            // negative, the shift gives 0, and count is 8.
                            val count = 8 - ((index - lastIndex).inv() ushr 31)
                            var position = 0
                            while (position < count) {
                                // A low byte below 128 marks an occupied slot, and only those
                                // elements are recorded as used.
                                if (slot and 0xFFL < 128L) {
                                    (composer as CompositionRecorder).recordUsage(elements[(index shl 3) + position])
                                }
                                // Moves on to the next slot's byte.
                                slot = slot shr 8
                                position++
                            }
                            // A short count means this was the last group, so the loop ends there.
                            if (count != 8) {
                                break
                            }
                        }
                        if (index == lastIndex) {
                            break
                        } else {
                            index++
                        }
                    }
                }
                return Unit
            }
            17 -> {
                val activity = firstArg as MainActivity
                val dialog = secondArg as DialogController
                Log.d("qiowueouiqew", "onDismiss:")
                // The visibility flags and the pending action are cleared before the dialog is
                // dismissed.
                activity.dialogVisible.setValue(false)
                AppState.pendingAction = null
                AppState.dialogShowing.setValue(false)
                dialog.dismiss()
                return Unit
            }
            18 -> {
                val activity = firstArg as MainActivity
                val context = secondArg as Context

                var str =
                    ""
                // The offer id becomes "3day-trial" only when trials are enabled.
                if (BillingFlags.trialEnabled) {
                    str =
                        "3day-trial"
                }
                val helper: PurchaseHelper = activity.purchaseHelper()
                val activity2 = context as Activity
                val repository = helper.repository as BillingRepository
                val catalog = repository.productCatalog
                val client = BillingState.client
                // Without a client, control skips to the error reporting at the end of this
                // branch.
                if (client != null) {
                    var product = ProductCatalog.find(catalog, str)
                    var info: ProductPriceInfo? = PriceCatalog.priceInfo(str)
                    val selectedOfferId: String?
                    if (product == null) {
                        // When the wanted offer is missing, the error is reported and the catalog
                        // lookup is repeated with a null offer id. selectedOfferId then becomes
                        // null so that the base plan is matched with no offer.
                        if (BillingState.listener != null) {
                            BillingErrorHandler.onError(ErrorType.OFFER_NOT_EXIST)
                        }
                        BillingLogger.logError(
                            "The offer id: " + str
                                    + " doesn't exist for basePlanId: weekly-new on Play Console"
                        )
                        product = ProductCatalog.find(catalog, null)
                        info = PriceCatalog.priceInfo(null)
                        selectedOfferId = null
                    } else {
                        selectedOfferId = str
                    }
                    val launched: Unit?
                    if (product != null) {
                        val paramsList = ArrayList<PurchaseParams?>()
                        val offers = product.offers
                        // Subscriptions need a matching offer token from the "weekly-new" base
                        // plan; other product types go straight to the params build.
                        if (product.productType == "subs" && offers != null) {
                            var offerToken: String? = null
                            for (element in offers) {
                                val offer = element as SubscriptionOffer
                                // The first offer whose base plan and offer id both match wins.
                                if (offer.basePlanId == "weekly-new" && offer.offerId == selectedOfferId) {
                                    offerToken = offer.token
                                    break
                                }
                            }
                            if (offerToken == null) {
                                BillingLogger.logError(
                                    "No offer found for basePlanId: weekly-new and offerId: "
                                        + (selectedOfferId ?: "null")
                                )
                                // An empty token makes the blank check below report the missing
                                // offer and return without launching.
                                offerToken = ""
                            }
                            if (offerToken.isBlank()) {
                                if (BillingState.listener != null) {
                                    BillingErrorHandler.onError(ErrorType.OFFER_NOT_EXIST)
                                }
                                BillingLogger.logError("The offer id: " + str + " doesn't seem to exist on Play Console")
                                return Unit
                            }
                            val builder = Hk(22)
                            builder.b = product
                            val oneTimeOffer = product.oneTimeOffer()
                            if (oneTimeOffer != null) {
                                val token = oneTimeOffer.token
                                if (token != null) {
                                    builder.c = token
                                }
                            }
                            if (TextUtils.isEmpty(offerToken)) {
                                throw IllegalArgumentException("offerToken can not be empty")
                            }
                            builder.c = offerToken
                            // The two lists checks below require at least one params entry and no
                            // null entries before the flow parameters are built.
                            if ((builder.b as ProductInfo?) == null) {
                                throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                            }
                            paramsList.add(PurchaseParams(builder))
                        } else {
                            val builder = Hk(22)
                            builder.b = product
                            val oneTimeOffer = product.oneTimeOffer()
                            if (oneTimeOffer != null) {
                                val token = oneTimeOffer.token
                                if (token != null) {
                                    builder.c = token
                                }
                            }
                            if ((builder.b as ProductInfo?) == null) {
                                throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                            }
                            paramsList.add(PurchaseParams(builder))
                        }
                        val paramsCopy = ArrayList<PurchaseParams?>(paramsList)
                        if (paramsCopy.isEmpty()) {
                            throw IllegalArgumentException("Details of the products must be provided.")
                        }
                        for (params in paramsCopy) {
                            if (params == null) {
                                throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                            }
                        }
                        // Builds the flow parameters from the copied params list, with fresh
                        // update params and an empty extras list.
                        val flowParams = FlowParams(15)
                        // hasPackageName is true when the first product's JSON has a non-empty
                        // "packageName" field.
                        flowParams.hasPackageName = !paramsCopy[0]!!.product.json.optString("packageName").isEmpty()
                        val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
                        val noExternalId = TextUtils.isEmpty(null)
                        if (hasOldPurchase && !noExternalId) {
                            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
                        }
                        flowParams.updateParams = UpdateParams(17)
                        flowParams.extras = ArrayList<Any?>()
                        flowParams.productParams = com.google.android.gms.internal.play_billing.r_2.A(paramsCopy)
                        // Launches the purchase flow for the activity that was passed as
                        // secondArg.
                        client.launchFlow(activity2, flowParams)
                        if (info != null) {
                            // Saved once launchFlow returns, with the chosen price info, the
                            // product name and type, and the current time in milliseconds.
                            BillingState.lastPurchase = PurchaseRecord(
                                0, null, info.productId, info.basePlanId,
                                info.offerId, product.productName, product.productType, null, info.price, info.priceMicro,
                                info.currencyCode, System.currentTimeMillis()
                            )
                            launched = Unit
                        } else {
                            launched = null
                        }
                    } else {
                        if (BillingState.listener != null) {
                            BillingErrorHandler.onError(ErrorType.PRODUCT_NOT_EXIST)
                        }
                        BillingLogger.logError("Billing client cannot launch billing flow because product details for basePlanId: weekly-new are missing")
                        launched = Unit
                    }
                    // A missing product sets launched, so its error does not also raise the
                    // service-disconnected report.
                    if (launched != null) {
                        return Unit
                    }
                }
                BillingLogger.logError("Billing client is null while attempting purchase")
                if (BillingState.listener != null) {
                    BillingErrorHandler.onError(ErrorType.SERVICE_DISCONNECTED)
                }
                return Unit
            }
            19 -> {
                val activity = firstArg as MainActivity
                val navHost = secondArg as NavigationHost
                activity.viewerVisible.setValue(false)
                // Images open the image viewer route. The path is passed through Uri.encode, which
                // also escapes slashes so the path stays a single route segment.
                if (AppState.isImageFile(activity.selectedFile)) {
                    NavigationActions.navigate(
                        navHost,
                        "image_viewer/" + Uri.encode(activity.selectedFile)
                    )
                } else {
                    // Files that are not images are opened by an OpenMediaTask launched from the
                    // activity.
                    Launcher.launch(
                        androidx.lifecycle.S_2.f(activity),
                        null,
                        null,
                        OpenMediaTask(activity, null, 1),
                        3
                    )
                }
                // Logged in both branches.
                Analytics.logEvent("downloaded_videos_play")
                return Unit
            }
            20 -> {
                val navHost = firstArg as NavigationHost
                val action = secondArg as DialogAction
                // The navigation task runs in a scope bound to the main dispatcher.
                Launcher.launch(
                    Launcher.scopeOf(MainDispatcher.instance),
                    null,
                    null,
                    NavigationTask(navHost, action, null, 23),
                    3
                )
                return Unit
            }
            21 -> {
                val stream = firstArg as Stream?
                val onStream = secondArg as (Stream) -> Unit
                // A null stream is dropped instead of being forwarded.
                if (stream != null) {
                    onStream.invoke(stream)
                }
                return Unit
            }
            // Kinds 22, 24, 25 and 26 forward secondArg to the callback as it is, including null.
            22 -> {
                (firstArg as (DownloadEntry?) -> Any?).invoke(secondArg as DownloadEntry?)
                return Unit
            }
            23 -> {
                val context = firstArg as Context
                // The text to copy is the current content of the field value state.
                val str = ((secondArg as MutableValueState).getValue() as FieldValue).content.text
                var clipboard: ClipboardManager? = null
                try {
                    val systemService = context.getSystemService(Context.CLIPBOARD_SERVICE)
                    // Any other service result leaves clipboard null, so the clip is not set.
                    clipboard = if (systemService is ClipboardManager) {
                        systemService
                    } else {
                        null
                    }
                    val newPlainText = ClipData.newPlainText("Text", str)
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(newPlainText)
                    }
                    // Any exception thrown in the try block shows the failure message instead.
                    Toast.makeText(context, context.getString(R.string.text_copied_to_clipboard), Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Toast.makeText(context, context.getString(R.string.text_copied_failed_to_clipboard), Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
            24 -> {
                (firstArg as (File?) -> Any?).invoke(secondArg as File?)
                return Unit
            }
            25 -> {
                (firstArg as (DownloadFolder?) -> Any?).invoke(secondArg as DownloadFolder?)
                return Unit
            }
            26 -> {
                (firstArg as (QualityOption?) -> Any?).invoke(secondArg as QualityOption?)
                return Unit
            }
            27 -> {
                val list = firstArg as List<*>
                val str = secondArg as String
                // Picks the option whose label equals str, or else the first one; with an empty
                // list, list[0] throws IndexOutOfBoundsException.
                val found = list.firstOrNull { (it as QualityOption).label == str } as QualityOption?
                return StateFactory.stateOf(
                    found ?: list[0] as QualityOption?
                )
            }
            28 -> {
                val pager: PagerStateBase = firstArg as DefaultPager
                val target: ValueState = secondArg as MutableValueState
                // True when the current page is within one page of the target. For example,
                // current 3 with target 4 is true, and with target 5 is false.
                return abs(pager.currentPage() - (target.getValue() as Number).toInt()) <= 1
            }
            else -> {
                // The && stops early, so state is not read when the condition is false.
                val condition = firstArg as () -> Any?
                val state = secondArg as ValueState
                return (condition() as Boolean) && (state.getValue() as Boolean)
            }
        }
    }
}

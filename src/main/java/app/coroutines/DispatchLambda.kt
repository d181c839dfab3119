/*
 * Runs one of several small actions, chosen by the integer kind, using the target and argument
 * that the caller supplied. Each branch casts both values to the types it needs, so a kind paired
 * with the wrong objects fails with a ClassCastException when invoke runs. The actions cover
 * dialog and sheet state in the main activity, starting a subscription purchase flow, launching
 * coroutines, forwarding values to callbacks, building serialization descriptors and
 * alternative-name maps, firing text-classification intents and placing a text selection handle.
 * Kinds 9, 10, 19, 21, 22, 24 and 28 and the fallback return a computed value, and every other
 * branch returns Unit.
 */
package app.coroutines

import android.app.Activity
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.textclassifier.TextClassification
import android.widget.Toast
import async.Builders
import async.Scope
import app.coroutines3.StartMode
import bounds.Clamp
import callbacks.OpenDownloadTask
import catalog.ProductCatalog
import classify.ClassifyRequest
import classify.ClassifyResult
import com.obbetor.iap.billing.model.ErrorType
import com.google.android.gms.internal.ads.Je
import compat.OptionsCompat
import components.Component
import continuation.SuspendingBlock
import density.Scale
import descriptors.EnumCodec
import descriptors.EnumLayout
import descriptors.GeneratedLayout
import dispatch.MainLoader
import errors.SchemaException
import feature.FeatureController
import feature.FeatureEntry
import feature.FeatureManager
import flow.FlowParams
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Stream
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import geometry.PackedPoint
import helpers.TextHelper
import iap.BillingManager
import input.InputValue
import java.io.File
import jsonformat.AlternativeNames
import jsonformat.JsonFormat
import layout.Extent
import layout.LayoutLocals
import lifecycle.LifecycleScopes
import model.BottomSheetItem
import model.Category
import model.Website
import naming.NameChecks
import navigation.RouteController
import node.NodeLocals
import numeric.Packing
import pager.DefaultPageState
import pager.PageState
import platform.UriOpener
import pricing.PriceLookup
import purchase.ProductParams
import purchase.PurchaseLog
import records.PurchaseRecord
import richtext.Link
import richtext.Range
import richtext.StyledText
import richtext.UrlLink
import runtime.CounterState
import runtime.MutableValue
import runtime.SnapshotState
import runtime.StateValue
import schema.ElementDescriptor
import schema.Kinds
import selection.HandleKind
import selection.TransformScope
import selection.TransformState
import session.BillingSession
import strings.Texts
import textinput.FieldSelection
import units.PackedDims
import units.PackedSize
import update.UpdateParams
import util.Analytics
import util.RemoteConfig
import util.Utils
import app.detect.HomeCategoryViewModel
import app.detect.MoviesViewModel

// Runs one of several small lambda bodies, selected by [kind], over [target] and [argument].
class DispatchLambda(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : Function0<Any?> {

    /**
     * Sets the kind to 27, so invoke launches the block in the given scope with
     * StartMode.UNDISPATCHED.
     */
    constructor(scope: Scope, block: Function1<*, *>) : this(scope, 27, block as SuspendingBlock)

    /**
     * The TransformState is not stored; only the range and the opener are kept, and kind 20 opens
     * the range's link.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(state: TransformState?, range: Range, opener: UriOpener) : this(range, 20, opener)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            // Kind 0 reads LayoutLocals.key from the given ValueNode through NodeLocals and stores
            // that value on the target holder.
            0 -> {
                (target as kotlin.jvm.internal.J_2).a = NodeLocals.read(argument as ValueNode, LayoutLocals.key)
                return Unit
            }
            1 -> {
                // Kind 1 closes the dialog by clearing the activity flag, the shared pending item
                // and the shared dialog state, and then it tells the view model.
                val activity = target as MainActivity
                val viewModel = argument as MoviesViewModel
                activity.dialogVisible.value = false
                Utils.pendingItem = null
                Utils.dialogState.value = false
                viewModel.onDialogClosed()
                return Unit
            }
            2 -> {
                val activity = target as MainActivity
                val context = argument as Context
                // The trial offer is requested only when remote config enables it.
                val offerId = if (RemoteConfig.trialEnabled) "3day-trial" else ""
                val helper = activity.billing()
                val hostActivity = context as Activity
                val session = helper.billing as BillingSession
                val catalog = session.catalog as ProductCatalog

                // With no billing client the whole block is skipped, and the code after it logs
                // the problem and reports SERVICE_DISCONNECTED.
                val client = BillingManager.client
                if (client != null) {
                    var product = ProductCatalog.findProduct(catalog, offerId)
                    var priceInfo = PriceLookup.priceInfo(offerId)
                    val usedOfferId: String?
                    if (product == null) {
                        BillingManager.listener?.onError(ErrorType.OFFER_NOT_EXIST)
                        PurchaseLog.error("The offer id: $offerId doesn't exist for basePlanId: weekly-new on Play Console")
                        product = ProductCatalog.findProduct(catalog, null)
                        priceInfo = PriceLookup.priceInfo(null)
                        usedOfferId = null
                    } else {
                        usedOfferId = offerId
                    }
                    if (product != null) {
                        val productDetailsParamsList = ArrayList<ProductParams>()
                        val offers = product.offers

                        // Only a subscription product with an offer list needs an offer token. The
                        // token must come from the entry whose base plan is "weekly-new" and whose
                        // offer id equals usedOfferId, and any other product is added without a
                        // token.
                        if (product.productType == "subs" && offers != null) {
                            var offerToken = ""
                            val offer = offers.firstOrNull {
                                it.basePlanId == "weekly-new" && it.offerId == usedOfferId
                            }
                            if (offer != null) {
                                offerToken = offer.offerToken
                            } else {
                                PurchaseLog.error("No offer found for basePlanId: weekly-new and offerId: " + (usedOfferId ?: "null"))
                            }
                            // A blank token ends the purchase here: the listener gets
                            // OFFER_NOT_EXIST, no flow is launched and pendingPurchase is left
                            // unchanged.
                            if (offerToken.isBlank()) {
                                BillingManager.listener?.onError(ErrorType.OFFER_NOT_EXIST)
                                PurchaseLog.error("The offer id: $offerId doesn't seem to exist on Play Console")
                                return Unit
                            }

                            val offerBuilder = Je(0.toByte(), 26)
                            offerBuilder.O(product)
                            if (TextUtils.isEmpty(offerToken)) {
                                throw IllegalArgumentException("offerToken can not be empty")
                            }
                            offerBuilder.c = offerToken
                            productDetailsParamsList.add(offerBuilder.F())
                        } else {
                            val builder = Je(0.toByte(), 26)
                            builder.O(product)
                            productDetailsParamsList.add(builder.F())
                        }
                        // The copy is checked for being non-empty and for null entries before any
                        // flow parameters are built from it.
                        val productDetailsParamsList2 = ArrayList(productDetailsParamsList)
                        if (productDetailsParamsList2.isEmpty()) {
                            throw IllegalArgumentException("Details of the products must be provided.")
                        }
                        for (productDetailsParams in productDetailsParamsList2) {
                            if (productDetailsParams == null) {
                                throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                            }
                        }
                        val flowParams = FlowParams()
                        // The flag is set only when the first product's JSON has a non-empty
                        // packageName.
                        flowParams.hasPackageName =
                            productDetailsParamsList2[0].product.json.optString("packageName").isNotEmpty()
                        val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
                        val noExternalTransaction = TextUtils.isEmpty(null)
                        if (hasOldPurchase && !noExternalTransaction) {
                            throw IllegalArgumentException(
                                "Please provide Old SKU purchase information(token/id) or original external transaction id, not both.",
                            )
                        }
                        flowParams.updateParams = UpdateParams(0)
                        flowParams.extras = ArrayList()
                        flowParams.productParams =
                            com.google.android.gms.internal.play_billing.u_2.C(productDetailsParamsList2)

                        // The flow starts first. The pending record is written only when price
                        // info was found and is stamped with the current time, so a null priceInfo
                        // leaves any earlier pendingPurchase in place.
                        client.launchFlow(hostActivity, flowParams)
                        if (priceInfo != null) {
                            BillingManager.pendingPurchase =
                                PurchaseRecord(
                                    0,
                                    null,
                                    priceInfo.productId,
                                    priceInfo.basePlanId,
                                    priceInfo.offerId,
                                    product.title,
                                    product.productType,
                                    null,
                                    priceInfo.price,
                                    priceInfo.priceMicro,
                                    priceInfo.currencyCode,
                                    System.currentTimeMillis(),
                                )
                        }
                        return Unit
                    } else {
                        // This is reached when the product is missing even after the fallback to
                        // the null offer id.
                        BillingManager.listener?.onError(ErrorType.PRODUCT_NOT_EXIST)
                        PurchaseLog.error("Billing client cannot launch billing flow because product details for basePlanId: weekly-new are missing")
                        return Unit
                    }
                }
                PurchaseLog.error("Billing client is null while attempting purchase")
                BillingManager.listener?.onError(ErrorType.SERVICE_DISCONNECTED)
                return Unit
            }
            3 -> {
                val activity = target as MainActivity
                val controller = argument as RouteController
                // Kind 3 hides the file sheet first. Image files then open in the image viewer
                // route, any other file is handled by OpenDownloadTask in the activity's lifecycle
                // scope, and the analytics event is logged on both paths.
                activity.fileSheetVisible.value = false
                if (Utils.isImageFile(activity.selectedFile)) {
                    val imageFile = activity.selectedFile
                    // Uri.encode also escapes '/', so a path such as "/a/b.jpg" becomes the single
                    // route segment "%2Fa%2Fb.jpg" and cannot split the route.
                    RouteController.navigate(controller, "image_viewer/" + Uri.encode(imageFile))
                } else {
                    Builders.launch(
                        LifecycleScopes.scopeOf(activity),
                        null,
                        null,
                        OpenDownloadTask(activity, null, 1),
                        3,
                    )
                }
                Analytics.logEvent("downloaded_videos_play")
                return Unit
            }
            4 -> {
                val controller = target as RouteController
                val viewModel = argument as HomeCategoryViewModel
                // Kind 4 returns at once. The SuspendDispatch work with the controller and view
                // model runs in a scope built on MainLoader.dispatcher.
                Builders.launch(
                    Builders.scopeOf(MainLoader.dispatcher),
                    null,
                    null,
                    SuspendDispatch(controller, viewModel, null, 9),
                    3,
                )
                return Unit
            }
            5 -> {
                (target as Function1<Component, *>).invoke(argument as Component)
                return Unit
            }
            6 -> {
                val stream = target as Stream?
                val function = argument as Function1<Stream, *>
                // A null stream skips the callback.
                if (stream != null) {
                    function.invoke(stream)
                }
                return Unit
            }
            7 -> {
                (target as Function1<BottomSheetItem, *>).invoke(argument as BottomSheetItem)
                return Unit
            }
            8 -> {
                (target as Function1<File, *>).invoke(argument as File)
                return Unit
            }
            9 -> {
                val pageState: PageState = target as DefaultPageState
                val page = argument as MutableValue
                // This is true when the page is at most one away from the current page. With
                // current page 4, page 5 gives |4-5| = 1 and true, and page 6 gives 2 and false.
                return Math.abs(pageState.currentPage() - (page.value as Number).toInt()) <= 1
            }
            10 -> {
                val condition = target as Function0<Boolean>
                val state = argument as StateValue
                // Because && short-circuits, the state value is read only when the condition
                // returns true.
                return condition.invoke() && (state.value as Boolean)
            }
            11 -> {
                val context = target as Context
                val function = argument as Function1<String, *>
                val sharedPreferences =
                    context.getSharedPreferences(
                        "vidmyVideoDownloaderPreference",
                        0,
                    )
                // A missing "lang" entry gives an empty code. A stored "en" produces the route
                // "language/en/true".
                val languageCode = sharedPreferences.getString("lang", "") ?: ""
                function.invoke("language/$languageCode/true")
                return Unit
            }
            12 -> {
                val context = target as Activity
                val viewModel = argument as MoviesViewModel
                // Kind 12 checks the network first. With a connection it launches SuspendTask for
                // the view model's url and token, and without one it only shows a short toast with
                // a string resource.
                if (Utils.isNetworkAvailable(context)) {
                    val url = viewModel.url
                    val token = viewModel.token
                    Builders.launch(
                        androidx.lifecycle.U_2.f(viewModel),
                        null,
                        null,
                        SuspendTask(viewModel, url, token, null, 7),
                        3,
                    )
                } else {
                    Toast.makeText(
                        context,
                        context.resources.getString(2131952246),
                        0,
                    ).show()
                }
                return Unit
            }
            13 -> {
                val function = target as Function1<String, *>
                val website = argument as Website
                // A website named "X" produces the route "howToDownload/X".
                function.invoke("howToDownload/" + website.name)
                return Unit
            }
            14 -> {
                val function = target as Function1<String, *>
                val function1 = argument as Function1<Category, *>
                // The "back" route is sent before the category switches to MOVIES.
                function.invoke("back")
                function1.invoke(Category.MOVIES)
                return Unit
            }
            15 -> {
                // Kind 15 passes only the plain text of the current input value to TextHelper.
                TextHelper.handleText(
                    target as Context,
                    ((argument as MutableValue).value as InputValue).annotated.text,
                )
                return Unit
            }
            16 -> {
                val function = target as Function0<*>
                val counter = argument as CounterState
                // The counter is raised before the callback runs, so the callback sees the new
                // count.
                counter.setCount(counter.getCount() + 1)
                function.invoke()
                return Unit
            }
            17 -> {
                val controller = target as FeatureController
                (argument as MutableValue).value = null
                if (!controller.status.isRunning()) {
                    controller.start()
                }
                return Unit
            }
            18 -> {
                val manager = target as FeatureManager
                val entry = argument as FeatureEntry
                val current = (manager.current as SnapshotState).value as FeatureEntry?
                if (current != null && current.id == entry.id) {
                    (manager.current as SnapshotState).value = null
                }
                return Unit
            }
            19 -> {
                // Kind 19 returns the argument text unchanged when there is no state. Otherwise it
                // applies each transform in list order to a scope seeded with the state's text and
                // stores the result back on the state. It returns that result, or the argument
                // text when the result is null.
                val state = target as TransformState?
                var text = argument as StyledText
                if (state != null) {
                    val transforms = state.transforms
                    val result: StyledText?
                    if (transforms.isEmpty()) {
                        result = state.text
                    } else {
                        val scope = TransformScope(state.text)
                        for (i in 0 until transforms.size) {
                            (transforms[i] as Function1<TransformScope, *>).invoke(scope)
                        }
                        result = scope.text
                    }
                    state.text = result
                    if (result != null) {
                        text = result
                    }
                }
                return text
            }
            20 -> {
                val range = target as Range
                val opener = argument as UriOpener
                val link = range.item as Link
                // Only UrlLink items are opened, through an ACTION_VIEW intent, and other link
                // types do nothing.
                if (link is UrlLink) {
                    try {
                        val url = link.url
                        try {
                            opener.context.startActivity(
                                Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse(url),
                                ),
                            )
                        } catch (e: ActivityNotFoundException) {
                            // A missing handler becomes an IllegalArgumentException, and the outer
                            // catch swallows it, so a link that cannot be opened has no visible
                            // effect.
                            throw IllegalArgumentException(Texts.wrap('.', "Can't open ", url), e)
                        }
                    } catch (e: IllegalArgumentException) {
                        // a link that cannot be opened is ignored
                    }
                }
                return Unit
            }
            21 -> {
                val codec = target as EnumCodec
                val serialName = argument as String
                val values = codec.values
                // Kind 21 builds an enum layout sized to the value count and adds one element per
                // enum value, named by the value's name, in the order of codec.values.
                val layout: GeneratedLayout = EnumLayout(serialName, values.size)
                for (value in values) {
                    layout.addElement(value.name, false)
                }
                return layout
            }
            22 -> {
                val descriptor = target as ElementDescriptor
                val json = argument as JsonFormat
                // The map links each alternative name to the index of the element that declares
                // it. The names are checked by NameChecks before any element is read.
                val alternativeNamesMap = LinkedHashMap<String, Int>()
                NameChecks.validate(descriptor, json)
                val elementsCount = descriptor.elementCount()
                for (i in 0 until elementsCount) {
                    val annotations = descriptor.elementAnnotations(i)
                    val alternativeNames = annotations.filterIsInstance<AlternativeNames>().firstOrNull()
                    val names = alternativeNames?.names
                    if (names != null) {
                        for (name in names) {
                            // The error wording says "enum value" for enum descriptors and
                            // "property" for all other kinds.
                            val entity = if (descriptor.kind() == Kinds.ENUM) "enum value" else "property"
                            // Any repeated name throws, whether it repeats across elements or
                            // inside one element. For example, if element 0 lists "a" and element
                            // 2 also lists "a", the exception is raised at element 2 and names
                            // element 0 as the earlier owner.
                            if (alternativeNamesMap.containsKey(name)) {
                                throw SchemaException(
                                    "The suggested name '$name' for $entity ${descriptor.elementName(i)} is already one of the names for $entity ${descriptor.elementName(
                                        alternativeNamesMap.getValue(name),
                                    )} in $descriptor",
                                )
                            }
                            alternativeNamesMap[name] = i
                        }
                    }
                }
                // When no element has alternative names, the shared empty map is returned instead
                // of the new LinkedHashMap.
                return if (alternativeNamesMap.isEmpty()) emptyMap<String, Int>() else alternativeNamesMap
            }
            23 -> {
                (target as kotlin.jvm.internal.J_2).a = (argument as Function0<*>).invoke()
                return Unit
            }
            24 -> {
                // Kind 24 converts the Extent produced by the function through the Scale, packs
                // the result and wraps it as a PackedSize.
                val size = Packing.pack((target as Scale).toPacked((argument as Function0<*>).invoke() as Extent))
                return PackedSize(size)
            }
            25 -> {
                val request = target as ClassifyRequest
                val result = argument as ClassifyResult
                // Kind 25 passes the classification result to the request's onResult callback.
                request.onResult.invoke(result)
                return Unit
            }
            26 -> {
                val context = target as Context
                val textClassification = argument as TextClassification
                val text = textClassification.text

                // The request code is the hash of the classified text, or 0 when the text is null,
                // so different texts usually get separate pending intents.
                val pendingIntent =
                    PendingIntent.getActivity(
                        context,
                        text?.hashCode() ?: 0,
                        textClassification.intent,
                        201326592,
                    )

                // From API level 34 the intent is sent with an options bundle prepared by
                // OptionsCompat, and a cancelled intent is only logged. On older levels a plain
                // send is used and its CanceledException is not caught here.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        pendingIntent.send(OptionsCompat.prepare(ActivityOptions.makeBasic()).toBundle())
                    } catch (exception: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $pendingIntent error: $exception")
                    }
                } else {
                    pendingIntent.send()
                }
                return Unit
            }
            27 -> {
                val coroutineScope = target as Scope
                val block = argument as SuspendingBlock
                // Kind 27 wraps the block in UndispatchedBlock and launches it in the given scope
                // with StartMode.UNDISPATCHED.
                Builders.launch(
                    coroutineScope,
                    null,
                    StartMode.UNDISPATCHED,
                    UndispatchedBlock(block as Function1<*, *>, null),
                    1,
                )
                return Unit
            }
            28 -> {
                val selection = target as FieldSelection
                val size = ((argument as MutableValue).value as PackedDims).packed
                // Kind 28 places the dragged selection handle. It needs a drag position, non-empty
                // text, a dragged handle, a layout holder with a placed layout, and the holder's
                // text. If any of these is missing, the point stays unspecified.
                val dragPosition = selection.dragPosition()
                // unspecified point unless a handle position can be computed
                var packed = 9205357640488583168L
                if (dragPosition != null) {
                    val position = dragPosition.packed
                    val text = selection.currentText()
                    if (text != null && text.text.length != 0) {
                        val offset =
                            when (selection.draggingHandle.value as HandleKind?) {
                                null -> null
                                // The selection packs its start in the high 32 bits and its end in
                                // the low 32 bits. With start 3 and end 7, Cursor and Start read 3
                                // and End reads 7.
                                HandleKind.Cursor, HandleKind.Start -> selection.fieldValue().selection shr 32
                                HandleKind.End -> selection.fieldValue().selection and 0xffffffffL
                            }
                        if (offset != null) {
                            val index = offset.toInt()
                            val holder = selection.layoutHolder
                            if (holder != null) {
                                val placed = holder.layoutResult()
                                if (placed != null) {
                                    val currentHolder = selection.layoutHolder
                                    if (currentHolder != null) {
                                        val fullText = currentHolder.delegate.text
                                        if (fullText != null) {
                                            val mapped = selection.offsetMapping.map(index)
                                            // The offset is mapped through offsetMapping and then
                                            // clamped to the range 0 to the text length, so the
                                            // line lookup always gets a valid offset.
                                            val clamped = Clamp.clampInt(mapped, 0, fullText.text.length)
                                            // The drag position is converted to local coordinates,
                                            // and its high 32 bits are read as the float bits of
                                            // x.
                                            val x = Float.fromBits((placed.toLocal(position) shr 32).toInt())
                                            val layout = placed.layout
                                            val paragraphs = layout.paragraphs
                                            val line = paragraphs.lineForOffset(clamped)
                                            val left = layout.lineLeft(line)
                                            val right = layout.lineRight(line)
                                            // min and max put the line bounds in order, so the
                                            // clamp works whichever of left and right is larger.
                                            val clampedX = Clamp.clampFloat(x, Math.min(left, right), Math.max(left, right))
                                            // The point is kept when the size is zero or x lies
                                            // within half the width of the line's edge. The width
                                            // is the high 32 bits of the size read as an integer
                                            // and halved with integer division. For a line from 10
                                            // to 110 and x = 130, clampedX is 110 and the gap is
                                            // 20: a width of 30 (half 15) leaves the point
                                            // unspecified, and a width of 60 (half 30) accepts it.
                                            if (PackedDims.same(size, 0L) ||
                                                !(Math.abs(x - clampedX) > (size shr 32).toInt() / 2)
                                            ) {
                                                val top = paragraphs.lineTop(line)
                                                // The y value is the vertical middle of the line. A
                                                // top of 40 and a bottom of 60 give a center of 50.
                                                val centerY = (paragraphs.lineBottom(line) - top) / 2 + top
                                                // The x float bits go in the high 32 bits and the y
                                                // float bits in the low 32 bits.
                                                packed = (clampedX.toRawBits().toLong() shl 32) or
                                                    (centerY.toRawBits().toLong() and 0xffffffffL)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return PackedPoint(packed)
            }
            else -> {
                // Any kind not matched above, including negative ones, passes the CharSequence
                // argument to the Regex target and returns that result.
                val regex = target as Regex
                val input = argument as CharSequence
                return regex.b(input)
            }
        }
    }
}

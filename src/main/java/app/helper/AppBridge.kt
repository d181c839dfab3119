/*
 * Collects unrelated helper implementations in one class that implements many interfaces. It
 * builds label images for native ad assets from Base64 content, checks that named commands carry
 * their required parameters, picks a system typeface from a font weight, sets up a pair of
 * adjacent even/odd ports, lazily creates process-wide singletons and registers preload listeners
 * per model key. Many interface methods are no-ops, return constants or throw. The singleton
 * getters share one pattern: an unlocked read, then a re-check under a class lock before the
 * instance is built. The companion holds stateless helpers, the largest a binary search over a
 * sorted, newline-separated byte table.
 */
package app.helper

import A6.N_2
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Path
import android.graphics.Typeface
import android.net.Uri
import android.util.Base64
import com.explorestack.protobuf.adcom.Ad_2
import com.explorestack.protobuf.adcom.NativeAssetPosition
import app.helper.m_2
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase
import h4.M_2
import i6.o_2
import io.bidmachine.BidToken
import io.bidmachine.D0_2
import io.bidmachine.E0_2
import io.bidmachine.ExpirationListener
import io.bidmachine.F0_2
import io.bidmachine.LabelData
import io.bidmachine.PositionData
import j6.H_2
import j6.I_2
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import l1.s_2
import l1.u_2
import l1.x_2
import manager.ActivityBoundManager
import n.w_2
import mraid.p_2
import mraid.y_2
import org.json.JSONException
import org.json.JSONObject
import p3.B_2
import app.network.A_2
import app.network.E_2
import app.network.G_2
import app.network.O_2

/**
 * Has no fields, so every method works only from its arguments, the companion helpers and static
 * state on other classes.
 */
class AppBridge() : m_2, G_2, o_2, ExpirationListener<BidToken>, A_2<j6.w_2>, j6.c_2, x_2, l2.c_2, w_2,
    u4.c_2, p_2, B_2<Any> {

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this() {
        // The value is thrown away, so the only effect is that a JSON object without a type key
        // fails with JSONException.
        json.getString("type")
    }

    /**
     * The integer argument is ignored.
     */
    constructor(value: Int) : this()

    /**
     * Returns null unless the position is one of the four corners and the content decodes as
     * Base64, and any exception along the way also yields null. If the bytes are not a decodable
     * image, BitmapFactory gives a null bitmap, and that null is still passed to LabelData.
     */
    fun createLabelData(data: Ad_2.Display.Native.Asset.LabelAsset): LabelData? {
        var labelData: LabelData? = null
        try {
            val pos = data.pos
            val position: PositionData? = try {
                when (pos) {
                    NativeAssetPosition.ASSET_POSITION_TOP_LEFT -> PositionData.TopLeft
                    NativeAssetPosition.ASSET_POSITION_TOP_RIGHT -> PositionData.TopRight
                    NativeAssetPosition.ASSET_POSITION_BOTTOM_LEFT -> PositionData.BottomLeft
                    NativeAssetPosition.ASSET_POSITION_BOTTOM_RIGHT -> PositionData.BottomRight
                    else -> null
                }
            } catch (_: Throwable) {
                null
            }
            if (position != null) {
                val bytes = data.content.toByteArray(Charsets.UTF_8)
                var decoded: ByteArray? = null
                try {
                    // A Base64 decode failure is swallowed and leaves decoded null, so no
                    // LabelData is built.
                    decoded = Base64.decode(bytes, Base64.NO_WRAP)
                } catch (_: Throwable) {
                }
                if (decoded != null) {
                    val image = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
                    labelData = LabelData(data.w, data.h, image, position)
                }
            }
        } catch (_: Throwable) {
        }
        return labelData
    }

    /**
     * Has no value to give and always throws, as c does.
     */
    override fun a(): Long {
        throw NoSuchElementException()
    }

    override fun b(target: n.l, flag: Boolean) {}

    override fun c(): Long {
        throw NoSuchElementException()
    }

    /**
     * Rethrows the given error instead of returning a value.
     */
    override fun d(error: l2.b_2): Any {
        throw error
    }

    /**
     * Uses the same constructor as n, with a fixed key and a null handler.
     */
    override fun e(): G_2 {
        return i6.n_2(i6.k.l, null)
    }

    /**
     * Accepts a command only if every key it needs is present. For example,
     * setOrientationProperties with only allowOrientationChange gives false, while any command not
     * listed gives true without looking at params.
     */
    override fun f(command: String, params: Map<String, String>): Boolean {
        return when (command) {
            "playVideo", "open", "storePicture" -> params.containsKey("url")
            "openPrivacySheet" -> params.containsKey("data")
            "createCalendarEvent" -> params.containsKey("eventJSON")
            "setOrientationProperties" ->
                params.containsKey("allowOrientationChange") && params.containsKey("forceOrientation")
            "setResizeProperties" ->
                params.containsKey("width") && params.containsKey("height") &&
                    params.containsKey("offsetX") && params.containsKey("offsetY") &&
                    params.containsKey("customClosePosition") && params.containsKey("allowOffscreen")
            "useCustomClose" -> params.containsKey("useCustomClose")
            else -> true
        }
    }

    override fun g(loadable: j6.w_2, elapsedMs: Long, durationMs: Long, released: Boolean) {}

    @Throws(O_2::class)
    override fun h(port: Int): j6.d_2 {
        // The second object's port is derived from the first one's: an even firstPort p pairs with
        // p+1 and an odd one with p-1. The even-numbered object is returned with the other linked
        // through b. For example, firstPort 50001 makes second ask for 50000, and second is
        // returned with b = first.
        val first = I_2()
        val second = I_2()
        try {
            first.a.s(F0_2.x(0))
            val firstPort = first.o()
            val isEven = firstPort % 2 == 0
            second.a.s(F0_2.x(if (isEven) firstPort + 1 else firstPort - 1))
            if (isEven) {
                first.b = second
                return first
            }
            second.b = first
            return second
        } catch (e: IOException) {
            // Both objects go to m1.m_2.e before the IOException is rethrown, including one that
            // was never set up.
            m1.m_2.e(first)
            m1.m_2.e(second)
            throw e
        }
    }

    @Throws(IOException::class)
    override fun i(uri: Uri, stream: Fb.j_2): Any {
        // Only the first line of the stream is read; an empty stream makes readLine return null,
        // which is passed on as is.
        return N_2.O(BufferedReader(InputStreamReader(stream)).readLine())
    }

    override fun j(): j6.c_2 {
        return H_2()
    }

    override fun k(value: String): Boolean {
        return y_2.c.contains(value)
    }

    override fun l(loadable: j6.w_2, error: IOException, errorCount: Int): Jc.f_2 {
        // Returns the same constant for every error, whatever errorCount is.
        return E_2.e
    }

    override fun m(fontFamily: u_2, fontWeight: s_2, fontStyle: Int): Typeface {
        // Groups the weight by hundreds. For example, 300 gives group 3 and sans-serif-light.
        // Weights 600 to 799, 1100 and above, and negative weights fall through to plain
        // sans-serif.
        val weightGroup = fontWeight.a / 100
        val familyName = if (weightGroup in 0 until 2) {
            "sans-serif-thin"
        } else if (weightGroup in 2 until 4) {
            "sans-serif-light"
        } else if (weightGroup == 4) {
            "sans-serif"
        } else if (weightGroup == 5) {
            "sans-serif-medium"
        } else if (weightGroup in 8 until 11) {
            "sans-serif-black"
        } else {
            "sans-serif"
        }
        var typeface: Typeface? = null
        if (familyName.isNotEmpty()) {
            val candidate = createTypeface(familyName, fontWeight, fontStyle)
            // Only accept the named family if the system did not fall back to a default typeface.
            if (candidate != Typeface.create(Typeface.DEFAULT, M_2.v(fontWeight, fontStyle)) &&
                candidate != createTypeface(null, fontWeight, fontStyle)
            ) {
                typeface = candidate
            }
        }
        // If the named family was rejected, plain sans-serif with the same weight and style is
        // returned, so a Typeface always comes back.
        return typeface ?: createTypeface("sans-serif", fontWeight, fontStyle)
    }

    override fun n(key: i6.k, handler: i6.h_2): G_2 {
        return i6.n_2(key, handler)
    }

    override fun next(): Boolean = false

    override fun o(commandUrl: String): String {
        // Drops the first eight characters, so a string shorter than eight throws
        // StringIndexOutOfBoundsException.
        return commandUrl.substring(8)
    }

    override fun onExpired(token: BidToken) {
        // Reports the token under the BidTokenManager tag and removes it from E0_2 by id, and only
        // after that destroys its ad request.
        ib.a_2.b("BidTokenManager", D0_2(token, 1))
        E0_2.e(token.id)
        token.destroyAdRequest()
    }

    override fun p(loadable: j6.w_2, elapsedMs: Long, durationMs: Long) {}

    override fun q(fontWeight: s_2, fontStyle: Int): Typeface {
        return createTypeface(null, fontWeight, fontStyle)
    }

    override fun s(target: n.l): Boolean = false

    /**
     * Two threads that both see null on the unlocked read are serialized by the lock, and the
     * re-check inside it stops the second one from building another database.
     */
    fun getDownloadDatabase(context: Context): DownloadDatabase {
        val current = DownloadDatabase.instance
        if (current != null) return current
        return synchronized(DownloadDatabase::class.java) {
            DownloadDatabase.instance ?: run {
                val builder = k0.a_2.t(
                    context.applicationContext,
                    DownloadDatabase::class.java,
                    "bestvideodownlaoderdatabasenew"
                )
                builder.a(DownloadDatabase.migration)
                val startVersions = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9)
                for (version in startVersions) {
                    builder.m.add(version)
                }
                builder.p_3 = true
                builder.q = true
                builder.r = true
                builder.d.add(DownloadDatabase.callback)
                val database = builder.b() as DownloadDatabase
                // The instance is published before the lock is released, so later callers return
                // through the unlocked read.
                DownloadDatabase.instance = database
                database
            }
        }
    }

    /**
     * Same pattern as getDownloadDatabase: the Activity from the first call builds the shared
     * manager, and later calls ignore their argument.
     */
    fun getActivityBoundManager(context: Activity): ActivityBoundManager {
        val current = ActivityBoundManager.instance
        if (current != null) return current
        return synchronized(ActivityBoundManager::class.java) {
            ActivityBoundManager.instance ?: ActivityBoundManager(context).also {
                ActivityBoundManager.instance = it
            }
        }
    }

    fun isSequenceWrapper(sequence: CharSequence): Boolean {
        // Subclasses of a2.e_2 also match.
        return sequence is a2.e_2
    }

    fun addPreloadListener(
        context: Context,
        model: com.bykv.vk.openvk.kgy.kgy.kgy.rz.c_2?,
        listener: u4.b_2
    ) {
        // Under the o4.c_2 class lock, one task per model.xh() key is kept in the shared map and
        // created on first sight, so all listeners for a key attach to the same task. A null model
        // registers nothing.
        synchronized(o4.c_2::class.java) {
            if (model != null) {
                val tasks = o4.c_2.a
                var task = tasks[model.xh()] as o4.b_2?
                if (task == null) {
                    task = o4.b_2(model)
                    tasks[model.xh()] = task
                    model.noq()
                    model.xh()
                }
                task.f(listener)
                model.noq()
                model.xh()
            }
        }
        // Runs after the lock is released, even for a null model. A set M_2.g that is not a B2.b_2
        // throws ClassCastException.
        val cacheListener = M_2.g
        if (cacheListener != null) {
            (cacheListener as B2.b_2).B()
        }
    }

    companion object {

        /**
         * Binary search over newline-separated, sorted rules in [bytes] for the line matching
         * [labels] joined with dots, starting at [labelIndex]. Returns the matching line or null.
         */
        @JvmStatic
        fun findSuffixRule(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // The bounds are byte offsets, not line indexes. Each probe snaps to a line start and
            // moves a bound to a line edge, so the table must end with a newline and its lines
            // must be sorted in the unsigned byte order compared below.
            var low = 0
            var high = bytes.size
            while (low < high) {
                var mid = (low + high) / 2
                // Move back to the start of the current line.
                while (mid > -1 && bytes[mid] != '\n'.code.toByte()) {
                    mid--
                }
                val start = mid + 1
                // Starts at 1, so the byte at start is taken as part of the line without checking
                // it.
                var lineLength = 1
                while (bytes[start + lineLength] != '\n'.code.toByte()) {
                    lineLength++
                }
                val end = start + lineLength

                var currentLabel = labelIndex
                var currentByteInLabel = 0
                var lineOffset = 0
                var expectDot = false
                var compareResult: Int
                // Walks the labels and the line together, inserting a dot between labels. It stops
                // at the first difference, when the line runs out, or when the last label runs
                // out. For labels [co, uk] against the line co.uk, it matches c, o, the dot, then
                // u and k, and ends with 0.
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = '.'.code
                        expectDot = false
                    } else {
                        labelByte = labels[currentLabel][currentByteInLabel].toInt() and 0xff
                    }
                    val lineByte = bytes[start + lineOffset].toInt() and 0xff
                    compareResult = labelByte - lineByte
                    if (compareResult != 0) break

                    lineOffset++
                    currentByteInLabel++
                    if (lineOffset == lineLength) break

                    if (labels[currentLabel].size == currentByteInLabel) {
                        if (currentLabel == labels.size - 1) break
                        currentLabel++
                        currentByteInLabel = -1
                        expectDot = true
                    }
                }

                // The query sorts before this line, so the search continues in the lower half.
                if (compareResult < 0) {
                    high = mid
                } else if (compareResult > 0) {
                    low = end + 1
                } else {
                    // All compared bytes matched, so the shorter side sorts first. For labels [co,
                    // uk] against the line co, 2 label bytes remain against 0 line bytes, and the
                    // search moves up. The dot is not counted, which affects only ordering, since
                    // an exact match needs both counts at zero.
                    val lineBytesRemaining = lineLength - lineOffset
                    var labelBytesRemaining = labels[currentLabel].size - currentByteInLabel
                    for (index in currentLabel + 1 until labels.size) {
                        labelBytesRemaining += labels[index].size
                    }
                    if (labelBytesRemaining < lineBytesRemaining) {
                        high = mid
                    } else if (labelBytesRemaining > lineBytesRemaining) {
                        low = end + 1
                    } else {
                        return String(bytes, start, lineLength, StandardCharsets.UTF_8)
                    }
                }
            }
            // Reached once the bounds cross without an equal line, which includes an empty table.
            return null
        }

        @JvmStatic
        fun isNotClassPath(path: lf.x_2): Boolean {
            var name = path.a
            var lastSlash = lf.j_2.r(name, mf.c_2.a)
            if (lastSlash == -1) {
                lastSlash = lf.j_2.r(path.a, mf.c_2.b)
            }
            if (lastSlash != -1) {
                name = lf.j_2.x(name, lastSlash + 1, 0, 2)
            } else if (path.f() != null && name.j() == 2) {
                name = lf.j_2.d
            }
            // False only when the name ends in .class, in any letter case.
            return !name.C().endsWith(".class", ignoreCase = true)
        }

        @JvmStatic
        fun createTypeface(familyName: String?, fontWeight: s_2, fontStyle: Int): Typeface {
            // Only style 0 with weight s_2.e and no family returns the shared Typeface.DEFAULT
            // object.
            if (fontStyle == 0 && fontWeight == s_2.e && familyName.isNullOrEmpty()) {
                return Typeface.DEFAULT
            }
            val style = M_2.v(fontWeight, fontStyle)
            if (!familyName.isNullOrEmpty()) {
                // Typeface.create may return a default typeface for an unknown family, which is
                // why m compares the result against both fallbacks.
                return Typeface.create(familyName, style)
            }
            return Typeface.defaultFromStyle(style)
        }

        @JvmStatic
        fun createLinePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            // A single straight segment from the start point to the end point.
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }
    }
}

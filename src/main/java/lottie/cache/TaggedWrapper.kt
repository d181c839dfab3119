/*
 * Wraps one `target` object chosen by the integer `kind` and offers many unrelated operations,
 * each of which casts `target` to the type it needs. The operations cover cache file naming and
 * lookup under the app cache directory, a temp-file writer, disk-space reading, track label
 * strings built from Resources, an EnumMap of policy values with a string encoding, Parcel writes
 * and parsing of boxed cue data. The constructor fixes both `kind` and the target type, so callers
 * may only invoke members that match that target, and any other call fails at the cast. Several
 * interface callbacks follow one pattern: cast target to Tc.d_2, check a condition on its `a`
 * field, then hand a new object to q_2.a.
 */
package lottie.cache

import Aa.x_2
import Ab.J_2
import Ab.s_2
import B6.r_2
import C7.j_2
import Db.o_2
import Fd.f_2
import Fd.p_2
import Fd.q_2
import Kd.h_2
import Lc.N_2
import Uc.i_2
import V6.D0_2
import V6.Q1_2
import V6.W_2
import V6.Y0_2
import V6.l0_2
import V6.r0_2
import android.content.Context
import android.content.res.Resources
import android.graphics.Shader
import android.os.Bundle
import android.os.Parcel
import android.os.StatFs
import android.text.TextUtils
import android.util.SparseArray
import android.view.WindowManager
import lottie.cache.b_2
import com.google.android.gms.internal.ads.Tn
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URL
import java.net.URLConnection
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Collections
import java.util.EnumMap
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import yc.l

/**
 * `kind` never changes after construction, and only onEvent and toString read it to choose
 * behaviour. `target` is mutable, and the Context constructor replaces it after delegating.
 */
class TaggedWrapper(val kind: Int, var target: Any?) :
    r_2,
    C4.d_2,
    l,
    h_2,
    N_2,
    i_2<Uc.h_2> {

    /**
     * Ignores `flag` and leaves target null, so every member that casts target fails until target
     * is assigned.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Delegates with kind 7 and a null target, then builds a chain of objects from the context and
     * stores the outermost one as target. The steps must run in this order because each result
     * feeds the next.
     */
    constructor(context: Context) : this(7, null) {
        val contextInstance = B7.i_2(context)
        val cached = E7.f_2.b(j_2.b)
        val wrapped = C7.c_2(contextInstance)
        val combined = E7.f_2.b(Tn(contextInstance, cached, wrapped))
        target = E7.f_2.b(l3.i_2(combined))
    }

    /**
     * Delegates with a fresh empty EnumMap rather than the argument and then copies the entries
     * in, so later puts through putPolicyStatus or putPolicyValue never touch the caller's map.
     */
    constructor(map: EnumMap<D0_2, V6.i_2>) : this(26, EnumMap<D0_2, V6.i_2>(D0_2::class.java)) {
        @Suppress("UNCHECKED_CAST")
        val enumMap = target as EnumMap<D0_2, V6.i_2>
        enumMap.putAll(map)
    }

    constructor(shader: Shader) : this(15, shader)

    /**
     * Takes the target from initialTarget, so any kind not listed there gets a CookieManager that
     * accepts all cookies.
     */
    constructor(kind: Int) : this(kind, initialTarget(kind))

    constructor(resources: Resources) : this(16, resources)

    constructor(targetDir: File) : this(13, targetDir)

    companion object {
        // Only kinds 3, 11, 19 and 26 get dedicated fresh objects. Every other kind falls through
        // to a CookieManager, including kinds such as 7 or 13 that other constructors use.
        private fun initialTarget(kind: Int): Any =
            when (kind) {
                3 -> A6.g_2(1)
                11 -> o_2()
                19 -> SparseArray<Any?>()
                26 -> EnumMap<D0_2, V6.i_2>(D0_2::class.java)
                else -> CookieManager(null, CookiePolicy.ACCEPT_ALL)
            }

        /**
         * Builds the cache file name for a key; keys that are too long are replaced by their MD5 hex digest.
         */
        @JvmStatic
        fun cacheFileName(key: String, type: b_2, temp: Boolean): String {
            // The suffix comes from the type's `a` field, and a temp file puts '.temp' in front of
            // that suffix, so temp and final names differ only at the end.
            var fileKey = type.a
            if (temp) {
                fileKey = ".temp$fileKey"
            }
            // Every run of non-word characters is removed, so "a-b/c.d" becomes "abcd".
            var sb = key.replace("\\W+".toRegex(), "")
            // The key and suffix share a budget of 242 characters, so with a 5-character suffix
            // the key may keep 237 characters. The 'lottie_cache_' prefix adds 13 more characters
            // on top of that.
            val maxLength = 242 - fileKey.length
            if (sb.length > maxLength) {
                val messageDigest: MessageDigest
                try {
                    messageDigest = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    // If MD5 is unavailable, the key is cut to the budget instead of being hashed.
                    sb = sb.substring(0, maxLength)
                    return "lottie_cache_$sb$fileKey"
                }
                val digest = messageDigest.digest(sb.toByteArray(Charset.defaultCharset()))
                val sb2 = StringBuilder()
                for (b in digest) {
                    // Each digest byte becomes two lowercase hex digits, giving 32 characters for
                    // the 16-byte digest. A negative byte prints as its unsigned value, so -1
                    // gives "ff".
                    sb2.append(String.format("%02x", b))
                }
                sb = sb2.toString()
            }
            return "lottie_cache_$sb$fileKey"
        }
    }

    /**
     * Probes JSON, ZIP and GZIP in that order and returns the first file that exists, so the JSON
     * file wins when several exist for one key. Temp files never match because temp is false here.
     */
    fun findCachedFile(key: String): File? {
        val cacheFile = File(getNetworkCacheDir(), cacheFileName(key, b_2.JSON, false))
        if (cacheFile.exists()) {
            return cacheFile
        }
        val cacheFile2 = File(getNetworkCacheDir(), cacheFileName(key, b_2.ZIP, false))
        if (cacheFile2.exists()) {
            return cacheFile2
        }
        val cacheFile3 = File(getNetworkCacheDir(), cacheFileName(key, b_2.GZIP, false))
        if (cacheFile3.exists()) {
            return cacheFile3
        }
        return null
    }

    /**
     * Requires a File target. Any failure, including a wrong target type or a path StatFs rejects,
     * yields null instead of an exception.
     */
    fun getDiskSpace(): Jd.a_2? {
        return try {
            val statFs = StatFs((target as File).absolutePath)
            Jd.a_2(statFs.totalBytes, statFs.availableBytes)
        } catch (th: Throwable) {
            null
        }
    }

    /**
     * Builds a label for a track from fields that use -1 for unknown; each part is added only when
     * its value is known. Requires a Resources target.
     */
    fun getTrackDescription(format: s_2): String {
        val resources = target as Resources
        val mimeType = format.n
        val bitrate = format.j
        val channels = format.D
        val height = format.v
        val width = format.u
        val codecs = format.k
        var trackType = J_2.i(mimeType)
        // When J_2.i gives -1, the type is inferred instead: a non-null J_2.j on codecs gives 2,
        // otherwise a non-null J_2.b gives 1, otherwise a known width or height gives 2, otherwise
        // a known channel count or E gives 1, and failing all of these the type is -1.
        if (trackType == -1) {
            trackType =
                if (J_2.j(codecs) == null) {
                    if (J_2.b(codecs) == null) {
                        if (width != -1 || height != -1) {
                            2
                        } else if (channels == -1 && format.E == -1) {
                            -1
                        } else {
                            1
                        }
                    } else {
                        1
                    }
                } else {
                    2
                }
        }
        val description =
            when (trackType) {
                // Type 2 joins the role flags, the dimensions and the bitrate in millions, so
                // 2500000 becomes 2.5.
                2 -> joinNonEmpty(
                    getRoleFlagsDescription(format),
                    if (width != -1 && height != -1) resources.getString(2131951911, width, height) else "",
                    if (bitrate != -1) resources.getString(2131951909, bitrate / 1E06f) else "",
                )
                1 -> joinNonEmpty(
                    getLanguageDescription(format),
                    if (channels != -1 && channels >= 1) {
                        // The channel count picks the string: 1 and 2 each have their own, 6 and 7
                        // share one, 8 has its own, and every other positive count uses the
                        // remaining string.
                        resources.getString(
                            when (channels) {
                                1 -> 2131951910
                                2 -> 2131951921
                                6, 7 -> 2131951923
                                8 -> 2131951924
                                else -> 2131951922
                            },
                        )
                    } else {
                        ""
                    },
                    if (bitrate != -1) resources.getString(2131951909, bitrate / 1E06f) else "",
                )
                else -> getLanguageDescription(format)
            }
        // An empty description falls back to a string that holds the raw language code, or to a
        // fixed string when that code is null or blank.
        if (description.length != 0) {
            return description
        }
        val language = format.d
        if (language != null && !language.trim { it <= ' ' }.isEmpty()) {
            return resources.getString(2131951926, language)
        }
        return resources.getString(2131951925)
    }

    /**
     * Folds the non-empty items from left to right: the first becomes the result, and each later
     * item is combined with it through a two-argument format string, so ("", "a", "b") gives
     * format("a", "b"). Empty items are skipped, and no items give "". The Resources cast happens
     * only once a second non-empty item appears.
     */
    fun joinNonEmpty(vararg items: String): String {
        var str = ""
        for (s2 in items) {
            if (s2.length > 0) {
                str =
                    if (TextUtils.isEmpty(str)) {
                        s2
                    } else {
                        (target as Resources).getString(2131951908, str, s2)
                    }
            }
        }
        return str
    }

    /**
     * Both countDown and releaseLatch lower the latch count by one, and a call at zero has no
     * effect.
     */
    fun countDown() {
        (target as CountDownLatch).countDown()
    }

    fun releaseLatch() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Requires a URL target, which toString also assumes for kind 17. URL.openConnection creates
     * the connection object but does not connect it.
     */
    @Throws(IOException::class)
    fun openConnection(): URLConnection {
        return (target as URL).openConnection()
    }

    /**
     * Reads a Context from the `b` field of an A5.e_2 target. A plain file holding the directory's
     * name is deleted first so that mkdirs can create the directory. The File is returned whether
     * or not mkdirs succeeded.
     */
    fun getNetworkCacheDir(): File {
        val context = (target as A5.e_2).b as Context
        val file = File(context.cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Calls fetchInternal with an empty extra map and discards its result.
     */
    suspend fun awaitFetch(key: String, type: String) {
        fetchInternal(key, type)
    }

    /**
     * Writes to the temp name for the key and type, copying 1024-byte chunks until read returns
     * -1. The nested finally blocks close the output and then the input even when copying throws,
     * so this method always closes the caller's stream. A failure can leave a partial file behind.
     */
    @Throws(IOException::class)
    fun writeTempCacheFile(key: String, stream: InputStream, type: b_2): File {
        val fileName = cacheFileName(key, type, true)
        val file = File(getNetworkCacheDir(), fileName)
        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    /**
     * Casts target to l0_2, takes the `f` field of its `b` holder as r0_2 and passes it to r0_2.l
     * before use. The channel depends on level: level 1 uses n, 2 picks h, i or g from z and z1, 4
     * uses o, 5 picks k, l or j in the same way, and 3 or any other level uses m. For example,
     * level 2 with z false and z1 true picks g.
     */
    fun logMessage(level: Int, message: String, args: List<*>, z: Boolean, z1: Boolean) {
        val holder = target as l0_2
        val logger = (holder.b as r0_2).f
        r0_2.l(logger)
        val channel: W_2 =
            when (level - 1) {
                0 -> logger.n
                1 -> if (z) logger.h else if (!z1) logger.i else logger.g
                3 -> logger.o
                4 -> if (z) logger.k else if (!z1) logger.l else logger.j
                else -> logger.m
            }
        // One to three arguments are passed separately, while zero or more than three arguments
        // pass only the message and drop the arguments.
        when (args.size) {
            1 -> channel.b(args[0], message)
            2 -> channel.c(args[0], args[1], message)
            3 -> channel.d(message, args[0], args[1], args[2])
            else -> channel.a(message)
        }
    }

    fun onEvent(
        s: String?,
        bundle: Bundle?,
        str2: String?,
    ) {
        // Kind 28 expects a Y0_2 target and throws on any non-empty s; every other kind expects a
        // Q1_2 target.
        when (kind) {
            28 -> {
                val service = target as Y0_2
                if (!TextUtils.isEmpty(s)) {
                    throw IllegalStateException("Unexpected call on client side")
                }
                service.O("auto", bundle, "_err")
            }
            else -> {
                val service = target as Q1_2
                // An empty s only leads to a log line when `l` is non-null; otherwise nothing
                // happens.
                if (TextUtils.isEmpty(s)) {
                    val measurement = service.l
                    if (measurement != null) {
                        val logger = measurement.f
                        r0_2.l(logger)
                        logger.g.b(str2, "AppId not known when logging event")
                    }
                } else {
                    // A non-empty s is wrapped with this object and the other arguments into a
                    // B7.k, which goes to T on the result of service.c().
                    service.c().T(B7.k(this, s, str2, bundle))
                }
            }
        }
    }

    fun putPolicyStatus(
        d0_: D0_2,
        type: Int,
    ) {
        // Maps a code to a V6.i_2 value. Both -20 and 0 give API, and an unknown code stores UNSET
        // rather than failing. A repeated key overwrites the earlier value.
        val valueOf =
            when (type) {
                -30 -> V6.i_2.TCF
                -20 -> V6.i_2.API
                -10 -> V6.i_2.MANIFEST
                0 -> V6.i_2.API
                30 -> V6.i_2.INITIALIZATION
                else -> V6.i_2.UNSET
            }
        @Suppress("UNCHECKED_CAST")
        (target as EnumMap<D0_2, V6.i_2>).put(d0_, valueOf)
    }

    fun putPolicyValue(
        d0_: D0_2,
        i_: V6.i_2,
    ) {
        @Suppress("UNCHECKED_CAST")
        (target as EnumMap<D0_2, V6.i_2>).put(d0_, i_)
    }

    override fun a(
        list: ArrayList<*>,
        z: Boolean,
    ) {
        (target as D4.e_2).c
        list.size
        // When z is true, removes every element of the list from target's `a` collection while
        // holding that collection's monitor. When z is false, the collection is left unchanged.
        if (z) {
            synchronized((target as D4.e_2).a) {
                (target as D4.e_2).a.removeAll(list)
            }
            return
        }
    }

    /**
     * Like c, f, g and onAdLoaded, this posts a Tc.a_2 with its own code only after its guard on
     * `a` returns true. The codes are 2 here, 5 for c, 0 for f, 3 for g and 4 for onAdLoaded.
     */
    override fun b(adView: Uc.h_2) {
        val adListener = target as Tc.d_2
        if (!adListener.a.o()) return
        q_2.a(Tc.a_2(adListener, 2))
    }

    override fun c(adView: Uc.h_2) {
        val adListener = target as Tc.d_2
        if (!adListener.a.r()) return
        q_2.a(Tc.a_2(adListener, 5))
    }

    override fun d(
        adView: Uc.h_2,
        error: f_2,
    ) {
        val adListener = target as Tc.d_2
        // Posts a Tc.c_2 carrying the error with code 1 when d(false) passes. The method p posts
        // the same type with code 0 and no guard.
        if (!adListener.a.d(false)) return
        q_2.a(Tc.c_2(adListener, error, 1))
    }

    /**
     * Returns the Shader target whatever z is.
     */
    override fun e(z: Boolean): Shader = target as Shader

    override fun f(adView: Uc.h_2) {
        val adListener = target as Tc.d_2
        if (!adListener.a.f(false)) return
        q_2.a(Tc.a_2(adListener, 0))
    }

    override fun g(adView: Uc.h_2) {
        val adListener = target as Tc.d_2
        if (!adListener.a.f(true)) return
        q_2.a(Tc.a_2(adListener, 3))
    }

    override fun h(
        adView: Uc.h_2,
        actionEvent: Wd.a_2,
        error: f_2?,
    ) {
        val adListener = target as Tc.d_2
        // Skips posting while `a.f` holds true, the reverse of the other guards, which post only
        // on a true result.
        if (adListener.a.f.get()) return
        q_2.a(A9.a_2(12, adListener, actionEvent, error))
    }

    override fun i(e_: A5.e_2) {
        // Passes the WindowManager target's default display to e_.e.
        val windowManager = target as WindowManager
        @Suppress("DEPRECATION")
        e_.e(windowManager.defaultDisplay)
    }

    override fun j() {
    }

    override fun k(data: ByteArray, offset: Int, length: Int, outputOptions: yc.k, output: Db.e_2<yc.a_2>) {
        // Requires an o_2 target, which kind 11 creates. Each top-level box yields at most one
        // cue, and every cue is delivered in a single call to output at the end.
        val buffer = target as o_2
        buffer.D(data, offset + length)
        buffer.F(offset)
        val cues = ArrayList<Cb.b_2>()
        while (buffer.a() > 0) {
            Db.a_2.b("Incomplete Mp4Webvtt Top Level box header found.", buffer.a() >= 8)
            // `remaining` starts at the box size and is reduced by 8 for the header and by each
            // child's full size, so the inner loop ends once the children are used up.
            var remaining = buffer.g()
            // 'vttc' box holding one cue
            if (buffer.g() == 1987343459) {
                remaining -= 8
                var charSequence: CharSequence? = null
                var cueBuilder: Cb.a_2? = null
                while (remaining > 0) {
                    Db.a_2.b("Incomplete vtt cue box header found.", remaining >= 8)
                    val boxSize = buffer.g()
                    val boxType = buffer.g()
                    remaining -= 8
                    // The payload length leaves out the 8 header bytes, so a child of size 20
                    // gives a 12-byte UTF-8 string read from `a` starting at `b`.
                    val payloadLength = boxSize - 8
                    val payload = String(buffer.a, buffer.b, payloadLength, StandardCharsets.UTF_8)
                    buffer.G(payloadLength)
                    remaining -= payloadLength
                    // 'sttg' box with cue settings
                    if (boxType == 1937011815) {
                        val cueInfo = Hc.g_2()
                        Hc.h_2.e(payload, cueInfo)
                        cueBuilder = cueInfo.a()
                        // A settings child replaces any earlier builder, and continue skips the
                        // text check. Children of any other type are ignored once their payload
                        // has been taken.
                        continue
                    }
                    // 'payl' box with cue text
                    if (boxType == 1885436268) {
                        charSequence = Hc.h_2.f(null, payload.trim { it <= ' ' }, Collections.EMPTY_LIST)
                    }
                }
                // A cue with no text child gets empty text, and a cue with no settings child is
                // built from a default Hc.g_2, so each cue box yields exactly one cue.
                val text: CharSequence = charSequence ?: ""
                val cue: Cb.b_2
                if (cueBuilder != null) {
                    cueBuilder.a = text
                    cue = cueBuilder.a()
                } else {
                    val cueInfo = Hc.g_2()
                    cueInfo.c = text
                    cue = cueInfo.a().a()
                }
                cues.add(cue)
                continue
            }
            // For any other box the 8 header bytes are already counted, so only the rest of its
            // size is skipped.
            remaining -= 8
            buffer.G(remaining)
        }
        // Passes the same constant for both long arguments, whatever the cue count, even when the
        // list is empty.
        output.accept(yc.a_2(cues, -9223372036854775807L, -9223372036854775807L))
    }

    override fun l(adView: Uc.h_2) {
        val adListener = target as Tc.d_2
        // Calls b.e() first and then may post two events in order: code 0 when f(false) passes and
        // code 1 when q() passes. Both can fire in one call.
        adListener.b.e()
        val state = adListener.a
        if (state.f(false)) {
            q_2.a(Tc.a_2(adListener, 0))
        }
        if (!state.q()) return
        q_2.a(Tc.a_2(adListener, 1))
    }

    fun dispatch(value: Int, enabled: Boolean) {
        // Calls a(value) on the A6.g_2 target, which kind 3 creates, only when enabled is true.
        val handler = target as A6.g_2
        if (enabled) {
            handler.a(value)
            return
        }
    }

    /**
     * Requires a Resources target through joinNonEmpty. A missing code or 'und' gives no language
     * name. Otherwise the language's display name gets its first code point upper-cased, so
     * "français" becomes "Français". The Locale.Category form is used only when Db.v_2.a is at
     * least 24.
     */
    fun getLanguageDescription(format: s_2): String {
        val languageCode = format.d
        val label = format.b
        var displayName: String
        if (!TextUtils.isEmpty(languageCode) && "und" != languageCode) {
            val locale = Locale.forLanguageTag(languageCode)
            val displayLocale =
                if (Db.v_2.a >= 24) {
                    Locale.getDefault(Locale.Category.DISPLAY)
                } else {
                    Locale.getDefault()
                }
            displayName = locale.getDisplayName(displayLocale)
            if (!TextUtils.isEmpty(displayName)) {
                try {
                    // offsetByCodePoints treats a first character outside the BMP as one unit. If
                    // the name cannot be split, the catch leaves it unchanged.
                    val offsetByCodePoints = displayName.offsetByCodePoints(0, 1)
                    displayName = displayName.substring(0, offsetByCodePoints).uppercase(displayLocale) +
                        displayName.substring(offsetByCodePoints)
                } catch (e: IndexOutOfBoundsException) {
                }
            } else {
                displayName = ""
            }
        } else {
            displayName = ""
        }
        val str3 = joinNonEmpty(displayName, getRoleFlagsDescription(format))
        // When neither the language name nor the role flags give any text, the label is used
        // instead, and a null or empty label gives "".
        return if (TextUtils.isEmpty(str3)) {
            if (TextUtils.isEmpty(label)) "" else label
        } else {
            str3
        }
    }

    fun getRoleFlagsDescription(format: s_2): String {
        val resources = target as Resources
        val i2 = format.f
        val id = format.f
        // Appends one string for each set bit of format.f in a fixed order: 2, 4, 8, then 0x440,
        // where either 0x40 or 0x400 is enough. Flags 6 give the first two strings joined.
        var string = if ((i2 and 2) != 0) resources.getString(2131951912) else ""
        if ((id and 4) != 0) {
            string = joinNonEmpty(string, resources.getString(2131951915))
        }
        if ((id and 8) != 0) {
            string = joinNonEmpty(string, resources.getString(2131951914))
        }
        if ((id and 0x440) != 0) {
            return joinNonEmpty(string, resources.getString(2131951913))
        }
        return string
    }

    override fun onAdLoaded(adView: Uc.h_2) {
        val adListener = target as Tc.d_2
        if (!adListener.a.d(true)) return
        q_2.a(Tc.a_2(adListener, 4))
    }

    override fun p(adView: Uc.h_2, error: f_2) {
        val adListener = target as Tc.d_2
        q_2.a(Tc.c_2(adListener, error, 0))
    }

    /**
     * writeByte and writeFloat both require a Parcel target and append at the parcel's current
     * position.
     */
    fun writeByte(value: Byte) {
        (target as Parcel).writeByte(value)
    }

    override fun s(
        adView: Uc.h_2,
        p_: p_2?,
        adInfo: ud.r_2?,
    ) {
        val adListener = target as Tc.d_2
        // Calls a.j() with no guard, then posts a Tc.b_2 with code 0 and both optional values,
        // either of which may be null.
        adListener.a.j()
        q_2.a(Tc.b_2(0, adListener, p_, adInfo))
    }

    fun writeFloat(value: Float) {
        (target as Parcel).writeFloat(value)
    }

    override fun toString(): String =
        when (kind) {
            17 -> (target as URL).toString()
            // Encodes kind 26 as "1" followed by one `a` value for each D0_2 constant in
            // declaration order, with missing keys written as UNSET. With two constants and only
            // the first set to API, the result is "1" + API.a + UNSET.a.
            26 -> {
                @Suppress("UNCHECKED_CAST")
                val enumMap = target as EnumMap<D0_2, V6.i_2>
                val builder = StringBuilder("1")
                for (d0_ in D0_2.values()) {
                    var source = enumMap[d0_]
                    if (source == null) {
                        source = V6.i_2.UNSET
                    }
                    builder.append(source.a)
                }
                builder.toString()
            }
            else -> super.toString()
        }

    override fun u(): Int = 2

    // Writes a type code (0, 1 or 2) followed by the float value unless the type is 0
    fun writeTypedFloat(value: Long) {
        // The code depends only on u1.o_2.b(value): 0 when it matches 0, 1 or 2 for the two other
        // constants, and 0 for any other result. That last case still writes the float.
        val type = u1.o_2.b(value)
        val isZeroType = u1.p_2.a(type, 0L)
        var typeCode = 0
        if (!isZeroType) {
            if (u1.p_2.a(type, 4294967296L)) {
                typeCode = 1
            } else if (u1.p_2.a(type, 8589934592L)) {
                typeCode = 2
            }
        }
        writeByte(typeCode.toByte())
        // The float follows the code byte, so a reader must read the byte first. This condition
        // repeats the isZeroType check.
        if (!u1.p_2.a(u1.o_2.b(value), 0L)) {
            writeFloat(u1.o_2.c(value))
        }
    }

    override fun x(
        adView: Uc.h_2,
        privacySheetParams: ud.Y_2,
    ) {
        val adListener = target as Tc.d_2
        // Posts a Bd.f_2 with code 1 and no guard. The method y posts code 2 only while `a.f` is
        // false.
        q_2.a(Bd.f_2(adListener, 1, privacySheetParams))
    }

    override fun y(
        adView: Uc.h_2,
        brokenCreativeEvent: ud.o_2,
    ) {
        val adListener = target as Tc.d_2
        if (adListener.a.f.get()) return
        q_2.a(Bd.f_2(adListener, 2, brokenCreativeEvent))
    }

    suspend fun fetchInternal(
        key: String,
        type: String,
        doubleKey: Map<String, Any?> = emptyMap(),
    ): Any? {
        // Runs the x_2 block on Dispatchers.IO with the key, this object, the type and the extra
        // map. The caller is suspended until the block finishes, and its result is returned.
        return withContext(Dispatchers.IO, x_2(key, this, type, doubleKey, null))
    }
}

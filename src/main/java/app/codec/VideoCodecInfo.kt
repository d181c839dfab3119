/*
 * VideoCodecInfo keeps one nullable string, classDiscriminator, and each method reads it in its
 * own way: as a join separator, as a purchase token, as a required identifier, or as a property
 * name that polymorphic serializers must not use. The constructors, fromBitstream and the two
 * setters are the only writers. toPurchaseParams and buildIdentifier throw unless the field was
 * set first. fromBitstream builds a codec string from two header bits fields and stores it through
 * the byte-tagged constructor. The two companion registration hooks have empty bodies.
 */
package app.codec

import parsing.BitReader
import builder.Builder
import purchaseparams.PurchaseParams
import text.StringUtils
import common.CommonUtils
import Ne.b_2
import ze.c_2
import app.rollout.FloatUtils
import java.io.IOException
import java.util.Objects

class VideoCodecInfo {
    @JvmField
    var classDiscriminator: String? = null

    /**
     * Stores s as given, null included; fromBitstream picks this overload by passing a zero byte.
     */
    constructor(s: String?, b: Byte) {
        this.classDiscriminator = s
    }

    /**
     * Both branches store identifier, but only values other than 1 run the requireNonNull check
     * first.
     */
    constructor(identifier: String, videoEncoderSettings: Int) {
        if (videoEncoderSettings != 1) {
            Objects.requireNonNull(identifier)
            this.classDiscriminator = identifier
        } else {
            this.classDiscriminator = identifier
        }
    }

    constructor(videoEncoderSettings: Int) {}

    constructor() {}

    companion object {
        fun createBuilder(): Builder {
            return Builder()
        }

        // Builds a Dolby Vision codec string from the profile and level bits.
        fun fromBitstream(reader: BitReader): VideoCodecInfo? {
            // Skips two bytes, so the codec and level come from the third and fourth bytes after
            // the reader's position.
            reader.skipBytes(2)
            val header = reader.readUnsignedByte()
            val codec = header shr 1
            // The level has six bits: the top five bits of the fourth byte plus the low bit of the
            // header as bit 5. Example: header 0x10 and next byte 0x30 give codec 8 and level 6.
            val level = (reader.readUnsignedByte() shr 3 and 0x1f) or ((header and 1) shl 5)

            // Any codec outside 4, 5, 7, 8, 9 and 10 (for example 6 or 11) makes the method return
            // null instead of an object.
            val prefix = when (codec) {
                4, 5, 7, 8 -> "dvhe"
                9 -> "dvav"
                10 -> "dav1"
                else -> return null
            }

            // Codecs and levels below 10 get ".0" so they keep two digits. In the example above
            // the builder holds "dvhe.08", and level 6 is passed with ".0".
            val levelSuffix = StringUtils.formatWithPrefix(
                level, if (level < 10) ".0" else ".", CommonUtils.toBuilder(prefix)
                    .append(if (codec < 10) ".0" else ".").append(codec)
            )

            return VideoCodecInfo(levelSuffix, 0.toByte())
        }

        fun registerDefaultDeserializer(
            baseClass: c_2<*>,
            defaultDeserializerProvider: Function1<*, *>
        ) {
            // empty
        }

        fun registerDefaultSerializer(
            baseClass: c_2<*>,
            defaultSerializerProvider: Function1<*, *>
        ) {
            // empty
        }
    }

    /**
     * Writes the first element, then the separator before each later one. An empty iterator writes
     * nothing, a null element throws from requireNonNull, and a null separator is appended as the
     * text "null".
     */
    fun appendWithSeparator(builder: StringBuilder, iterator: Iterator<Any>) {
        try {
            if (iterator.hasNext()) {
                val o = iterator.next()
                Objects.requireNonNull(o)
                builder.append(if (o is CharSequence) o else o.toString())
                while (iterator.hasNext()) {
                    builder.append(classDiscriminator)
                    val o2 = iterator.next()
                    Objects.requireNonNull(o2)
                    builder.append(if (o2 is CharSequence) o2 else o2.toString())
                }
            }
        } catch (e: IOException) {
            throw AssertionError(e)
        }
    }

    /**
     * Throws IllegalArgumentException when no token was set; otherwise copies the string into a
     * new PurchaseParams.
     */
    fun toPurchaseParams(): PurchaseParams {
        val str: String = if (this.classDiscriminator != null) {
            this.classDiscriminator!!
        } else {
            throw IllegalArgumentException("Purchase token must be set")
        }

        val billingParams = PurchaseParams()
        billingParams.token = (str)
        return billingParams
    }

    /**
     * Builds the list of missing property names; only the identifier is checked, so the failure
     * message is "Missing required properties: identifier".
     */
    fun buildIdentifier(): FloatUtils {
        var missing = ""
        if (classDiscriminator == null) {
            missing += " identifier"
        }
        if (missing.isEmpty()) {
            return FloatUtils(classDiscriminator!!)
        }
        throw IllegalStateException("Missing required properties:$missing")
    }

    fun getClassDiscriminator(): String? {
        return this.classDiscriminator
    }

    /**
     * Example: with separator "," the list [1, "a"] gives "1,a", and an empty list gives "".
     */
    fun join(list: List<Any>): String {
        val it: Iterator<Any> = list.iterator()
        val result = StringBuilder()
        appendWithSeparator(result, it)
        return result.toString()
    }

    fun checkPolymorphicRegistration(
        baseClass: c_2<*>,
        actualClass: c_2<*>,
        actualSerializer: b_2<*>
    ) {
        val descriptor = actualSerializer.descriptor
        val kind = descriptor.d()
        // The first check rejects kinds that the message calls not concrete; the second rejects
        // further kinds that cannot take a discriminator.
        if (kind is Pe.d_2 || kind == Pe.k.l) {
            throw java.lang.IllegalArgumentException("Serializer for " + (actualClass as kotlin.jvm.internal.i_2).c() + " can't be registered as a subclass for polymorphic serialization " +
                    "because its kind " + kind + " is not concrete. To work with multiple hierarchies, register it as a base class.")
        }
        if (kind == Pe.m_2.m || kind == Pe.m_2.n || kind is Pe.g_2 || kind is Pe.l) {
            throw java.lang.IllegalArgumentException(
                "Serializer for " + (actualClass as kotlin.jvm.internal.i_2).c() +
                        " of kind $kind cannot be serialized polymorphically with class discriminator."
            )
        }
        // Any serialized property whose name equals the discriminator is rejected, because it
        // would clash with the discriminator key.
        val elementsCount = descriptor.e()
        for (i in 0 until elementsCount) {
            val name = descriptor.f(i)
            if (name == classDiscriminator) {
                throw java.lang.IllegalArgumentException(
                    "Polymorphic serializer for $actualClass has property '$name' that conflicts with JSON class discriminator. " +
                            "You can either change class discriminator in JsonConfiguration, rename property with @SerialName " +
                            "annotation or fall back to array polymorphism"
                )
            }
        }
    }

    @kotlin.jvm.JvmName(name = "setClassDiscriminator")
    fun setClassDiscriminator(discriminator: String?) {
        // Rejects null with NullPointerException, unlike assignClassDiscriminator, which lets null
        // in so later reads in toPurchaseParams or buildIdentifier throw.
        if (discriminator == null) {
            throw NullPointerException("Null identifier")
        }
        this.classDiscriminator = discriminator
    }

    @kotlin.jvm.JvmName(name = "assignClassDiscriminator")
    fun assignClassDiscriminator(discriminator: String?) {
        classDiscriminator = discriminator
    }
}

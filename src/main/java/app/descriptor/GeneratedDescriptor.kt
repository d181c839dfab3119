/*
 * Describes a serializable type from a DescriptorBuilder's collected elements. The constructor
 * copies the builder's lists into arrays and derives a name set and a name-to-index map, so
 * lookups by index read the arrays and lookups by name read the map. elementsCount is passed
 * separately, and it is the count that equals and toString iterate over. Equality compares the
 * serial name, the type parameters and each element's serial name and kind. The hash is computed
 * once, from the type parameters only, which equal descriptors always share.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.descriptor

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.internal.CachedNames
import kotlinx.serialization.internal.hashCodeImpl

internal class GeneratedDescriptor(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: DescriptorBuilder,
) : SerialDescriptor, CachedNames {

    override val annotations: List<Annotation> = builder.annotations

    /**
     * Served as serialNames for the CachedNames interface.
     */
    private val elementNameSet: HashSet<String> = builder.elementNames.toHashSet()

    @JvmField
    val elementNames = builder.elementNames.toTypedArray()

    @JvmField
    val elementDescriptors = builder.elementDescriptors.toTypedArray()

    @JvmField
    val elementAnnotations = builder.elementAnnotations.toTypedArray()

    @JvmField
    val elementOptional = builder.elementOptional.toBooleanArray()

    /**
     * toMap would let a later duplicate overwrite an earlier index, but the builder already
     * rejects duplicate names.
     */
    @JvmField
    val indexByName: Map<String, Int> = elementNames.withIndex().map { (i, name) -> name to i }.toMap()

    @JvmField
    val typeParameterDescriptors = typeParameters.toTypedArray()

    override val isNullable: Boolean get() = false

    override val isInline: Boolean get() = false

    /**
     * Lazy, so the hash is computed on first use and then reused.
     */
    private val hashCodeLazy = lazy { hashCodeImpl(typeParameterDescriptors) }

    override val serialNames: Set<String> get() = elementNameSet

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other is GeneratedDescriptor)
            if (serialName != other.serialName) false
            else if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) false
            else if (elementsCount != other.elementsCount) false
            else {
                var equal = true
                for (index in 0 until elementsCount)
                    // Elements are compared shallowly, by the serial name and kind of their
                    // descriptors, not by the element names or annotations.
                    if (elementDescriptors[index].serialName != other.getElementDescriptor(index).serialName
                        || elementDescriptors[index].kind != other.getElementDescriptor(index).kind
                    ) {
                        equal = false
                        break
                    }
                equal
            }
        else false
    }

    override fun hashCode(): Int =
        hashCodeLazy.value

    override fun getElementName(index: Int): String = elementNames[index]

    // -3 marks an unknown element name
    override fun getElementIndex(name: String): Int =
        indexByName[name] ?: -3

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]
    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    /**
     * Lists each element as its name and its descriptor's serial name, for example Point(x:
     * kotlin.Int, y: kotlin.Int).
     */
    override fun toString(): String =
        (0 until elementsCount).joinToString(", ", "$serialName(", ")") { index -> getElementName(index) + ": " + getElementDescriptor(index).serialName }
}

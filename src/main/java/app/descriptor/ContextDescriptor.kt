/*
 * Wraps a GeneratedDescriptor with a KClass. Every element query, the kind and the annotations
 * pass through to the wrapped descriptor. Only the serial name changes: it gains the class's
 * simple name in angle brackets. Nullability and inlining are always reported false.
 */
package app.descriptor

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlin.reflect.KClass

@PublishedApi
internal class ContextDescriptor(
    private val original: GeneratedDescriptor,
    @JvmField public val kClass: KClass<*>,
) : SerialDescriptor {

    /**
     * Built once, so "Box" with class Item gives "Box<Item>"; a class with no simple name, such as
     * an anonymous one, gives "Box<null>".
     */
    private val name: String = original.serialName + "<" + kClass.simpleName + ">"

    override val serialName: String
        get() = name

    override fun getElementIndex(name: String) = original.getElementIndex(name)

    override val kind
        get() = original.kind

    override val elementsCount: Int
        get() = original.elementsCount

    override fun getElementName(index: Int) = original.getElementName(index)

    override fun getElementAnnotations(index: Int): List<Annotation> =
        original.getElementAnnotations(index)

    override val annotations: List<Annotation>
        get() = original.annotations

    override fun getElementDescriptor(index: Int): SerialDescriptor =
        original.getElementDescriptor(index)

    override fun isElementOptional(index: Int) = original.isElementOptional(index)

    override val isInline
        get() = false

    override val isNullable
        get() = false

    /**
     * Equal only to another ContextDescriptor with an equal wrapped descriptor and the same class.
     * Equal wrapped descriptors share a serial name, so equal instances also get the same derived
     * name and the same hashCode.
     */
    override fun equals(other: Any?): Boolean {
        val that = other as? ContextDescriptor ?: return false
        return original == that.original &&
                that.kClass == kClass
    }

    override fun hashCode(): Int {
        var result = kClass.hashCode()
        result = result * 31 + name.hashCode()
        return result
    }

    override fun toString(): String =
        "ContextDescriptor(kClass: $kClass, original: $original)"
}

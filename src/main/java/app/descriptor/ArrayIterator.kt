/*
 * Walks one of six sources through a single Iterator<Any>: a descriptor's element descriptors, a
 * generated descriptor's element names, or the items of a byte, short, int or long array. Each
 * constructor stores its source with a kind tag, and hasNext and next branch on that tag and cast
 * the source back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.descriptor

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal class ArrayIterator : Iterator<Any> {
    private val source: Any
    private var index: Int = 0
    /**
     * Kind tags are 0 for a descriptor, 1 for a generated descriptor, 2 for bytes, 3 for ints and
     * 4 for longs; shorts use 5 and are reached through the else branches.
     */
    private val kind: Int

    constructor(array: ByteArray) {
        kind = 2
        source = array
    }

    constructor(array: ShortArray) {
        kind = 5
        source = array
    }

    constructor(array: IntArray) {
        kind = 3
        source = array
    }

    constructor(array: LongArray) {
        kind = 4
        source = array
    }

    constructor(descriptor: SerialDescriptor) {
        kind = 0
        source = descriptor
        // Descriptor kinds count down, so index holds how many elements are left and hasNext needs
        // only index > 0.
        index = descriptor.elementsCount
    }

    constructor(generatedDescriptor: PluginGeneratedSerialDescriptor) {
        kind = 1
        source = generatedDescriptor
        // Uses the same countdown over the element names.
        index = generatedDescriptor.elementsCount
    }

    override fun hasNext() = when(kind) {
        0 -> index > 0
        1 -> index > 0
        2 -> index < (source as ByteArray).size
        3 -> index < (source as IntArray).size
        4 -> index < (source as LongArray).size
        else -> index < (source as ShortArray).size
    }

    override fun next() = when(kind) {
        // elementsCount - index turns the countdown into forward order: with 3 elements, index 3,
        // 2, 1 yields elements 0, 1, 2.
        0 -> (source as SerialDescriptor).let { it.getElementDescriptor(it.elementsCount - index--) }
        1 -> (source as PluginGeneratedSerialDescriptor).let { it.getElementName(it.elementsCount - index--) }
        2 -> {
            // Array values come out unsigned, so a byte of -1 yields UByte 255.
            if (index >= (source as ByteArray).size) throw NoSuchElementException(index.toString())
            (source as ByteArray)[index++].toUByte()
        }
        3 -> {
            if (index >= (source as IntArray).size) throw NoSuchElementException(index.toString())
            (source as IntArray)[index++].toUInt()
        }
        4 -> {
            if (index >= (source as LongArray).size) throw NoSuchElementException(index.toString())
            (source as LongArray)[index++].toULong()
        }
        else -> {
            if (index >= (source as ShortArray).size) throw NoSuchElementException(index.toString())
            (source as ShortArray)[index++].toUShort()
        }
    }
}

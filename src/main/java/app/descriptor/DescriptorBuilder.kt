/*
 * Collects the elements of a descriptor under construction into parallel lists, one entry per
 * element in the order added, which GeneratedDescriptor then copies into arrays.
 */
package app.descriptor

import kotlinx.serialization.descriptors.SerialDescriptor

internal class DescriptorBuilder(
    @JvmField val serialName: String
) {
    @JvmField val elementNames = ArrayList<String>()
    @JvmField val elementNameSet = hashSetOf<String>()
    @JvmField val elementDescriptors = ArrayList<SerialDescriptor>()
    @JvmField val elementAnnotations = ArrayList<List<Annotation>>()
    @JvmField val elementOptional = ArrayList<Boolean>()
    @JvmField var annotations = emptyList<Annotation>()

    fun addElement(
        elementName: String,
        descriptor: SerialDescriptor,
        annotations: List<Annotation> = emptyList()
    ) {
        // The name set rejects a duplicate before any list changes, so the parallel lists keep
        // equal lengths; every element starts as not optional.
        if (!elementNameSet.add(elementName)) {
            throw IllegalArgumentException("Element with name '$elementName' is already registered in $serialName")
        }

        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
        elementAnnotations.add(annotations)
        elementOptional.add(false)
    }
}

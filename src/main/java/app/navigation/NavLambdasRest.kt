package app.navigation

import ads.AdLoaderCallback

import app.dispatch.CodeUtils
import app.ui.compose.LanguageItem
import app.ui2.DescriptorSupplier
import app.ui2.rowItemContent
import app.ui2.secondRowItemContent

import com.appsflyer.internal.connectors.callbacks.BillingLibraryAsyncListenersImpl

import json.ElementFactory
import json.JsonElementValue

import jsonformat.JsonKeys

import lazylist.LazyListScope

import navigation.PopUpToBuilder

import selection.SelectionMap

import serialization.SerialDescriptorBuilder

import snapshots.ListenerEntry
import snapshots.ListenerRegistry

import tracking.TrackedItem

import java.util.Arrays

/**
 * Each kind expects a specific argument type; passing another type makes the cast throw
 * ClassCastException. Kinds 0-9 and 11-13 are the built [NavLambdas] (moved there whole).
 */
class NavLambdasRest(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            10 -> {
                (p1 as PopUpToBuilder).inclusive = true
                return Unit
            }
            14 -> {
                p1 as SerialDescriptorBuilder
                return Unit
            }
            15 -> {
                p1 as Boolean
                return Unit
            }
            16, 20 -> {
                p1 as Int
                return "icon"
            }
            // An empty map gives null. Otherwise "name", "code" and "flag" must be present with
            // these types, or the casts throw.
            17 -> return (p1 as Map<*, *>).takeIf { it.isNotEmpty() }?.let {
                LanguageItem((it["name"] as String), (it["code"] as String), (it["flag"] as Int))
            }
            18 -> {
                LazyListScope.item(p1 as LazyListScope, 10, rowItemContent)
                return Unit
            }
            19 -> {
                LazyListScope.item(p1 as LazyListScope, 10, secondRowItemContent)
                return Unit
            }
            21 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                var value = entry.value
                // The output has the form "key : value", e.g. "ids : [1, 2]".
                val builder = CodeUtils.builderOf(key, " : ")
                // Arrays are printed by content instead of identity
                if (value is Array<*>) {
                    value = Arrays.toString(value)
                }
                return builder.append(value).toString()
            }
            22 -> {
                val builder = p1 as SerialDescriptorBuilder
                // The element order fixes each element's index in the descriptor, so it must not
                // be rearranged.
                SerialDescriptorBuilder.element(builder, "JsonPrimitive", ElementFactory(DescriptorSupplier(8)))
                SerialDescriptorBuilder.element(builder, "JsonNull", ElementFactory(DescriptorSupplier(9)))
                SerialDescriptorBuilder.element(builder, "JsonLiteral", ElementFactory(DescriptorSupplier(10)))
                SerialDescriptorBuilder.element(builder, "JsonObject", ElementFactory(DescriptorSupplier(11)))
                SerialDescriptorBuilder.element(builder, "JsonArray", ElementFactory(DescriptorSupplier(12)))
                return Unit
            }
            23 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonElementValue
                val builder = StringBuilder()
                // The key is quoted and the value printed as is, e.g. "a":1.
                JsonKeys.printQuoted(builder, key)
                return builder.append(':').append(value).toString()
            }
            24 -> return BillingLibraryAsyncListenersImpl.a(p1 as AdLoaderCallback)
            25 -> return SelectionMap(p1 as Map<*, *>)
            26 -> return p1
            27 -> {
                synchronized(ListenerRegistry.lock) {
                    val listeners = ListenerRegistry.listeners
                    // The size is read once before the loop, so listeners added during the loop
                    // are not called in this pass.
                    val size = listeners.size
                    for (i in 0 until size) {
                        (listeners[i] as Function1<Any?, Any?>).invoke(p1)
                    }
                }
                return Unit
            }
            28 -> {
                p1 as ListenerEntry
                return Unit
            }
            else -> return (p1 as TrackedItem).javaClass.simpleName
        }
    }
}

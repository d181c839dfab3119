package app.jsonpath

import C4.H_2
import N4.a_2
import android.util.SparseArray
import m6.C_2
import sf.s_2
import t8.I_2
import t8.g0_2
import t8.o_2
import t8.z_2
import tc.W_2
import java.net.URL
import java.util.Arrays

/**
 * State object shared by several unrelated uses; [kind] records which constructor created it
 * and selects what [toString] returns.
 */
class JsonPathState {

  /**
   * Set per constructor: 0, 1, 2, 4 or 5. Only the (Byte, Int) constructor can set 3, the one
   * value for which toString returns a JSONPath.
   */
  val kind: Int
  @JvmField var data: Any? = null

  @JvmField var position = 0

  @JvmField var extra: Any? = null

  constructor(min: Byte, kind: Int) {
    this.kind = kind
  }

  constructor(source: fc.g_2) {
    kind = 0
    extra = H_2().apply { b = a_2() }
    data = source
    position = 1
  }

  constructor(size: Int) {
    kind = 4
    // Two slots per pair, so size pairs fit before put has to grow the array.
    data = arrayOfNulls<Any>(size * 2)
    position = 0
  }

  constructor(min: C_2, limit: Int, code: String) {
    kind = 2
    data = min
    position = limit
    extra = code
  }

  constructor(url: URL, limit: Int, abbreviationIndex: kotlin.collections.Map<*, *>) {
    kind = 1
    data = url
    position = limit
    extra = abbreviationIndex
  }

  constructor(min: W_2) {
    kind = 5
    data = SparseArray<Any>()
    extra = min
    // -1 marks that nothing has been read yet. valueAt then starts its walk at index 0.
    position = -1
  }

  /**
   * Builds from the alternating keys and values stored in [data].
   *
   * @param min if a stored error in [extra] shall be thrown
   */
  fun build(min: Boolean): g0_2 {
    if (min) {
      val result = extra as I_2?
      if (result != null) {
        throw result.a()
      }
    }
    // The build call receives this object, so the stored error is checked again after it.
    val lineColumn = g0_2.f(position, data as Array<Any>, this)
    if (min) {
      val result = extra as I_2?
      if (result != null) {
        throw result.a()
      }
    }
    return lineColumn
  }

  /**
   * Returns the value whose span contains the given key, remembering the last index read.
   */
  fun valueAt(min: Int): Any? {
    val data = data as SparseArray<Any>
    if (position == -1) {
      position = 0
    }
    // SparseArray keys are sorted. The cursor walks back while the key is below the current span
    // start, then forward while the next key is at or below it. Example: with keys 0, 10, 20, key
    // 15 lands on index 1. A key below the first key returns the first value.
    while (position > 0 && min < data.keyAt(position)) {
      --position
    }
    while (position < data.size() - 1 && min >= data.keyAt(position + 1)) {
      ++position
    }

    return data.valueAt(position)
  }

  /**
   * Convert to JSONPath.
   *
   * @return JSONPath expression
   */
  fun toJsonPath(): String {
    val buf = java.lang.StringBuilder("$")
    // position is the top index, so levels 0 through position are written.
    val stackDepth = position + 1
    for (i in 0..<stackDepth) {
      val node = (data as Array<Any>)[i]
      if (node is of.g_2) {
        if (node.d() == of.k.f) {
          // Nodes whose d() is of.k.f get a bracketed index, skipped when it is -1. Other of.g_2
          // nodes get a dotted name only for an index of 0 or more.
          if ((extra as IntArray)[i] != -1) {
            buf.append("[").append((extra as IntArray)[i]).append("]")
          }
        } else {
          val index = (extra as IntArray)[i]
          if (index >= 0) {
            buf.append('.').append(node.f(index))
          }
        }
      } else if (node !== s_2.a) {
        buf.append("['").append(node).append("']")
      }
    }
    return buf.toString()
  }

  /**
   * Add key/value pair.
   *
   * @param key key
   * @param value value
   */
  fun put(key: Any, value: Any?) {
    // position counts pairs. Example: at position 3 this needs 8 slots and writes indices 6 and 7.
    val newCapacity = (position + 1) * 2
    if (newCapacity > (data as Array<Any>).size) {
      val newArray = Arrays.copyOf(data as Array<Any>, z_2.f((data as Array<Any>).size, newCapacity))
      data = newArray
    }
    o_2.d(key, value)
    (data as Array<Any>)[position * 2] = key
    (data as Array<Any>)[position * 2 + 1] = value
    ++position
  }

  /**
   * Add entries.
   *
   * @param min entry set
   */
  fun putAll(min: MutableSet<out MutableMap.MutableEntry<out Any, Any?>>) {
    if (min is kotlin.collections.Collection<*>) {
      // Grows once for all entries, so the following puts need not reallocate.
      val newCapacity = (position + min.size) * 2
      if (newCapacity > (data as Array<Any>).size) {
        data = Arrays.copyOf(data as Array<Any>, z_2.f((data as Array<Any>).size, newCapacity))
      }
    }
    for ((key, value) in min) {
      this.put(key, value)
    }
  }

  override fun toString(): String {
    return if (kind == 3) {
      this.toJsonPath()
    } else {
      super.toString()
    }
  }
}

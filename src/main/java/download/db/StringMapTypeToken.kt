/*
 * Gson type token carrying the generic type Map<String, String>.
 */
package download.db

internal class StringMapTypeToken : com.google.gson.reflect.TypeToken<Map<String, String>>()

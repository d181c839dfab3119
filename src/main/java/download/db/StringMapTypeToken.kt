package download.db

/**
 * Concrete subclass that fixes the type argument to Map<String, String>.
 */
internal class StringMapTypeToken : g9.a_2<Map<String, String>>()

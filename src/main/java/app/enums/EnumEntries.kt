/*
 * A read-only list view over the constants of one enum type.
 */
package app.enums

interface EnumEntries<E : Enum<E>> : List<E>

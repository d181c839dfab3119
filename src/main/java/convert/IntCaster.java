/*
 * Contract for turning an arbitrary object into an Integer.
 */
package convert;

public interface IntCaster {

    Integer toInteger(Object o);

}

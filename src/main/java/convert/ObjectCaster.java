/*
 * Returns the object cast to one boxed type per method when its runtime type matches, else null;
 * nothing is parsed or widened.
 */
package convert;

public final class ObjectCaster implements IntCaster {

    public Double toDouble(Object o) {
        if (o instanceof Double) {
            return (Double) o;
        }
        return null;
    }

    public Float toFloat(Object o) {
        if (o instanceof Float) {
            return (Float) o;
        }
        return null;
    }

    public String toText(Object o) {
        if (o instanceof String) {
            return (String)o;
        }
        return null;
    }

    @Override
    public Integer toInteger(Object o) {
        // So a Long 5L or a String "5" yields null.
        if (o instanceof Integer) {
            return (Integer) o;
        }
        return null;
    }

}

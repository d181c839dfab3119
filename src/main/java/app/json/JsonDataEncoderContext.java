/*
 * Writes Java values as JSON through Android's JsonWriter, picking a shape for each value. Null,
 * numbers, booleans and strings become literals, arrays and collections become JSON arrays, and
 * maps become objects. Any other type goes, in order, to a registered struct encoder, a registered
 * scalar encoder, an enum number or name, or the fallback encoder. Struct encoders call back into
 * the add methods, and addObject and map values pass through encodeField into encodeValue, so
 * nesting depth follows the data. skipNulls decides whether null fields are dropped or written as
 * an explicit null.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import encoding.BaseEncoder;
import encoding.EncoderException;
import encoding.FieldInfo;
import encoding.ScalarEncoder;
import encoding.ScalarEncoderContext;
import encoding.StructEncoder;
import encoding.StructEncoderContext;

public final class JsonDataEncoderContext
implements StructEncoderContext,
ScalarEncoderContext {
    public final JsonWriter writer;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final StructEncoder fallbackEncoder;
    public final boolean skipNulls;
    public final boolean active;

    /**
     * The Writer is wrapped in a new JsonWriter, and nothing in this class flushes or closes it.
     */
    public JsonDataEncoderContext(Writer writer, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean skipNulls) {
        this.active = true;
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.skipNulls = skipNulls;
    }

    @Override
    public final StructEncoderContext addLong(FieldInfo field, long l) throws IOException {
        String string = field.name;
        this.ensureActive();
        this.writer.name(string);
        this.ensureActive();
        this.writer.value(l);
        return this;
    }

    @Override
    public final StructEncoderContext addInt(FieldInfo field, int n) throws IOException {
        String string = field.name;
        this.ensureActive();
        this.writer.name(string);
        this.ensureActive();
        this.writer.value(n);
        return this;
    }

    @Override
    public final StructEncoderContext addDouble(FieldInfo field, double d) throws IOException {
        String string = field.name;
        this.ensureActive();
        this.writer.name(string);
        this.ensureActive();
        this.writer.value(d);
        return this;
    }

    @Override
    public final ScalarEncoderContext writeString(String string) throws IOException {
        this.ensureActive();
        this.writer.value(string);
        return this;
    }

    @Override
    public final StructEncoderContext addBoolean(FieldInfo field, boolean bl) throws IOException {
        String string = field.name;
        this.ensureActive();
        this.writer.name(string);
        this.ensureActive();
        this.writer.value(bl);
        return this;
    }

    @Override
    public final ScalarEncoderContext writeBoolean(boolean bl) throws IOException {
        this.ensureActive();
        this.writer.value(bl);
        return this;
    }

    @Override
    public final StructEncoderContext addObject(FieldInfo field, Object object) throws IOException {
        this.encodeField(object, field.name);
        return this;
    }

    /**
     * The checks run in a fixed order and the first match wins. For example, a Map whose class
     * also has a registered struct encoder is still written as a plain object, and an enum with a
     * registered scalar encoder uses that encoder rather than its name.
     */
    public final JsonDataEncoderContext encodeValue(Object obj) throws IOException {
        JsonWriter jsonWriter = this.writer;
        // Null is written as a JSON null even when skipNulls is set, because skipping happens only
        // at field level in encodeField; a null array element therefore still appears as null.
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        if (obj instanceof Number) {
            jsonWriter.value((Number)obj);
            return this;
        }
        if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[])obj;
                this.ensureActive();
                // Flag 2 is Base64.NO_WRAP, so the whole byte array becomes one base64 string with
                // no line breaks; for example, bytes 1, 2, 3 become "AQID".
                jsonWriter.value(Base64.encodeToString(bytes, 2));
                return this;
            }
            // Primitive arrays are written element by element, while Number[] and other reference
            // arrays recurse through encodeValue for each element.
            jsonWriter.beginArray();
            int n2 = 0;
            if (obj instanceof int[]) {
                int[] ints = (int[])obj;
                int n = ints.length;
                while (n2 < n) {
                    jsonWriter.value(ints[n2]);
                    ++n2;
                }
            } else if (obj instanceof long[]) {
                long[] longs = (long[])obj;
                int n = longs.length;
                while (n2 < n) {
                    long l = longs[n2];
                    this.ensureActive();
                    jsonWriter.value(l);
                    ++n2;
                }
            } else if (obj instanceof double[]) {
                double[] doubles = (double[])obj;
                int n = doubles.length;
                while (n2 < n) {
                    jsonWriter.value(doubles[n2]);
                    ++n2;
                }
            } else if (obj instanceof boolean[]) {
                boolean[] booleans = (boolean[])obj;
                int n = booleans.length;
                while (n2 < n) {
                    jsonWriter.value(booleans[n2]);
                    ++n2;
                }
            } else if (obj instanceof Number[]) {
                Number[] numbers = (Number[])obj;
                int n = numbers.length;
                while (n2 < n) {
                    this.encodeValue(numbers[n2]);
                    ++n2;
                }
            } else {
                Object[] objects = (Object[])obj;
                int n = objects.length;
                while (n2 < n) {
                    this.encodeValue(objects[n2]);
                    ++n2;
                }
            }
            jsonWriter.endArray();
            return this;
        }
        if (obj instanceof Collection) {
            Collection collection = (Collection)obj;
            // Collection elements are written in the collection's iteration order.
            jsonWriter.beginArray();
            for (Object element : collection) {
                this.encodeValue(element);
            }
            jsonWriter.endArray();
            return this;
        }
        // Map keys must be Strings. The cast throws ClassCastException for any other key, and that
        // exception is rethrown as EncoderException naming the key and its class.
        if (obj instanceof Map) {
            Map map = (Map)obj;
            jsonWriter.beginObject();
            for (Object item : map.entrySet()) {
                Map.Entry entry = (Map.Entry)item;
                Object key = entry.getKey();
                try {
                    this.encodeField(entry.getValue(), (String)key);
                }
                catch (ClassCastException classCastException) {
                    throw new EncoderException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", new Object[]{key, key.getClass()}), classCastException);
                }
            }
            jsonWriter.endObject();
            return this;
        }
        // Lookup uses the exact runtime class, so a subclass of a registered type does not match
        // and falls through to the later checks.
        BaseEncoder encoder = (StructEncoder)this.objectEncoders.get(obj.getClass());
        if (encoder != null) {
            jsonWriter.beginObject();
            encoder.encode(obj, this);
            jsonWriter.endObject();
            return this;
        }
        // A scalar encoder gets no surrounding beginObject and writes its own bare value through
        // writeString or writeBoolean.
        encoder = (ScalarEncoder)this.valueEncoders.get(obj.getClass());
        if (encoder != null) {
            encoder.encode(obj, this);
            return this;
        }
        if (obj instanceof Enum) {
            // An enum implementing NumberedEnumValue is written as its number; any other enum is
            // written as its name().
            if (obj instanceof NumberedEnumValue) {
                int n3 = ((NumberedEnumValue)obj).getNumber();
                this.ensureActive();
                jsonWriter.value(n3);
                return this;
            }
            String string = ((Enum)obj).name();
            this.ensureActive();
            jsonWriter.value(string);
            return this;
        }
        // When the fallback is a MapEntryEncoder of kind 0, encode throws EncoderException after
        // beginObject has already been written.
        jsonWriter.beginObject();
        this.fallbackEncoder.encode(obj, this);
        jsonWriter.endObject();
        return this;
    }

    /**
     * This guard runs before every name and value written from the add and write methods.
     */
    public final void ensureActive() {
        if (!this.active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    /**
     * With skipNulls set, a null value writes nothing, not even its name; without it, the name is
     * followed by null. A null field "tag" is omitted in the first case and written as "tag":null
     * in the second.
     */
    public final JsonDataEncoderContext encodeField(Object object, String string) throws IOException {
        boolean bl = this.skipNulls;
        JsonWriter jsonWriter = this.writer;
        if (bl) {
            if (object == null) {
                return this;
            }
            this.ensureActive();
            jsonWriter.name(string);
            this.encodeValue(object);
            return this;
        }
        this.ensureActive();
        jsonWriter.name(string);
        if (object == null) {
            jsonWriter.nullValue();
            return this;
        }
        this.encodeValue(object);
        return this;
    }
}

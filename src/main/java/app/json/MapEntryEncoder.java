/*
 * A struct encoder whose behaviour is chosen by kind. Kind 1 writes a Map.Entry as two fields, key
 * and value, through the context's addObject. Kind 0 and any other value throw EncoderException
 * naming the object's class, which makes them usable as a last-resort encoder when no other
 * encoder matched.
 */
package app.json;

import java.io.IOException;
import java.util.Map;

import encoding.EncoderException;
import encoding.StructEncoder;
import encoding.StructEncoderContext;
import mapentry.MapEntryFields;

public final class MapEntryEncoder implements StructEncoder {

    public final int kind;

    public MapEntryEncoder(int i) {
        this.kind = i;
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.kind) {
            case 0:
                throw new EncoderException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                StructEncoderContext context = (StructEncoderContext) obj2;
                context.addObject(MapEntryFields.KEY, entry.getKey());
                context.addObject(MapEntryFields.VALUE, entry.getValue());
                return;
            default:
                throw new EncoderException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}

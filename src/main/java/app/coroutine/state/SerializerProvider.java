/*
 * Returns the shared SerializerHolder.INSTANCE on every call rather than building a new
 * serializer.
 */
package app.coroutine.state;

import org.jetbrains.annotations.NotNull;

import serial.ValueSerializer;

public final class SerializerProvider {

    @NotNull
	public final ValueSerializer serializer()
    {
        return SerializerHolder.INSTANCE;
    }
    
}

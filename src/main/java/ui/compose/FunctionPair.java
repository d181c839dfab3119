/*
 * Adapts two Kotlin function objects to the Transformation interface. apply hands the context and
 * value to the two-argument transformer, and map hands a value to the one-argument mapper. Each
 * result is returned as is.
 */
package ui.compose;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import transform.Transformation;
import transform.TransformContext;

public final class FunctionPair implements Transformation {
    public final Function2 transformer;
    public final Function1 mapper;

    public FunctionPair(Function2 transformer, Function1 mapper) {
        this.transformer = transformer;
        this.mapper = mapper;
    }

    @Override // transform.Transformation
    public final Object apply(TransformContext transformContext, Object obj) {
        return this.transformer.invoke(transformContext, obj);
    }

    @Override // transform.Transformation
    public final Object map(Object obj) {
        return this.mapper.invoke(obj);
    }
}

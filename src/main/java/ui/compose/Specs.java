/*
 * Holds a fixed table of transformation specs built once in the static initializer. Each spec is
 * either a SpecEntry made from a first function, the constant 17 and a second function, or a
 * FunctionPair joining a transformer with a mapper. resolve applies a Transformation to a value
 * and falls back to Boolean.FALSE when the input or the result is null.
 */
package ui.compose;

import app.coroutines.CoroutineHook;

import shared.DarkModeDetector;

import spec.SpecEntry;

import transform.Transformation;
import transform.TransformContext;

public abstract class Specs {
    /**
     * Field numbers do not follow the numbers passed to the constructed functions. Every field is
     * final and set only in the static block, so the table is fixed once the class initializes.
     */
    public static final SpecEntry spec0;
    public static final SpecEntry spec1;
    public static final SpecEntry spec10;
    public static final SpecEntry spec11;
    public static final SpecEntry spec12;
    public static final SpecEntry spec13;
    public static final SpecEntry spec14;
    /**
     * FunctionPair implements Transformation, so these specs can be passed straight to resolve.
     */
    public static final FunctionPair spec15;
    public static final FunctionPair spec16;
    public static final FunctionPair spec17;
    public static final FunctionPair spec18;
    public static final SpecEntry spec19;
    public static final SpecEntry spec2;
    public static final SpecEntry spec20;
    public static final FunctionPair spec21;
    public static final FunctionPair spec22;
    public static final FunctionPair spec23;
    public static final SpecEntry spec24;
    public static final SpecEntry spec25;
    public static final SpecEntry spec26;
    public static final FunctionPair spec27;
    public static final FunctionPair spec28;
    public static final FunctionPair spec29;
    public static final SpecEntry spec3;
    public static final SpecEntry spec4;
    public static final SpecEntry spec5;
    public static final SpecEntry spec6;
    public static final SpecEntry spec7;
    public static final SpecEntry spec8;
    public static final SpecEntry spec9;

    static {
        new SpecEntry(new CoroutineHook(22), 17, new DarkModeDetector(16));
        // Every SpecEntry in this block is built with the same middle argument 17; only the
        // functions around it differ.
        spec0 = new SpecEntry(new CoroutineHook(29), 17, new DarkModeDetector(28));
        spec1 = new SpecEntry(new ApplyFunction(11), 17, new MapFunction(10));
        spec2 = new SpecEntry(new ApplyFunction(18), 17, new MapFunction(12));
        spec3 = new SpecEntry(new ApplyFunction(20), 17, new MapFunction(13));
        spec4 = new SpecEntry(new CoroutineHook(27), 17, new DarkModeDetector(25));
        spec5 = new SpecEntry(new ApplyFunction(8), 17, new MapFunction(6));
        spec6 = new SpecEntry(new ApplyFunction(19), 17, new MapFunction(14));
        spec7 = new SpecEntry(new ApplyFunction(21), 17, new MapFunction(15));
        spec8 = new SpecEntry(new ApplyFunction(22), 17, new DarkModeDetector(15));
        spec9 = new SpecEntry(new CoroutineHook(23), 17, new DarkModeDetector(17));
        spec10 = new SpecEntry(new CoroutineHook(24), 17, new DarkModeDetector(18));
        spec11 = new SpecEntry(new CoroutineHook(25), 17, new DarkModeDetector(19));
        spec12 = new SpecEntry(new CoroutineHook(26), 17, new DarkModeDetector(20));
        spec13 = new SpecEntry(new CoroutineHook(28), 17, new DarkModeDetector(21));
        new SpecEntry(new ApplyFunction(0), 17, new DarkModeDetector(22));
        spec14 = new SpecEntry(new ApplyFunction(1), 17, new DarkModeDetector(23));
        // The only spec built from shared INSTANCE singletons instead of new function objects.
        spec15 = new FunctionPair(MapTransform.INSTANCE, ReduceTransform.INSTANCE);
        spec16 = new FunctionPair(new ApplyFunction(2), new DarkModeDetector(24));
        spec17 = new FunctionPair(new ApplyFunction(3), new DarkModeDetector(26));
        spec18 = new FunctionPair(new ApplyFunction(4), new DarkModeDetector(27));
        spec19 = new SpecEntry(new ApplyFunction(5), 17, new DarkModeDetector(29));
        spec20 = new SpecEntry(new ApplyFunction(6), 17, new MapFunction(0));
        spec21 = new FunctionPair(new ApplyFunction(7), new MapFunction(1));
        spec22 = new FunctionPair(new ApplyFunction(9), new MapFunction(2));
        spec23 = new FunctionPair(new ApplyFunction(10), new MapFunction(3));
        spec24 = new SpecEntry(new ApplyFunction(12), 17, new MapFunction(4));
        spec25 = new SpecEntry(new ApplyFunction(13), 17, new MapFunction(5));
        spec26 = new SpecEntry(new ApplyFunction(14), 17, new MapFunction(7));
        spec27 = new FunctionPair(new ApplyFunction(15), new MapFunction(8));
        spec28 = new FunctionPair(new ApplyFunction(16), new MapFunction(9));
        spec29 = new FunctionPair(new ApplyFunction(17), new MapFunction(11));
    }

    /**
     * Returns the transformed value when both obj and the result of apply are non-null; otherwise
     * it returns Boolean.FALSE. For example, resolve(null, t, ctx) returns FALSE without calling
     * t, and if t.apply returns "x" the result is "x".
     */
    public static final Object resolve(Object obj, Transformation transformation, TransformContext transformContext) {
        // obj is reused to hold the apply result. The && short-circuit keeps a null input from
        // ever reaching apply.
        if (obj != null && (obj = transformation.apply(transformContext, obj)) != null) {
            return obj;
        }
        return Boolean.FALSE;
    }
}

/*
 * Starts one pointer-input gesture setup chosen by kind, casting payload to the type that branch
 * expects; a kind paired with the wrong payload fails with ClassCastException. Each branch hands
 * the scope and continuation to a suspend call. It returns Unit if that call completes without
 * suspending, or the COROUTINE_SUSPENDED marker so the caller resumes later.
 */
package app.dispatch;

import C.p1_2;
import C.q1_2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PointerHandler implements PointerInputEventHandler {

    /**
     * Fixed at construction; selects the branch in invoke and the payload type it needs.
     */
    public final int kind;
    public final Object payload;

    public PointerHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Q0.A_2 scope, Ie.a_2 continuation) {
        Object success;

        // The default label sits mid-switch, but Java matches case labels regardless of their
        // order, so kinds 0 to 6 still reach their own branches and any other kind uses default.
        switch (kind) {
            case 0: {
                NativeAdListener listener = (NativeAdListener) payload;
                success = q1_2.d(scope, new T.b_2(listener, null, 2), continuation);
                return success != Je.a_2.COROUTINE_SUSPENDED ? Unit.a : success;
            }
            default: {
                P.g0_2 source = (P.g0_2) payload;
                success = bf.C_2.l(new H2.p_2(scope, source, null, 4), continuation);

                if (success != Je.a_2.COROUTINE_SUSPENDED) {
                    return Unit.a;
                }
                return success;
            }
            case 6: {
                Function1 function = (Function1) payload;
                // Unlike the other branches, this casts scope to Q0.S_2 and calls Q0 on it, so the
                // scope must be of that type.
                success = ((Q0.S_2) scope).Q0(new T.b_2(function, null, 1), continuation);
                if (success != Je.a_2.COROUTINE_SUSPENDED) {
                    return Unit.a;
                }
                return success;
            }
            case 5: {
                X.c_2 source = (X.c_2) payload;
                success = q1_2.d(scope, new L.f_2(source, null, 1), continuation);
                if (success != Je.a_2.COROUTINE_SUSPENDED) {
                    return Unit.a;
                }
                return success;
            }
            case 4: {
                V.g_2 source = (V.g_2) payload;
                // The drag source is wrapped in a DragHandler before going to q1_2.d.
                DragHandler wrapper = new DragHandler(source);
                success = q1_2.d(scope, new T.b_2(wrapper, null, 0), continuation);

                if (success != Je.a_2.COROUTINE_SUSPENDED) {
                    return Unit.a;
                }
                return success;
            }
            case 3: {
                app.actions.dispatch.Y_2 node = (app.actions.dispatch.Y_2) payload;
                P4.o_2 zValue = node.z;
                app.actions.dispatch.W_2 yValue = node.y;
                // Reads A from the result of W0.l.g on the scope cast to Q0.S_2, then wraps it in
                // an A6.t_2 that is passed along with the node's z and y values.
                X0.T0_2 viewConfiguration = W0.l.g((Q0.S_2) scope).A;
                A6.t_2 contextProvider = new A6.t_2(viewConfiguration);
                success = q1_2.d(scope, new L.f_2(contextProvider, zValue, yValue, null), continuation);

                // A non-suspended result is turned into Unit first, so the next check returns Unit
                // either way.
                if (success != Je.a_2.COROUTINE_SUSPENDED) {
                    success = Unit.a;
                }

                if (success != Je.a_2.COROUTINE_SUSPENDED) {
                    return Unit.a;
                }
                return success;
            }
            case 2: {
                L.G_2 scrollState = (L.G_2) payload;
                success = bf.C_2.l(new GestureLambda(scope, scrollState, null, 15), continuation);

                if (success != Je.a_2.COROUTINE_SUSPENDED) {
                    return Unit.a;
                }
                return success;
            }
            case 1: {
                PanelUtils panel = (PanelUtils) payload;
                PanelGestureBlock block = new PanelGestureBlock(panel, null);
                // Case 1 passes both a PanelGestureBlock and an IndexedCallback(2, panel), each
                // built from the same panel.
                IndexedCallback callback = new IndexedCallback(2, panel);
                C.V_2 detectorConfig = p1_2.a;
                success = bf.C_2.l(new SnapFetchCoroutine(scope, block, null, null, callback, null, 2), continuation);
                if (success != Je.a_2.COROUTINE_SUSPENDED) {
                    success = Unit.a;
                }

                if (success != Je.a_2.COROUTINE_SUSPENDED) {
                    return Unit.a;
                }
                return success;
            }
        }
    }
}

/*
 * Pointer input handler whose invoke runs one of two suspending gesture routines against the
 * pointer scope, chosen by opcode. Opcode 0 passes the two b0_2 states to C.o1_2.d through a
 * PointerGestureLambda with code 2; any other opcode passes an Aa.x_2 built from the scope and the
 * two other values to De.G_2.l.
 */
package app.browser;

import C.o1_2;

import P.h0_2;

import a0.U_2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import g0.b0_2;

import kotlin.Unit;

public final class PointerInputHandler implements PointerInputEventHandler {
    public final int opcode;
    public final Object first;
    public final Object second;

    public PointerInputHandler(Object firstValue, int code, Object secondValue) {
        this.opcode = code;
        this.first = firstValue;
        this.second = secondValue;
    }

    @Override  // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(Q0.A_2 scope, je.a_2 continuation) {
        Object result;
        if(this.opcode != 0) {
            Object scopeResult = De.G_2.l(new Aa.x_2(scope, (h0_2)this.first, (U_2)this.second, null), continuation);
            // COROUTINE_SUSPENDED is returned as is so the caller suspends; any finished result is
            // reported as Unit.
            if(scopeResult == ke.a_2.COROUTINE_SUSPENDED) {
                result = scopeResult;
            }
            else {
                result = Unit.a;
            }

            return result;
        }

        b0_2 firstState = (b0_2)this.first;
        b0_2 secondState = (b0_2)this.second;
        Object gestureResult = o1_2.d(scope, null, null, new PointerGestureLambda(firstState, secondState, 2), continuation, 7);
        if(gestureResult == ke.a_2.COROUTINE_SUSPENDED) {
            result = gestureResult;
        }
        else {
            result = Unit.a;
        }

        return result;
    }
}

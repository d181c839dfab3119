package app.browser;

import A.e0_2;

import G.Y_2;
import G.c0_2;
import G.n0_2;
import G.p0_2;
import G.s0_2;

import android.content.Context;

import d0.j1_2;
import d0.k1_2;
import d0.l1_2;

import app.rollout.A0_2;

import g0.T_2;
import g0.b0_2;
import g0.i0_2;
import g0.q0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Bar content: a full-width column with a background, a row with a back button, text field and
 * action button, then a section driven by state6.
 */
public final class ComposeScreenContent implements Function2 {
    public final long timeoutMillis;
    public final Function1 onBack;
    public final b0_2 state1;
    public final b0_2 state2;
    public final Context context;
    public final b0_2 state3;
    public final b0_2 state4;
    public final b0_2 state5;
    public final b0_2 state6;
    public final i0_2 contentState;

    public ComposeScreenContent(long color, Function1 backAction, b0_2 firstState, b0_2 secondState, Context appContext, b0_2 thirdState, b0_2 fourthState, b0_2 fifthState, b0_2 sixthState, i0_2 content) {
        // This field holds the value passed as color and is only used as the column background.
        this.timeoutMillis = color;
        this.onBack = backAction;
        this.state1 = firstState;
        this.state2 = secondState;
        this.context = appContext;
        this.state3 = thirdState;
        this.state4 = fourthState;
        this.state5 = fifthState;
        this.state6 = sixthState;
        this.contentState = content;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        g0.I_2 composer = (g0.I_2)composerObject;
        int changed = (Integer)changedObject;
        // shouldCompose is false only when the low two bits of changed equal 2. When composer.O
        // says no, the body is skipped via the else branch.
        boolean shouldCompose = (changed & 3) != 2;
        int changedBit = changed & 1;
        B1.c_2 applier = composer.a;
        if(composer.O(changedBit, shouldCompose)) {
            w0.n_2 baseModifier = w0.n_2.a;
            w0.q_2 fullWidth = s0_2.c(baseModifier, 1.0F);
            long backgroundColor = this.timeoutMillis;
            D0.P_2 shape = D0.D_2.b;
            w0.q_2 columnModifier = A.w_2.e(fullWidth, backgroundColor, shape);
            G.x_2 columnPolicy = G.v_2.a(G.j_2.c, w0.b_2.m, composer, 0);
            int columnHash = Long.hashCode(composer.T);
            q0_2 columnLocals = composer.l();
            w0.q_2 columnMaterialized = z1.l.d(composer, columnModifier);
            W0.i_2.d9.getClass();
            W0.C_2 nodeFactory = W0.h_2.b;
            composer.a0();
            if(composer.S) {
                composer.k(nodeFactory);
            }
            else {
                composer.k0();
            }

            // The same four setters run in this order again for the row below.
            W0.g_2 setPolicy = W0.h_2.f;
            g0.h_2.I(composer, columnPolicy, setPolicy);
            W0.g_2 setLocals = W0.h_2.e;
            g0.h_2.I(composer, columnLocals, setLocals);
            Integer columnHashValue = columnHash;
            W0.g_2 setHash = W0.h_2.h;
            g0.h_2.v(composer, columnHashValue, setHash);
            W0.d_2 applyHash = W0.h_2.i;
            g0.h_2.D(composer, applyHash);
            W0.g_2 setModifier = W0.h_2.c;
            g0.h_2.I(composer, columnMaterialized, setModifier);

            // Row holding the back button, the text field and the action button
            w0.q_2 rowModifier = c0_2.p(c0_2.o(s0_2.c(baseModifier, 1.0F), h4.M_2.x(5, composer), 0.0F, 2), 0.0F, h4.M_2.x(8, composer), 0.0F, 0.0F,
                    13);
            w0.f_2 verticalAlignment = w0.b_2.k;
            p0_2 rowPolicy = n0_2.a(G.j_2.a, verticalAlignment, composer, 48);
            int rowHash = Long.hashCode(composer.T);
            q0_2 rowLocals = composer.l();
            w0.q_2 rowMaterialized = z1.l.d(composer, rowModifier);
            composer.a0();
            if(composer.S) {
                composer.k(nodeFactory);
            }
            else {
                composer.k0();
            }

            g0.h_2.I(composer, rowPolicy, setPolicy);
            g0.h_2.I(composer, rowLocals, setLocals);
            A.v_2.z(rowHash, composer, setHash, composer, applyHash);
            g0.h_2.I(composer, rowMaterialized, setModifier);

            I0.b_2 backIcon = h4.M_2.H(2131231104, 0, composer);
            long backTint = A0_2.l(2131100773, composer);
            w0.q_2 backSizeModifier = c0_2.m(s0_2.j(baseModifier, h4.M_2.x(30, composer)), h4.M_2.x(6, composer));
            O.d_2 roundShape = O.e_2.a;
            w0.q_2 backClipModifier = A0.i_2.a(backSizeModifier, roundShape);
            Object rememberedSource = composer.L();
            T_2 emptyValue = g0.m_2.a;
            // A new interaction source is made only when the slot holds emptyValue. Otherwise the
            // stored one is reused.
            E.j_2 interactionSource = (E.j_2)(rememberedSource == emptyValue ? A.v_2.d(composer) : rememberedSource);
            l1_2 indication = k1_2.b(2, D0.w_2.b(A0_2.l(2131099755, composer), 0.2F));
            Function1 backAction = this.onBack;
            boolean backActionChanged = composer.f(backAction);
            Object backClick = composer.L();
            // The back click is rebuilt only when onBack changed or nothing is stored, so
            // recomposition keeps the same instance otherwise.
            if(backActionChanged || backClick == emptyValue) {
                backClick = new Ha.S_2(backAction, 9);
                composer.h0(backClick);
            }

            w0.q_2 backClickable = A.w_2.i(backClipModifier, interactionSource, indication, false, null, (Function0)backClick, 28);
            long transparent = D0.w_2.i;
            d0.T_2.a(backIcon, "Back", A.w_2.e(backClickable, transparent, shape), backTint, composer, 56, 0);
            // The constant weight 1.0 always passes this check. It is the weight given to Y_2
            // below.
            if(!(1.0F > 0.0)) {
                H.a_2.a("invalid weight; must be greater than zero");
            }

            w0.q_2 fieldModifier = c0_2.o(c0_2.o(s0_2.c(new Y_2(1.0F, true), 1.0F), h4.M_2.x(4, composer), 0.0F, 2), 0.0F,
                    h4.M_2.x(8, composer), 1);
            b0_2 fieldState = this.state3;
            app.support2.B_2 fieldValue = (app.support2.B_2)fieldState.getValue();
            Object valueChange = composer.L();
            // Built only when the slot is empty. Later changes to state3 are not compared here.
            if(valueChange == emptyValue) {
                valueChange = new Ha.i_2(fieldState, 18);
                composer.h0(valueChange);
            }

            Function1 onValueChange = (Function1)valueChange;
            b0_2 firstState = this.state1;
            boolean firstChanged = composer.f(firstState);
            b0_2 secondState = this.state2;
            boolean statesChanged = firstChanged | composer.f(secondState);
            Object submitAction = composer.L();
            b0_2 textState;
            // Both branches set textState to fieldState. Only state1 and state2 are compared
            // before reusing the stored submit action.
            if(!statesChanged && submitAction != emptyValue) {
                textState = fieldState;
            }
            else {
                textState = fieldState;
                submitAction = new UrlSubmitAction(textState, firstState, this.state4, secondState, this.state5, 1);
                composer.h0(submitAction);
            }

            N7.b_2.c(fieldModifier, fieldValue, onValueChange, (Function0)submitAction, i4.a_2.K0(2131952330, composer), h4.M_2.H(2131231282, 0, composer), null,
                    null, 0L, 0L, 0L, 0L, null, 0.0F, 0L, null, null, 0, 0, composer, 262528, 0, 524224);
            Context appContext = this.context;
            boolean contextChanged = composer.h(appContext);
            Object actionClick = composer.L();
            // The action click is rebuilt when the context changes or nothing is stored.
            if(contextChanged || actionClick == emptyValue) {
                actionClick = new e0_2(appContext, 15, textState);
                composer.h0(actionClick);
            }

            j1_2.g((Function0)actionClick, A.w_2.e(A0.i_2.a(s0_2.j(baseModifier, h4.M_2.x(30, composer)), roundShape), transparent, shape), false, null, BrowserScreenKt.actionIconContent, composer,
                    196608);
            composer.p(true);
            // state6 is cast to Boolean. Any other stored value throws ClassCastException.
            O0.c_2.e((Boolean)this.state6.getValue(), null, null, null, q0.v_2.d(555801489, new C.B_2(3, this.contentState), composer), composer, 24576,
                    14);
            composer.p(true);
        }
        else {
            composer.R();
        }

        return Unit.a;
    }
}

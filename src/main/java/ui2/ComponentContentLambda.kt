/*
 * Dispatches one three-argument invoke to one of twenty-six bodies chosen by caseIndex, so a
 * single class can serve many small lambdas. Most bodies cast p1 to a receiver, p2 to I_2 (held as
 * composer) and p3 to an Int of flag bits. They run their content only when composer.O accepts
 * those bits, and call composer.R otherwise. Cases 1 and 7 wrap their work between composer.W and
 * composer.p(false) and return a value built from p1, and case 2 passes its arguments to s_2.b.
 * Cases 10, 15 and 22 open a node with composer.a0 and close it with composer.p(true) after their
 * content.
 */
package ui2

import A.u_2
import D0.F_2
import D0.J_2
import D0.x_2
import G.j0_2
import G.l0_2
import W3.r_2
import app.actions.dispatch.f0_2
import app.actions.dispatch.g0_2
import com.bumptech.glide.f_2
import com.ironsource.mediationsdk.s_2
import com.unity3d.mediation.LevelPlay
import d0.A1_2
import d0.P_2
import d0.Z0
import font.AppFonts
import g0.I_2
import g0.l
import i4.H_2
import scaling.ScaledSize
import app.ui2.WebsiteScreensKt
import w0.n_2
import w0.q_2
import y.S_2

/** Several composable lambdas sharing one class; [caseIndex] selects which body runs. */
@Suppress("UNCHECKED_CAST")
class ComponentContentLambda(@JvmField val caseIndex: Int) : Function3<Any?, Any?, Any?, Any?> {
  /**
   * Every cast is unchecked at the call site, so an argument of the wrong type makes that branch
   * throw before any composer call is made. Cases 1, 2 and 7 return a computed value; every other
   * branch, including else, returns Unit.
   */
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    // Read once and shared by most branches as the starting modifier; case 10 re-reads n_2.a into
    // baseModifier and case 16 uses n_2.a directly.
    val modifier = n_2.a
    when (caseIndex) {
      0 -> {
        val it = p1 as ColorItem
        val composer = p2 as I_2
        var _diu_ = p3 as Int
        // When bits 0x6 are clear, one of them is filled in from composer.f(it): 0x4 when it
        // returns true, 0x2 when false. Example: p3 = 0 and f false gives 0x2.
        if (_diu_ and 0x6 == 0) _diu_ = _diu_ or if (composer.f(it)) 0x4 else 0x2
        // Continuing the example, 0x2 and 0x13 = 0x2, which differs from 0x12, so the second
        // argument is true. Only 0x12, 0x32 and the like (bits 0x2 and 0x10 set, bits 0x1 and 0x4
        // clear) give false.
        if (composer.O(_diu_ and 0x1, _diu_ and 0x13 != 0x12)) {
          G.n_2.a(
              u_2.e(
                  l0_2.c(l0_2.b(G.c_2.l(modifier, Dimens.horizontalPadding, 0.0f, 2), 1.0f), Dimens.itemHeight),
                  it.color,
                  F_2.b
              ),
              composer,
              0
          )
        } else composer.R()
        return Unit
      }
      1 -> {
        val p_s_ = p1 as q_2
        val composer = p2 as I_2
        p3 as Int
        // Opened here with a fixed key and matched by composer.p(false) below; the calls in
        // between use that group.
        composer.W(-2126899193)
        // The colour comes from the f0_2 value that composer.j returns for g0_2.a, so it can
        // differ from one call to the next.
        val color = (composer.j(g0_2.a) as f0_2).a
        val changed = composer.e(color)
        var e: Any? = composer.L()
        // A new value from P.c_2 is built only when composer.e(color) returns true or the slot
        // still holds l.a. Otherwise the stored one from composer.L() is reused. h0 stores the new
        // one so the next call can reuse it.
        if (changed || e === l.a) {
          e = P.c_2(color, 0)
          composer.h0(e)
        }
        // The stored value is cast to Function1, applied to modifier through A0.h_2.e, and the
        // result goes into p_s_.h. That call's return value is the result of this branch.
        val result = p_s_.h(A0.h_2.e(modifier, e as Function1<Any?, Unit>))
        composer.p(false)
        return result
      }
      2 -> {
        // The only branch that never touches a composer; a non-String p3 or non-Int p2 throws
        // here.
        return s_2.b(p1 as LevelPlay.AdFormat, p2 as Int, p3 as String)
      }
      3 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        // Same idea as case 0 with mask 0x11. Example: flags 0x10 give 0x10, so the second
        // argument is false; flags 0x11 give 0x11, which is not 0x10, so it is true.
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          val text = H_2.C(2131951812, composer)
          val color = x_2.e
          val fontSize = ScaledSize.sp(11, composer)
          val fontFamily = AppFonts.family
          A1_2.b(text, null, color, fontSize, null, l1.s_2.h, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null,
              composer, 1769856, 0, 130962)
        } else composer.R()
        return Unit
      }
      4 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          val painter = gb.c_2.Q(2131231652, 0, composer)
          val color = x_2.e
          // The painter and the text below share the colour x_2.e, so icon and label are drawn in
          // one colour.
          P_2.a(painter, null, l0_2.i(modifier, ScaledSize.dp(18, composer)), color, composer, 3128, 0)
          // Spacer-like call between the painter and the text; its width comes from
          // ScaledSize.dp(8).
          G.c_2.c(composer, l0_2.l(modifier, ScaledSize.dp(8, composer)))
          val fontSize = ScaledSize.sp(12, composer)
          val fontFamily = AppFonts.family
          A1_2.b("Play", null, color, fontSize, null, l1.s_2.h, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null,
              composer, 1769862, 0, 130962)
        } else composer.R()
        return Unit
      }
      5 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          val text = H_2.C(2131951678, composer)
          val fontSize = ScaledSize.sp(11, composer)
          val fontWeight = l1.s_2.h
          // Unlike case 3, no font family is passed here, so the family argument stays null.
          A1_2.b(text, null, x_2.e, fontSize, null, fontWeight, null, f_2.y(8589934592L, 0.1f), null, null, 0L, 0,
              false, 0, 0, null, composer, 12779904, 0, 130898)
        } else composer.R()
        return Unit
      }
      6 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          val text = H_2.C(2131951753, composer)
          val fontSize = ScaledSize.sp(11, composer)
          val fontWeight = l1.s_2.h
          // Uses the same string resource id as cases 8 and 11, each with different styling
          // arguments.
          A1_2.b(text, null, f_2.j(2131100774, composer), fontSize, null, fontWeight, null, f_2.y(8589934592L, 0.1f),
              null, null, 0L, 0, false, 0, 0, null, composer, 12779520, 0, 130898)
        } else composer.R()
        return Unit
      }
      7 -> {
        val p_s_ = p1 as q_2
        val composer = p2 as I_2
        p3 as Int
        // Paired with composer.p(false) below, as in case 1.
        composer.W(-1571244262)
        // shift is built from the range -300 to 1000 and a spec made from 1000 and S_2.Restart;
        // its d.value is read twice below.
        val shift = y.d_2.c(
            y.d_2.i("", composer, 0),
            -300.0f,
            1000.0f,
            y.d_2.g(y.d_2.k(1000, 0, null, 6), S_2.Restart, 0L, 4),
            "",
            composer,
            29064,
            0
        )
        // The first and third colours use the same constant, so the three-stop list is symmetric
        // around the middle colour.
        val colors = arrayOf(
            x_2(F_2.d(4292927712L)),
            x_2(F_2.d(4294309365L)),
            x_2(F_2.d(4292927712L))
        )
        val list = listOf(*colors)
        // Gradient start and end offsets, each packed as two floats (x in the high bits, y in the low bits)
        val startX = (shift.d.value as Number).toFloat().toRawBits().toLong()
        // The x offset goes into the high 32 bits and 0 into the low 32 bits. The mask keeps the
        // low half within 32 bits. Without it, a float with its sign bit set would sign-extend and
        // fill the high half with ones.
        val start = (0.0f.toRawBits().toLong() and 0xffffffffL) or (startX shl 32)
        // The end x is always the start x plus 300, and the end y is fixed at 300. Example: shift
        // 0 gives start (0, 0) and end (300, 300); shift -300 gives start (-300, 0) and end (0,
        // 300).
        val end = (((shift.d.value as Number).toFloat() + 300.0f).toRawBits().toLong() shl 32) or
            (300.0f.toRawBits().toLong() and 0xffffffffL)
        // The J_2 built from the list and both packed offsets is applied to p_s_ through u_2.d,
        // and that value is returned.
        val result = u_2.d(p_s_, J_2(list, start, end))
        composer.p(false)
        return result
      }
      8 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          // Cases 8 and 9 differ only in string id. Both take their font family from resource
          // 2131296257 via j4.a_2.G and H_2.a.
          A1_2.b(H_2.C(2131951753, composer), null, f_2.j(2131100774, composer), ScaledSize.sp(11, composer), null,
              null, H_2.a(j4.a_2.G(2131296257, null, 14)), 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
              130994)
        } else composer.R()
        return Unit
      }
      9 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          A1_2.b(H_2.C(2131951858, composer), null, f_2.j(2131100774, composer), ScaledSize.sp(11, composer), null,
              null, H_2.a(j4.a_2.G(2131296257, null, 14)), 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
              130994)
        } else composer.R()
        return Unit
      }
      10 -> {
        val it = p1 as G.v_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          // The card's height and width come from ScaledSize.dp(100) and ScaledSize.dp(130), and
          // 16 dp is passed to G.c_2.l along with 0 and 2.
          val height = ScaledSize.dp(100, composer)
          val baseModifier = n_2.a
          val cardModifier = G.c_2.l(
              l0_2.l(l0_2.c(baseModifier, height), ScaledSize.dp(130, composer)),
              ScaledSize.dp(16, composer),
              0.0f,
              2
          )
          val arrangement = G.i_2.a
          // The measure policy gets 4 dp of spacing from G.i_2.g and alignment w0.b_2.m;
          // arrangement above is read but not passed on.
          val measurePolicy = G.s_2.a(G.i_2.g(ScaledSize.dp(4, composer)), w0.b_2.m, composer, 48)
          val hashCode = composer.T.hashCode()
          val localMap = composer.l()
          val materialized = w0.a_2.c(composer, cardModifier)
          val nodeFactory = W0.h_2.b
          // The order is fixed: open with a0, then k(nodeFactory) when composer.S is true or k0
          // otherwise. After that come five setter calls for policy, local map, hash code, N and
          // the materialized modifier. Only then is the content emitted, and composer.p(true) at
          // the end closes it.
          composer.a0()
          if (composer.S) composer.k(nodeFactory) else composer.k0()
          g0.g_2.S(composer, measurePolicy, W0.h_2.f)
          g0.g_2.S(composer, localMap, W0.h_2.e)
          g0.g_2.F(composer, hashCode, W0.h_2.h)
          g0.g_2.N(composer, W0.h_2.i)
          g0.g_2.S(composer, materialized, W0.h_2.c)
          // The composition is loaded from raw resource 2131886088. Its value is passed both to
          // A8.b_2.e, with true and 2.2f, and to Q7.c_2.b.
          val composition = Ef.k.v(r_2(2131886088), composer, 0)
          val animationState = A8.b_2.e(composition.value, true, 2.2f, composer, 924)
          val value = composition.value
          val changed = composer.f(animationState)
          var progressProvider: Any? = composer.L()
          // The provider lambda is created again only when composer.f(animationState) is true or
          // the slot holds l.a. It reads animationState.value each time it is called rather than
          // copying it once.
          if (changed || progressProvider === l.a) {
            progressProvider = { animationState.value }
            composer.h0(progressProvider)
          }
          // Q7.c_2.b gets the value, the cached provider, and a modifier from G.v_2.a with weight
          // 1.0f plus 8 dp passed twice to G.c_2.m.
          Q7.c_2.b(
              value,
              progressProvider as Function0<Float>,
              G.c_2.m(G.v_2.a(G.v_2.a, baseModifier, 1.0f), 0.0f, ScaledSize.dp(8, composer), 0.0f,
                  ScaledSize.dp(8, composer), 5),
              false, false, false, false, null, false, null, null, false, false, null, null, false,
              composer, 0, 0, 131064
          )
          val text = H_2.C(2131951929, composer)
          val color = f_2.j(2131100774, composer)
          val fontSize = ScaledSize.sp(10, composer)
          val fontWeight = l1.s_2.h
          A1_2.b(text, G.c_2.m(baseModifier, 0.0f, 0.0f, 0.0f, ScaledSize.dp(8, composer), 7), color, fontSize, null,
              fontWeight, null, 0L, null, s1.k(3), 0L, 0, false, 0, 0, null, composer, 196608, 0, 130512)
          // Closes the node opened by composer.a0 above; the text and the Q7 content are emitted
          // before this.
          composer.p(true)
        } else composer.R()
        return Unit
      }
      11 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          val text = H_2.C(2131951753, composer)
          val fontFamily = H_2.a(j4.a_2.G(2131296256, null, 14))
          val fontSize = f_2.v(12)
          A1_2.b(text, null, f_2.j(2131100775, composer), fontSize, null, null, fontFamily, 0L, null, null, 0L, 0,
              false, 0, 0, null, composer, 3072, 0, 130994)
        } else composer.R()
        return Unit
      }
      12 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          val text = H_2.C(2131952324, composer)
          val fontFamily = H_2.a(j4.a_2.G(2131296256, null, 14))
          val fontSize = f_2.v(12)
          A1_2.b(text, null, x_2.e, fontSize, null, null, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null,
              composer, 3456, 0, 130994)
        } else composer.R()
        return Unit
      }
      13 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          val text = H_2.C(2131952230, composer)
          val fontSize = ScaledSize.sp(12, composer)
          val fontWeight = l1.s_2.g
          val fontFamily = AppFonts.family
          A1_2.b(text, null, x_2.e, fontSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null,
              composer, 1769856, 0, 130962)
        } else composer.R()
        return Unit
      }
      14 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          val text = H_2.C(2131951822, composer)
          val fontSize = ScaledSize.sp(9, composer)
          val fontFamily = H_2.a(j4.a_2.G(2131296256, null, 14))
          A1_2.b(text, null, 0L, fontSize, null, l1.s_2.h, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null,
              composer, 196608, 0, 130966)
        } else composer.R()
        return Unit
      }
      15 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          // The modifier here is l0_2.c itself, not a call on modifier as in the other branches.
          val boxModifier = l0_2.c
          val measurePolicy = G.n_2.d(w0.b_2.e, false)
          val hashCode = composer.T.hashCode()
          val localMap = composer.l()
          val materialized = w0.a_2.c(composer, boxModifier)
          val nodeFactory = W0.h_2.b
          composer.a0()
          if (composer.S) composer.k(nodeFactory) else composer.k0()
          g0.g_2.S(composer, measurePolicy, W0.h_2.f)
          g0.g_2.S(composer, localMap, W0.h_2.e)
          g0.g_2.F(composer, hashCode, W0.h_2.h)
          g0.g_2.N(composer, W0.h_2.i)
          g0.g_2.S(composer, materialized, W0.h_2.c)
          // A new value is produced from Ue.d_2.b.f(1, 9) on every run of this branch. It is not
          // stored through composer.L/h0, so the text can change each time the branch runs.
          val text = Ue.d_2.b.f(1, 9).toString()
          val fontSize = ScaledSize.sp(8, composer)
          A1_2.b(text, null, f_2.j(2131100785, composer), fontSize, null, null, null, 0L, null, s1.k(3), 0L, 0, false,
              0, 0, null, composer, 0, 0, 130546)
          // Closes the node opened by a0 in this branch.
          composer.p(true)
        } else composer.R()
        return Unit
      }
      16 -> {
        val it = p1 as G.r_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          val bottomPadding = ScaledSize.dp(4, composer)
          val startPadding = ScaledSize.dp(3, composer)
          // Passes WebsiteScreensKt.badgeContent as content along with 16 dp from l0_2.i and
          // padding of 3 dp and 4 dp.
          d0.d_2.a(
              l0_2.i(G.c_2.m(n_2.a, startPadding, 0.0f, 0.0f, bottomPadding, 6), ScaledSize.dp(16, composer)),
              f_2.j(2131099754, composer),
              0L,
              WebsiteScreensKt.badgeContent,
              composer,
              3072
          )
        } else composer.R()
        return Unit
      }
      17 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          val text = H_2.C(2131951952, composer)
          val fontSize = ScaledSize.sp(11, composer)
          val fontWeight = l1.s_2.h
          A1_2.b(text, null, f_2.j(2131100785, composer), fontSize, null, fontWeight,
              H_2.a(j4.a_2.G(2131296256, null, 14)), 0L, null, null, 0L, 2, false, 1, 0, null, composer, 196608, 3120,
              120722)
        } else composer.R()
        return Unit
      }
      18 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          A1_2.b(H_2.C(2131951681, composer), null, 0L, ScaledSize.sp(12, composer), null, null, AppFonts.family, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 130998)
        } else composer.R()
        return Unit
      }
      19 -> {
        val it = p1 as I.c_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          // Cases 19 and 20 have identical bodies: a G.c_2.c call with 16f, then Z0.f with 24f
          // passed to G.c_2.l.
          G.c_2.c(composer, l0_2.c(modifier, 16f))
          Z0.f(G.c_2.l(modifier, 24f, 0.0f, 2), 0.0f, f_2.j(2131099675, composer), composer, 6, 2)
        } else composer.R()
        return Unit
      }
      20 -> {
        val it = p1 as I.c_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          G.c_2.c(composer, l0_2.c(modifier, 16f))
          Z0.f(G.c_2.l(modifier, 24f, 0.0f, 2), 0.0f, f_2.j(2131099675, composer), composer, 6, 2)
        } else composer.R()
        return Unit
      }
      21 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          val text = H_2.C(2131952325, composer)
          val fontSize = ScaledSize.sp(12, composer)
          val fontWeight = l1.s_2.h
          A1_2.b(text, null, x_2.e, fontSize, null, fontWeight, AppFonts.family, 0L, null, s1.k(3), 0L, 0, false, 0, 0,
              null, composer, 1769856, 0, 130450)
        } else composer.R()
        return Unit
      }
      22 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          val verticalAlignment = w0.b_2.k
          val horizontalArrangement = G.i_2.d
          // The row modifier comes from l0_2.b(modifier, 1.0f), and the policy from G.i_2.d and
          // w0.b_2.k.
          val rowModifier = l0_2.b(modifier, 1.0f)
          val measurePolicy = G.g0_2.a(horizontalArrangement, verticalAlignment, composer, 54)
          val hashCode = composer.T.hashCode()
          val localMap = composer.l()
          val materialized = w0.a_2.c(composer, rowModifier)
          val nodeFactory = W0.h_2.b
          composer.a0()
          if (composer.S) composer.k(nodeFactory) else composer.k0()
          g0.g_2.S(composer, measurePolicy, W0.h_2.f)
          g0.g_2.S(composer, localMap, W0.h_2.e)
          g0.g_2.F(composer, hashCode, W0.h_2.h)
          g0.g_2.N(composer, W0.h_2.i)
          g0.g_2.S(composer, materialized, W0.h_2.c)
          val text = H_2.C(2131951969, composer)
          val color = x_2.e
          val fontSize = ScaledSize.sp(12, composer)
          val fontFamily = H_2.a(j4.a_2.G(2131296258, null, 14))
          A1_2.b(text, null, color, fontSize, null, l1.s_2.h, fontFamily, 0L, null, s1.k(3), 0L, 0, false, 0, 0, null,
              composer, 196992, 0, 130450)
          G.c_2.c(composer, l0_2.l(modifier, ScaledSize.dp(8, composer)))
          // Unlike case 4, this P_2.a call passes "Go" as the second argument and null as the
          // modifier, and reuses the text colour x_2.e.
          P_2.a(gb.c_2.Q(2131230948, 0, composer), "Go", null, color, composer, 3128, 4)
          composer.p(true)
        } else composer.R()
        return Unit
      }
      23 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          // Passes 2, false and 1 in the same argument positions as case 17, with font size from
          // f_2.v(14) rather than ScaledSize.sp.
          A1_2.b(H_2.C(2131952242, composer), null, 0L, f_2.v(14), null, l1.s_2.e, AppFonts.family, 0L, null, null, 0L,
              2, false, 1, 0, null, composer, 1772544, 3120, 120726)
        } else composer.R()
        return Unit
      }
      24 -> {
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          // Only the string id and the composer are given; the remaining arguments are left as 0,
          // null or false, with mask 131070.
          A1_2.b(H_2.C(2131951967, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
              composer, 0, 0, 131070)
        } else composer.R()
        return Unit
      }
      else -> {
        // Reached for any caseIndex outside 0..24, negatives included, and it draws the text for
        // id 2131951914.
        val it = p1 as j0_2
        val composer = p2 as I_2
        val _diu_ = p3 as Int
        if (composer.O(_diu_ and 0x1, _diu_ and 0x11 != 0x10)) {
          A1_2.b(H_2.C(2131951914, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
              composer, 0, 0, 131070)
        } else composer.R()
        return Unit
      }
    }
  }
}

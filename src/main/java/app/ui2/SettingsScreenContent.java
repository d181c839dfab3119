/*
 * Compose content lambda for a card with a rating bar, with four behaviours picked by mode. Mode 0
 * draws a T1_2.a surface with 16-unit rounded corners; its content is a new mode 2 instance
 * sharing the same onBack and onSelect. Mode 2 builds a column holding a title, a subtitle, a
 * rating bar and a row of dismiss and submit buttons. Mode 1 hands both callbacks to
 * FeedbackComposables.showFeedbackDialog, and any other mode hands them to
 * LanguageScreenKt.WeeklyPlanButton.
 */
package app.ui2;

import A.w_2;

import G.c0_2;
import G.j0_2;
import G.n0_2;
import G.p0_2;
import G.s0_2;
import G.x_2;

import W0.C_2;

import app.billing.BillingLogger;
import app.compose.ComposeUiKt;
import app.ui1.ActionCallback;
import app.ui1.IntStateCallback;
import app.ui3.LanguageScreenKt;
import app.rollout.BundleUtils;

import d0.T1_2;
import d0.b2_2;
import d0.j1_2;

import g0.I_2;
import g0.T_2;
import g0.b0_2;
import g0.m_2;
import g0.q0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import l1.s_2;

import q0.v_2;

import s1.k;

import w0.n_2;
import w0.q_2;

import z1.l;

public final class SettingsScreenContent implements Function2 {

   @Override
   public final Object invoke(Object o, Object o1) {
      int mode = this.mode;
      Function0 onBack = this.onBack;
      Function1 onSelect = this.onSelect;
      switch(mode) {
         case 0:
            {
               I_2 composer = (I_2)o;
               int changed = (Integer)o1;
               // composer.O gets changed & 1 and whether changed & 3 differs from 2. For example,
               // changed 6 gives 0 and false, and changed 3 gives 1 and true. When composer.O
               // returns false, composer.R runs instead of drawing.
               if(composer.O(changed & 1, (changed & 3) != 2)) {
                  // The (byte) 0 argument selects the explicit-mode constructor so that mode 2 can
                  // be requested; v_2.d wraps that instance as the surface content.
                  T1_2.a(null, O.e_2.b(16), BundleUtils.colorResource(2131099700, composer), 0L, 0, 0.0F, null,
                        v_2.d(-1347418755, new SettingsScreenContent(onBack, onSelect, 2, (byte) 0), composer), composer, 12607488, 105);
               } else {
                  composer.R();
               }

               return Unit.INSTANCE;
            }
         case 1:
            {
               I_2 composer = (I_2)o;
               ((Integer)o1).intValue();
               FeedbackComposables.showFeedbackDialog(g0.h_2.M(7), composer, onBack, onSelect);
               return Unit.INSTANCE;
            }
         case 2:
            {
               I_2 composer = (I_2)o;
               int changed = (Integer)o1;
               boolean shouldRender = (changed & 3) != 2;
               int forceFlag = changed & 1;
               B1.c_2 applier = composer.a;
               if(composer.O(forceFlag, shouldRender)) {
                  n_2 modifier = n_2.a;
                  // The column modifier starts full width and gets a background with the same
                  // colorResource id as the mode 0 surface and a 16-unit rounded shape. It is then
                  // passed to c0_2.n with 16 and 20.
                  q_2 fullWidth = s0_2.c(modifier, 1.0F);
                  long background = BundleUtils.colorResource(2131099700, composer);
                  float cornerRadius = 16;
                  q_2 withBackground = w_2.e(fullWidth, background, O.e_2.b(cornerRadius));
                  float largeSpacing = 20;
                  q_2 padded = c0_2.n(withBackground, cornerRadius, largeSpacing);
                  w0.e_2 centerHorizontally = w0.b_2.n;
                  x_2 columnPolicy = G.v_2.a(G.j_2.c, centerHorizontally, composer, 48);
                  // The key hash, locals and resolved modifier are captured before composer.a0()
                  // and written afterwards through the W0.h_2 setters.
                  int columnKeyHash = Long.hashCode(composer.T);
                  q0_2 columnLocals = composer.l();
                  q_2 columnModifier = l.d(composer, padded);
                  W0.i_2.d9.getClass();
                  C_2 nodeFactory = W0.h_2.b;
                  composer.a0();
                  if(composer.S) {
                     composer.k(nodeFactory);
                  } else {
                     composer.k0();
                  }

                  W0.g_2 setMeasurePolicy = W0.h_2.f;
                  g0.h_2.I(composer, columnPolicy, setMeasurePolicy);
                  W0.g_2 setLocals = W0.h_2.e;
                  g0.h_2.I(composer, columnLocals, setLocals);
                  Integer keyHash = columnKeyHash;
                  W0.g_2 setKeyHash = W0.h_2.h;
                  g0.h_2.v(composer, keyHash, setKeyHash);
                  W0.d_2 reuseKeyHash = W0.h_2.i;
                  g0.h_2.D(composer, reuseKeyHash);
                  W0.g_2 setModifier = W0.h_2.c;
                  g0.h_2.I(composer, columnModifier, setModifier);
                  // Title and subtitle share one font resource but differ in colour resource and
                  // in size, 18 versus 12, both passed through BillingLogger.scaledTextSize.
                  String title = ComposeUiKt.stringResource(2131952312, composer);
                  l1.l titleFont = ComposeUiKt.fontFamilyOf(q3.v_2.b(2131296256, null, 14));
                  s_2 titleWeight = s_2.h;
                  long titleSize = BillingLogger.scaledTextSize(18, composer);
                  b2_2.b(title, null, BundleUtils.colorResource(2131100773, composer), titleSize, null, titleWeight, titleFont, 0L, null, new k(3), 0L, 0, false, 0,
                        0, null, composer, 196608, 0, 130450);
                  // smallSpacing 10 sets the spacer after the title and the subtitle's c0_2.o
                  // argument; buttonCorner 8 also serves as the spacer height before the rating
                  // bar.
                  float smallSpacing = 10;
                  c0_2.c(composer, s0_2.d(modifier, smallSpacing));
                  String subtitle = ComposeUiKt.stringResource(2131951991, composer);
                  l1.l subtitleFont = ComposeUiKt.fontFamilyOf(q3.v_2.b(2131296256, null, 14));
                  long subtitleSize = BillingLogger.scaledTextSize(12, composer);
                  long subtitleColor = BundleUtils.colorResource(2131100774, composer);
                  b2_2.b(subtitle, c0_2.o(modifier, smallSpacing, 0.0F, 2), subtitleColor, subtitleSize, null, null, subtitleFont, 0L, null, new k(3), 0L, 0, false, 0,
                        0, null, composer, 48, 0, 130480);
                  float buttonCorner = 8;
                  c0_2.c(composer, s0_2.d(modifier, buttonCorner));
                  // Three slots are read in turn: rating state, change callback and select
                  // callback. Each is created and passed to composer.h0 only when composer.L()
                  // returns m_2.a.
                  Object ratingSlot = composer.L();
                  T_2 empty = m_2.a;
                  if(ratingSlot == empty) {
                     ratingSlot = g0.h_2.x(0);
                     composer.h0(ratingSlot);
                  }

                  b0_2 ratingState = (b0_2)ratingSlot;
                  // The stored int is widened for showRatingBar; a stored 4 is passed as 4.0.
                  float rating = ((Number)ratingState.getValue()).intValue();
                  Object changeSlot = composer.L();
                  if(changeSlot == empty) {
                     changeSlot = new IntStateCallback(ratingState, 7);
                     composer.h0(changeSlot);
                  }

                  Function1 onRatingChange = (Function1)changeSlot;
                  Object selectSlot = composer.L();
                  if(selectSlot == empty) {
                     selectSlot = new IntStateCallback(ratingState, 8);
                     composer.h0(selectSlot);
                  }

                  FeedbackComposables.showRatingBar(rating, onRatingChange, (Function1)selectSlot, composer, 432);
                  c0_2.c(composer, s0_2.d(modifier, largeSpacing));
                  q_2 rowWidth = s0_2.c(modifier, 1.0F);
                  // The button row repeats the column's node sequence with n0_2.a's policy. Its
                  // key hash and reuse setters go through one A.v_2.z call, with the same
                  // arguments the column passed to g0.h_2.v and g0.h_2.D.
                  p0_2 rowPolicy = n0_2.a(G.j_2.b, w0.b_2.j, composer, 6);
                  int rowKeyHash = Long.hashCode(composer.T);
                  q0_2 rowLocals = composer.l();
                  q_2 rowModifier = l.d(composer, rowWidth);
                  composer.a0();
                  if(composer.S) {
                     composer.k(nodeFactory);
                  } else {
                     composer.k0();
                  }

                  g0.h_2.I(composer, rowPolicy, setMeasurePolicy);
                  g0.h_2.I(composer, rowLocals, setLocals);
                  A.v_2.z(rowKeyHash, composer, setKeyHash, composer, reuseKeyHash);
                  g0.h_2.I(composer, rowModifier, setModifier);
                  j0_2 defaultContentPadding = d0.j_2.a;
                  d0.i_2 dismissColors = d0.j_2.a(BundleUtils.colorResource(2131099813, composer), 0L, 0L, 0L, composer, 14);
                  O.d_2 dismissShape = O.e_2.b(buttonCorner);
                  float noPadding = 0;
                  // Both buttons use padding j0_2(20, 0, 20, 0), height 30 and corner radius 8;
                  // they differ in colour resource, click callback and content.
                  j0_2 dismissPadding = new j0_2(largeSpacing, noPadding, largeSpacing, noPadding);
                  float buttonHeight = 30;
                  q_2 dismissModifier = s0_2.d(modifier, buttonHeight);
                  boolean backChanged = composer.f(onBack);
                  Object dismissSlot = composer.L();
                  // A new ActionCallback(11, onBack) is built when composer.f(onBack) returns true
                  // or the slot is empty; otherwise the object from composer.L() is used as is.
                  if(backChanged || dismissSlot == empty) {
                     dismissSlot = new ActionCallback(11, onBack);
                     composer.h0(dismissSlot);
                  }

                  j1_2.a((Function0)dismissSlot, dismissModifier, false, dismissShape, dismissColors, null, dismissPadding, null, FeedbackComposables.dismissButtonContent, composer, 817889328, 356);
                  c0_2.c(composer, s0_2.m(modifier, smallSpacing));
                  d0.i_2 submitColors = d0.j_2.a(BundleUtils.colorResource(2131099755, composer), 0L, 0L, 0L, composer, 14);
                  O.d_2 submitShape = O.e_2.b(buttonCorner);
                  j0_2 submitPadding = new j0_2(largeSpacing, noPadding, largeSpacing, noPadding);
                  q_2 submitModifier = s0_2.d(modifier, buttonHeight);
                  boolean selectChanged = composer.f(onSelect);
                  Object submitSlot = composer.L();
                  if(selectChanged || submitSlot == empty) {
                     // Submit runs BackNavigationAction mode 0, which reads ratingState's current
                     // int and passes it to onSelect; if ratingState holds 3, onSelect receives 3.
                     submitSlot = new BackNavigationAction(onSelect, ratingState, 0);
                     composer.h0(submitSlot);
                  }

                  j1_2.a((Function0)submitSlot, submitModifier, false, submitShape, submitColors, null, submitPadding, null, FeedbackComposables.submitButtonContent, composer, 817889328, 356);
                  // There is one composer.p(true) for each composer.a0() above, the row's first
                  // and then the column's.
                  composer.p(true);
                  composer.p(true);
               } else {
                  composer.R();
               }

               return Unit.INSTANCE;
            }
         default:
            {
               I_2 composer = (I_2)o;
               ((Integer)o1).intValue();
               // Reached with mode 3 from the third constructor, or with any unlisted mode given
               // to the explicit-mode constructor.
               LanguageScreenKt.WeeklyPlanButton(g0.h_2.M(1), composer, onBack, onSelect);
               return Unit.INSTANCE;
            }
      }
   }

   public final Function0 onBack;
   public final Function1 onSelect;
   public final int mode;

   public SettingsScreenContent(Function0 onBack, Function1 onSelect, int changed) {
      this.mode = 1;
      this.onBack = onBack;
      this.onSelect = onSelect;
   }

   /**
    * The trailing byte gives this overload a signature distinct from (Function0, Function1, int),
    * so callers such as mode 0 can pick any mode.
    */
   public SettingsScreenContent(Function0 onBack, Function1 onSelect, int mode, byte marker) {
      this.mode = mode;
      this.onBack = onBack;
      this.onSelect = onSelect;
   }

   /**
    * The reversed callback order keeps this overload distinct from the first; it fixes mode 3,
    * which invoke handles in its default branch.
    */
   public SettingsScreenContent(Function1 onSelect, Function0 onBack, int changed) {
      this.mode = 3;
      this.onSelect = onSelect;
      this.onBack = onBack;
   }
}

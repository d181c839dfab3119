package app.callbacks;

import ui.DownloadHelper;

import layout.SizeModifiers;

import navigation.NavController;

import extractors.TedExtractorState;

import android.content.Context;
import android.util.Log;

import app.viewmodel.AppViewModel;
import app.viewmodel.CategoryViewModel;
import app.viewmodel.DownloadViewModel;

import material.MaterialSurface;

import graphics.Shapes;

import requests.DownloadRequest2;

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import runtime.AdVisibilityState;
import runtime.Composer;
import runtime.ComposeChangedFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import modifier.Modifier;

import composable.ComposableLambdaKt;

/** Composable content; kind 0 hosts the main screen, kind 1 the extractor screen. */
public final class NestedComposable implements Function2 {
    /**
     * first to fifth hold differently typed values depending on the constructor. Each kind must
     * cast them back to the types its constructor stored, or invoke throws ClassCastException.
     */
    public final int kind;
    public final NavController state;
    public final Object first;
    public final String deepLink;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public NestedComposable(NavController navController, MainActivity mainActivity, String str, CategoryViewModel categoryViewModel, Context context, AppViewModel appViewModel, AdVisibilityState adVisibilityState) {
        this.kind = 0;
        this.state = navController;
        this.first = mainActivity;
        this.deepLink = str;
        this.second = categoryViewModel;
        this.third = context;
        this.fourth = appViewModel;
        this.fifth = adVisibilityState;
    }

    public NestedComposable(NavController navController, DownloadViewModel downloadViewModel, String str, Modifier modifier, DownloadRequest2 downloadRequest2, Function1 function1, Function0 function0, int i) {
        this.kind = 1;
        this.state = navController;
        this.first = downloadViewModel;
        this.deepLink = str;
        this.second = modifier;
        this.third = downloadRequest2;
        this.fourth = function1;
        this.fifth = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.kind) {
            case 0:
                int intValue = (Integer) obj2;
                int i = MainActivity.stability;
                // Skipped when the low flag bits are 2, as in the root content.
                if (composer.shouldExecute(1 & intValue, (intValue & 3) != 2)) {
                    Log.d("pqwopei", "onCreate: 2");
                    // A full-size surface with a rectangle shape whose background comes from a
                    // color resource. ScreenContent receives the same values this object holds.
                    MaterialSurface.render(DownloadHelper.background(SizeModifiers.fillMaxSize, com.bumptech.glide.f_2.j(2131100668, composer), Shapes.rectangle), null, null, null, null, 0, 0L, 0L, null, ComposableLambdaKt.composableLambda(947199811, new ScreenContent(this.state, (MainActivity) this.first, this.deepLink, (CategoryViewModel) this.second, (Context) this.third, (AppViewModel) this.fourth, (AdVisibilityState) this.fifth), composer), composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                composer = (Composer) obj;
                // Kind 1 has no skip check and ignores obj2. It always shows the extractor screen,
                // with changed flags built from 1.
                TedExtractorState.show(this.state, (DownloadViewModel) this.first, this.deepLink, (Modifier) this.second, (DownloadRequest2) this.third, (Function1) this.fourth, (Function0) this.fifth, (Composer) obj, ComposeChangedFlags.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}

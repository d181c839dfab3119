/*
 * Holds the arguments for one of two Compose content lambdas and runs the matching one when
 * invoked with a composer and a change mask. The constructor sets kind to say which one. Kind 0
 * carries navigation, activity, view-model and state objects. It draws a full-size container with
 * a background and nests a remembered PlayerScreenContent lambda built from those objects. Kind 1
 * carries strings, a map and a download format option, which it forwards unchanged to
 * DownloadDialogs.VideoInfoCard.
 */
package app.main.callbacks;

import app.coroutines.BackgroundModifiers;

import graphics.BackgroundDefaults;

import layout.SizeModifiers;

import navigation.RouteController;

import android.content.Context;

import material.Containers;

import app.rollout.BundleUtils;

import app.detect.HomeCategoryViewModel;
import app.detect.MoviesViewModel;

import app.download.DownloadDialogs;
import app.download.DownloadFormatOption;

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import compose.UiComposer;
import compose.ComposeState;
import compose.ChangeFlags;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import lambdas.LambdaFactory;

/**
 * The seven untyped slots and text mean different things per kind, so the casts in invoke must
 * follow the slot order set by the constructor for that kind.
 */
public final class ComposeContentLambda implements Function2 {

    /**
     * Always 0 or 1 from the constructors; invoke treats every value other than 0 like 1.
     */
    public final int kind;

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final String text;

    /**
     * Kind 0 layout: first=navController, second=activity, text=str, third..fifth=view models and
     * context, sixth and seventh=the two states.
     */
    public ComposeContentLambda(RouteController navController, MainActivity activity, String str, HomeCategoryViewModel homeCategoryViewModel, Context context, MoviesViewModel moviesViewModel, ComposeState composeState, ComposeState composeState2) {
        this.kind = 0;
        this.first = navController;
        this.second = activity;
        this.text = str;
        this.third = homeCategoryViewModel;
        this.fourth = context;
        this.fifth = moviesViewModel;
        this.sixth = composeState;
        this.seventh = composeState2;
    }

    /**
     * Kind 1 layout: text=str, first=str2, second=map, third..sixth=str3..str6,
     * seventh=downloadFormatOption; the trailing int is not stored.
     */
    public ComposeContentLambda(String str, String str2, Map map, String str3, String str4, String str5, String str6, DownloadFormatOption downloadFormatOption, int i) {
        this.kind = 1;
        this.text = str;
        this.first = str2;
        this.second = map;
        this.third = str3;
        this.fourth = str4;
        this.fifth = str5;
        this.sixth = str6;
        this.seventh = downloadFormatOption;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                UiComposer composer = (UiComposer) obj;
                int changed = (Integer) obj2;
                // With changed 2 the call receives 0 and false; with 3 it receives 1 and true,
                // because only the low two bits are tested.
                if (composer.shouldCompose(1 & changed, (changed & 3) != 2)) {
                    // The PlayerScreenContent lambda gets the same eight kind-0 slots back, cast
                    // to their constructor types, so a slot mismatch fails here with
                    // ClassCastException.
                    Containers.container(BackgroundModifiers.withBackground(SizeModifiers.fillModifier, BundleUtils.resolveColor(2131100670, composer), BackgroundDefaults.shape), null, null, null, null, 0, 0L, 0L, null, LambdaFactory.rememberLambda(947199811, new PlayerScreenContent((RouteController) this.first, (MainActivity) this.second, this.text, (HomeCategoryViewModel) this.third, (Context) this.fourth, (MoviesViewModel) this.fifth, (ComposeState) this.sixth, (ComposeState) this.seventh), composer), composer, 805306368, 510);
                } else {
                    // Reached only when shouldCompose returns false, so no container or content is
                    // emitted on this pass.
                    composer.skipRemaining();
                }
                return Unit.INSTANCE;
            }
            default:
                // Kind 1 ignores obj2 and passes ChangeFlags.update(1) instead of the incoming
                // mask; obj must still be a UiComposer.
                DownloadDialogs.VideoInfoCard(this.text, (String) this.first, (Map) this.second, (String) this.third, (String) this.fourth, (String) this.fifth, (String) this.sixth, (DownloadFormatOption) this.seventh, (UiComposer) obj, ChangeFlags.update(1));
                return Unit.INSTANCE;
        }
    }
}

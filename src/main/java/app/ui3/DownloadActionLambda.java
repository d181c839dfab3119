/*
 * Holds the arguments for one of two composable calls and makes that call when invoked with a
 * composer and a changed mask. The kind field, fixed by whichever constructor ran, decides how the
 * three shared Object fields are cast. Kind 0 reads them as a view model, a task entity and a
 * callback and calls DownloadListKt.DownloadItem, putting taskId in the slot that
 * DownloadItemContent2 fills with a byte size. Kind 1 reads them as web view callbacks and two
 * state holders, calls BrowserScreenKt.WebViewContent, and passes taskId unchanged to A.w_2.e.
 */
package app.ui3;

import app.browser.BrowserScreenKt;
import app.browser.WebViewCallbacks;
import app.common.StateSetterLambda;
import app.detect.DownloadViewModel;

import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity;

import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Kind 0 renders a single download item; kind 1 renders the web view content.
 */
public final class DownloadActionLambda implements Function2 {
    /**
     * Set only by the constructors: 1 by the WebViewCallbacks one, 0 by the DownloadViewModel one.
     */
    public final int kind;
    public final Object target;
    public final long taskId;
    public final Object viewModelAccess;
    public final Object viewModel;

    /**
     * Kind 1 constructor: viewModelAccess is later read as the state whose value is handed to
     * WebViewContent, and viewModel is the state given to StateSetterLambda.
     */
    public DownloadActionLambda(WebViewCallbacks target, long taskId, g0.b0_2 viewModelAccess, g0.b0_2 viewModel) {
        this.kind = 1;
        this.target = target;
        this.taskId = taskId;
        this.viewModelAccess = viewModelAccess;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Object viewModel = this.viewModel;
        Object viewModelAccess = this.viewModelAccess;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    DownloadViewModel downloadViewModel = (DownloadViewModel) target;
                    DownloadTaskEntity entity = (DownloadTaskEntity) viewModelAccess;
                    Function1 function = (Function1) viewModel;
                    g0.I_2 composer = (g0.I_2) obj;
                    // Kind 0 ignores obj2 and passes g0.h_2.M(1) to DownloadItem as its changed
                    // mask.
                    int changed = g0.h_2.M(1);
                    DownloadListKt.DownloadItem(downloadViewModel, entity, this.taskId, function, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    WebViewCallbacks callbacks = (WebViewCallbacks) target;
                    g0.R0_2 urlState = (g0.b0_2) viewModelAccess;
                    g0.b0_2 state = (g0.b0_2) viewModel;
                    g0.I_2 composer = (g0.I_2) obj;
                    int dirty = (Integer) obj2;
                    // (dirty & 3) != 2 is false only when the low two bits equal 2, for example
                    // dirty 2 or 6; together with the bit dirty & 1 it decides through O whether
                    // to build the content or call R.
                    if (!composer.O(dirty & 1, (dirty & 3) != 2)) {
                        composer.R();
                    } else {
                        String value = (String) urlState.getValue();
                        // The setter lambda is made only while the slot still holds the sentinel
                        // g0.m_2.a and is stored with h0, so later passes read the same instance
                        // back from L.
                        Object cached = composer.L();
                        if (cached == g0.m_2.a) {
                            cached = new StateSetterLambda(state, 17);
                            composer.h0(cached);
                        }
                        Function1 onValueChange = (Function1) cached;
                        G.F_2 fillModifier = G.s0_2.c;
                        D0.P_2 shape = D0.D_2.b;
                        w0.q_2 modifier = A.w_2.e(fillModifier, this.taskId, shape);
                        WeakHashMap insetsHolders = G.E0_2.w;
                        BrowserScreenKt.WebViewContent(value, callbacks, onValueChange, G.c0_2.r(modifier, G.d_2.e(composer).e), composer, 224688);
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Kind 0 constructor; its changed argument is not stored anywhere.
     */
    public DownloadActionLambda(DownloadViewModel target, DownloadTaskEntity viewModelAccess, long taskId, Function1 viewModel, int changed) {
        this.kind = 0;
        this.target = target;
        this.viewModelAccess = viewModelAccess;
        this.taskId = taskId;
        this.viewModel = viewModel;
    }
}

/*
 * Routes events from an MRAID view and from an AdView into a single AdEventCallback. Load success
 * goes through the callback cast to r0_2. Load and show failures and expiry go to the callback
 * cast to MediaPlayerBase. Shown, click, viewability and broken-creative events go to that
 * dispatcher's target cast to AdProcessCallback. IAB errors are converted with IabErrors and
 * MessageData errors with AdErrors, so every failure reaches the dispatcher as its ad error type.
 * The callback must satisfy each cast used by the events that occur, or that event throws
 * ClassCastException.
 */
package adapters

import adview.AdView
import adview.AdViewListener
import callbacks.NativeAdListener
import com.bumptech.glide.e_2
import converters.AdErrors
import core.ClickForwarder
import core.ErrorResult
import app.playback.MediaPlayerBase
import handlers.ClickHandlerAdapter
import iab.IabError
import io.bidmachine.AdProcessCallback
import io.bidmachine.r0_2
import ads.web.UrlLauncher
import listeners.ClickListenerAdapter
import mapping.IabErrors
import model.BrokenCreativeEvent
import model.CardBody
import model.PrivacySheetParams
import mraid.ContentSlot
import mraid.MraidView
import shared.ClickParams
import shared.MessageData
import shared.UrlParser
import unified.AdEventCallback
import utils.UiUtils
import viewability.ActionEvent

class MraidEventListener(
    @JvmField val callback: AdEventCallback,
    variant: Int,
) : ContentSlot, AdViewListener<AdView> {
    /**
     * Load success is handed to the callback through an r0_2 cast, so a callback that is not an
     * r0_2 makes this throw ClassCastException.
     */
    override fun onLoaded(mraidView: MraidView) {
        (callback as r0_2).d0(mraidView)
    }

    /**
     * Close, URL-load and expand events produce no callback here.
     */
    override fun onViewClosed(mraidView: MraidView) {}

    override fun onUrlLoaded(mraidView: MraidView, url: String) {}

    override fun onViewExpanded(mraidView: MraidView) {}

    override fun onShowPrivacySheet(mraidView: MraidView, privacySheetParams: PrivacySheetParams) {
        // hostContext() is preferred, and the view's own context is the fallback when it returns
        // null; findDialogContext then picks the context that the privacy sheet is opened with.
        val displayContext = mraidView.hostContext() ?: mraidView.context
        val dialogContext = UiUtils.findDialogContext(displayContext, mraidView)
        e_2.v(dialogContext, privacySheetParams)
    }

    override fun onExpired(mraidView: MraidView, iabError: IabError) {
        (callback as MediaPlayerBase).onExpired()
    }

    override fun onShowFailed(mraidView: MraidView, iabError: IabError) {
        // The IAB error is mapped through IabErrors, so show failures reach the dispatcher in the
        // same error type as the AdView failures below.
        val adError = IabErrors.toAdError(iabError)
        (callback as MediaPlayerBase).onShowFailed(adError)
    }

    override fun onLoadFailed(mraidView: MraidView, iabError: IabError) {
        val adError = IabErrors.toAdError(iabError)
        (callback as MediaPlayerBase).onLoadFailed(adError)
    }

    override fun onShown(mraidView: MraidView) {
        // Shown is reported to the dispatcher's target rather than to the dispatcher, so both
        // casts must hold.
        val target = (callback as MediaPlayerBase).target as AdProcessCallback
        target.processShown()
    }

    override fun onOpenBrowser(mraidView: MraidView, url: String, iabClickCallback: NativeAdListener) {
        // The click is reported before the browser is opened, so it is counted even if the launch
        // fails; the IAB click callback is wrapped in ClickListenerAdapter for the launcher.
        callback.onAdClicked()
        val context = mraidView.context
        val listener = ClickListenerAdapter(5, iabClickCallback)
        UrlLauncher.browserLauncher.open(context, UrlParser.parse(url), listener)
    }

    override fun onOpenExternalApp(mraidView: MraidView, url: String, iabClickCallback: NativeAdListener) {
        // Same order as the browser path, but it uses the external launcher and wraps the IAB
        // callback in ClickHandlerAdapter instead.
        callback.onAdClicked()
        val context = mraidView.context
        val listener = ClickHandlerAdapter(5, iabClickCallback)
        UrlLauncher.externalLauncher.open(context, UrlParser.parse(url), listener)
    }

    override fun onOpenLink(mraidView: MraidView, url: String, iabClickCallback: NativeAdListener) {
        // No click is reported directly here; both callbacks go into a ClickForwarder, and the url
        // is passed to launchUrl as a raw string rather than parsed first.
        val context = mraidView.context
        UrlLauncher.launchUrl(context, url, ClickForwarder(callback, iabClickCallback))
    }

    override fun onAdLoaded(adView: AdView) {
        (callback as r0_2).d0(adView)
    }

    /**
     * Shown, completed, closed and impression events from the AdView produce no callback.
     */
    override fun onAdShown(adView: AdView) {}

    override fun onAdExpired(adView: AdView) {
        (callback as MediaPlayerBase).onExpired()
    }

    override fun onAdCompleted(adView: AdView) {}

    override fun onAdClosed(adView: AdView) {}

    override fun onAdImpression(adView: AdView) {}

    override fun onAdViewabilityEvent(
        adView: AdView,
        actionEvent: ActionEvent,
        error: MessageData?,
    ) {
        // A null error yields a null value, so the event is forwarded without an error; otherwise
        // the message is wrapped in an ErrorResult with code 108.
        val value = error?.let { ErrorResult(108, it.message) }
        val dispatcher = callback as MediaPlayerBase
        val target = dispatcher.target as AdProcessCallback
        target.onNetworkViewabilityEvent(actionEvent, value)
    }

    override fun onAdLoadFailed(
        adView: AdView,
        error: MessageData,
    ) {
        // NoFill is the default handed to AdErrors.fromError for load failures, while show
        // failures below pass InternalUnknownError.
        val adError = AdErrors.fromError(error, ErrorResult.NoFill)
        (callback as MediaPlayerBase).onLoadFailed(adError)
    }

    override fun onAdBrokenCreative(
        adView: AdView,
        brokenCreativeEvent: BrokenCreativeEvent,
    ) {
        // The broken-creative event reaches the target as the map built by AdErrors.toEventMap,
        // not as the event object.
        val map = AdErrors.toEventMap(brokenCreativeEvent)
        val target = (callback as MediaPlayerBase).target as AdProcessCallback
        target.onBrokenCreativeEvent(map)
    }

    override fun onAdShowFailed(
        adView: AdView,
        error: MessageData,
    ) {
        val adError = AdErrors.fromError(error, ErrorResult.InternalUnknownError)
        (callback as MediaPlayerBase).onShowFailed(adError)
    }

    override fun onAdShowPrivacySheet(
        adView: AdView,
        privacySheetParams: PrivacySheetParams,
    ) {
        // Unlike the MRAID path, there is no host-context fallback; the AdView's own context is
        // used.
        val dialogContext = UiUtils.findDialogContext(adView.context, adView)
        e_2.v(dialogContext, privacySheetParams)
    }

    override fun onAdClicked(
        adView: AdView,
        clickParams: ClickParams?,
        cardBody: CardBody?,
    ) {
        // Click params and card body may each be null and are passed to the target as they are.
        val target = (callback as MediaPlayerBase).target as AdProcessCallback
        target.processClicked(clickParams, cardBody)
    }
}

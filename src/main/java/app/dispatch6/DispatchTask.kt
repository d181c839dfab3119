/*
 * Runs one small action chosen by an integer type code, using a target object and a payload that
 * each branch casts to the types it needs. The actions include passing ad load results and paid
 * events to callbacks, showing a toast, uploading reports while a latch is held, running SDK setup
 * steps, writing bytes to an RTSP writer, handling one incoming RTSP message, notifying work,
 * constraint and creative listeners, and applying a queued playback info update. Type 16 hands off
 * to handleRtspMessage. That method splits the message lines into a start line, headers and a
 * body, then either acts on a response to a pending request or sends a reply to a request from the
 * server. The creator must pair each type with the right target and payload classes, because a
 * mismatch only surfaces as a ClassCastException when run executes.
 */
package app.dispatch6

import actions.Actions
import adcallbacks.GoogleAdLoadCallback
import admob.InterstitialLoadCallback
import admob.RewardedLoadCallback
import aderrors.AdLoadError
import adload.LoadCallback
import adload.LoadedAdInfo
import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import android.util.Log
import android.util.LongSparseArray
import android.widget.Toast
import bidcore.CoreScopes
import bidding.BidTokenData
import builders.MultiUseBuilder
import collect.ArrayFrozenList
import collect.FrozenList
import collect.FrozenListBuilder
import collect.FrozenMap
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.internal.ads.sh
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.mbridge.msdk.config.component.cal.CalCpt
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.internal.ConfigManager
import com.vungle.ads.internal.downloader.u_2
import com.vungle.ads.internal.x2
import common.Checks
import common.PlatformUtil
import constraints.ConstraintListener
import coroutines.CoroutineBuilders
import creatives.CreativeTracker
import events.BrokenCreativeEvent
import exceptions.RtspPlaybackException
import execution.SerialExecutor
import executors.ExecutorTaskExecutor
import io.bidmachine.AdRequest
import io.bidmachine.B0_2
import io.bidmachine.Debugger
import io.bidmachine.DeviceInfo
import io.bidmachine.F0_2
import io.bidmachine.H0_2
import io.bidmachine.M0_2
import io.bidmachine.NetworkRegistry
import io.bidmachine.SessionManager
import io.bidmachine.T0_2
import io.bidmachine.g0_2
import io.bidmachine.protobuf.InitRequest
import io.bidmachine.protobuf.RequestExtension
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.r_2
import loaders.UriLoader
import logging.Logs
import playback.MediaSourceHolder
import playback.MediaTimeline
import playback.ParsingException
import playback.PlaybackInfoUpdate
import playback.PlayerCore
import playback.PlaylistTimeline
import prefs.PreferenceListener
import priority.UploadPriority
import reports.ReportSender
import rtsp.DescribeResult
import rtsp.HeaderSet
import rtsp.KeepAliveTask
import rtsp.MessageWriter
import rtsp.RtpInfoHeader
import rtsp.RtspText
import rtsp.SdpParser
import rtsp.StreamingSession
import rtsp.TimeRange
import rtsp.TransportNotSupportedException
import runtime.TransportContextInfo
import runtime.TransportRuntimeCore
import shared.MultiHolder
import sparse.SparseArrayMerger
import store.LongKeyedStore
import strictmode.PolicyViolation
import support.CreativeMonitor
import support.PrefsRestrictionsSource
import tasks.InitBlock
import text.StringHolder
import tracking.ConstraintTracker
import work.ExecutionListener
import work.WorkController
import work.WorkProcessor
import workmodel.WorkRunId
import workops.WorkByIdOperation

/**
 * Runnable that performs one of several small tasks, picked by [type].
 */
class DispatchTask : Runnable {
    /**
     * All three fields are set once in a constructor. run reads type to pick a branch, and that
     * branch casts target and payload to its own expected classes.
     */
    @JvmField
    val payload: Any?
    @JvmField
    val target: Any?
    @JvmField
    val type: Int

    /**
     * Builds a type-17 task. When run executes it, the task writes the given bytes to the writer's
     * output stream.
     */
    constructor(f: MessageWriter, payload: ByteArray, list: List<*>?) {
        this.type = 17
        this.target = f
        this.payload = payload
    }

    /**
     * General form: the type passed here must match the classes of target and payload that its
     * branch in run casts to.
     */
    constructor(target: Any?, type: Int, payload: Any?) {
        this.type = type
        this.target = target
        this.payload = payload
    }

    /**
     * Expects the message as a list of lines: a start line, header lines, one empty line, then
     * body lines. Responses are matched to a pending request by CSeq. Requests from the server get
     * an error reply.
     */
    private fun handleRtspMessage() {
        val receiver = target as sh
        val message = payload as FrozenList<String>
        // The session is reached through the receiver's c field, and its sender and
        // pending-request map are used in both branches below.
        val session = receiver.c as StreamingSession
        val sender = session.messageSender
        val pendingRequests = session.pendingRequests
        val statusLinePattern = RtspText.STATUS_LINE_PATTERN
        // A status line means a response to one of our requests; otherwise the server sent a request.
        if (statusLinePattern.matcher(message[0]).matches()) {
            // A fresh matcher is run so that its groups are filled in; group 1 holds the numeric
            // status code.
            val matcher = statusLinePattern.matcher(message[0])
            Checks.checkArgument(matcher.matches())
            val statusCode = Integer.parseInt(matcher.group(1))
            // The first empty line separates headers from body. For example, ["RTSP/1.0 200 OK",
            // "CSeq: 3", "", "v=0"] gives index 2, headers from sublist(1, 2) and body lines from
            // index 3 on. The check rejects a message with no blank line, or one whose blank line
            // comes first.
            var separatorIndex = message.indexOf("")
            Checks.checkArgument(separatorIndex > 0)
            val headerLines = message.subList(1, separatorIndex)
            val headersBuilder = MultiUseBuilder(24)
            headersBuilder.addAll(headerLines)
            val headers = HeaderSet(headersBuilder)
            val separator = RtspText.LINE_SEPARATOR
            // Body lines are joined back together with the RTSP line separator, so multi-line
            // bodies such as SDP keep their line structure.
            val joiner = StringHolder(separator, 0)
            separatorIndex++
            val body = joiner.join(message.subList(separatorIndex, message.size))
            // The CSeq header decides which pending request this response answers.
            val cseq = Integer.parseInt(headers.valueOf("CSeq"))
            val sessionListener = session.sessionListener
            // A response whose CSeq matches no pending request is dropped without any action.
            val request = pendingRequests.get(cseq)
            if (request != null) {
                // The entry is removed before handling, so a second response with the same CSeq is
                // ignored.
                pendingRequests.remove(cseq)
                val method = request.method
                val noHeaders = FrozenMap.EMPTY
                // Each non-200 status returns from inside its branch. ParsingException or
                // IllegalArgumentException thrown while handling a 200 response is caught here and
                // reported as a playback error below.
                val error: Exception = try {
                    if (statusCode != 200) {
                        if (statusCode != 401) {
                            if (statusCode != 461) {
                                // Any status that is not 200, 401, 461, 301 or 302 is reported as
                                // an error naming the method and status, for example "<method>
                                // 404".
                                if (statusCode != 301 && statusCode != 302) {
                                    StreamingSession.dispatchRtspError(
                                        session,
                                        RtspPlaybackException(RtspText.toMethodString(method) + " " + statusCode, 0)
                                    )
                                    return
                                }
                                // On a redirect the state falls back to 0 unless it is -1, which
                                // is kept.
                                if (session.state != -1) {
                                    session.state = 0
                                }
                                val location = headers.valueOf("Location")
                                if (location == null) {
                                    sessionListener.onSessionFailure("Redirection without new location.", null)
                                    return
                                }
                                // User info in the new location is split off into credentials. A
                                // method-2 request is then sent to the cleaned URI, which restarts
                                // the exchange at the new address.
                                val uri = Uri.parse(location)
                                session.uri = RtspText.removeUserInfo(uri)
                                session.credentials = RtspText.parseUserInfo(uri)
                                val newUri = session.uri
                                sender.sendRequest(sender.buildRequest(2, session.sessionId, noHeaders, newUri))
                                return
                            }
                            // For status 461 the error type depends on the request. A method-10
                            // request whose Transport header lacks "TCP" raises
                            // TransportNotSupportedException; any other request raises the generic
                            // RtspPlaybackException.
                            val text = RtspText.toMethodString(method) + " " + statusCode
                            val transport = request.headers.valueOf("Transport")
                            StreamingSession.dispatchRtspError(
                                session,
                                if (method == 10 && !transport.contains("TCP")) TransportNotSupportedException(text)
                                else RtspPlaybackException(text, 0)
                            )
                            return
                        }
                        // A 401 is retried only when credentials exist and no retry has happened
                        // yet. Setting receivedAuthorization after the retry means a second 401
                        // falls through to the error below.
                        if (session.credentials != null && !session.receivedAuthorization) {
                            val challenges = headers.multimap.getAll(HeaderSet.canonicalName("WWW-Authenticate"))
                            if (challenges.isEmpty()) {
                                throw ParsingException.forMalformedData("Missing WWW-Authenticate header in a 401 response.", null)
                            }
                            // Stops at the first challenge whose scheme is 2.
                            var i1 = 0
                            while (i1 < challenges.size) {
                                // Each parsed challenge overwrites authenticationInfo. If no
                                // challenge has scheme 2, the last one parsed stays in place.
                                val info = RtspText.parseWwwAuthenticate(challenges[i1] as String)
                                session.authenticationInfo = info
                                if (info.scheme == 2) {
                                    break
                                }
                                i1++
                            }
                            sender.retryLastRequest()
                            session.receivedAuthorization = true
                            return
                        }
                        StreamingSession.dispatchRtspError(
                            session,
                            RtspPlaybackException(RtspText.toMethodString(method) + " " + statusCode, 0)
                        )
                        return
                    }
                    // On status 200, responses to methods 1, 3, 7, 8, 9, 11 and 12 need no further
                    // action, and unknown methods throw an IllegalStateException that is not
                    // caught here.
                    when (method) {
                        1, 3, 7, 8, 9, 11, 12 -> return
                        2 -> {
                            // A method-2 response has an SDP body, which is parsed and passed with
                            // the headers to receiver.m.
                            receiver.m(DescribeResult(headers, SdpParser.parse(body)))
                            return
                        }
                        4 -> {
                            // The Public header lists the methods the server supports. Once a
                            // keep-alive task exists (the method-6 branch creates one), this
                            // response triggers nothing further.
                            val publicMethods = FrozenList.copyOf(RtspText.parsePublicHeader(headers.valueOf("Public")))
                            if (session.keepAliveTask != null) {
                                return
                            }
                            // An empty Public list is treated as no restriction. A non-empty list
                            // without method 2 fails the session.
                            if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                sessionListener.onSessionFailure("DESCRIBE not supported.", null)
                                return
                            }
                            val currentUri = session.uri
                            // Otherwise the next step is a method-2 request to the current session
                            // URI.
                            sender.sendRequest(sender.buildRequest(2, session.sessionId, noHeaders, currentUri))
                            return
                        }
                        5 -> {
                            receiver.n()
                            return
                        }
                        6 -> {
                            val rangeHeader = headers.valueOf("Range")
                            // A missing Range header falls back to TimeRange.DEFAULT, whose start
                            // time is used below.
                            val range = if (rangeHeader == null) TimeRange.DEFAULT else TimeRange.parse(rangeHeader)
                            // A missing or unparseable RTP-Info header gives an empty track-timing
                            // list instead of failing the response.
                            val timings: ArrayFrozenList = try {
                                val rtpInfo = headers.valueOf("RTP-Info")
                                if (rtpInfo == null) {
                                    val emptyIterator = FrozenList.EMPTY_ITERATOR
                                    ArrayFrozenList.EMPTY
                                } else {
                                    RtpInfoHeader.parseTrackTimings(session.uri, rtpInfo)
                                }
                            } catch (e: ParsingException) {
                                val emptyIterator = FrozenList.EMPTY_ITERATOR
                                ArrayFrozenList.EMPTY
                            }
                            val trackTimings = FrozenList.copyOf(timings)
                            val state = session.state
                            // A method-6 response is accepted only in state 1 (set by the
                            // method-10 branch) or state 2, and moves the session to state 2.
                            Checks.checkState(state == 1 || state == 2)
                            session.state = 2
                            // The keep-alive task is created once per session. The started flag
                            // stops a second post, and the first run is scheduled 30000 ms later.
                            if (session.keepAliveTask == null) {
                                val keepAlive = KeepAliveTask(session)
                                session.keepAliveTask = keepAlive
                                if (!keepAlive.started) {
                                    keepAlive.started = true
                                    keepAlive.handler.postDelayed(keepAlive, 30000L)
                                }
                            }
                            session.pendingSeekPositionUs = -9223372036854775807L
                            // The range start is converted from milliseconds to microseconds
                            // before the listener is told playback started; for example, 1500 ms
                            // becomes 1500000 us.
                            session.playbackListener.onPlaybackStarted(PlatformUtil.msToUs(range.startTimeMs), trackTimings)
                            return
                        }
                        10 -> {
                            val sessionHeader = headers.valueOf("Session")
                            val transport = headers.valueOf("Transport")
                            // Both headers are required. Throwing ParsingException here sends the
                            // failure to the catch below, which reports it as a playback error.
                            if (sessionHeader == null || transport == null) {
                                throw ParsingException.forMalformedData("Missing mandatory session or transport header", null)
                            }
                            // The session id is the first part of the parsed Session header. The
                            // state becomes 1, which the method-6 branch requires, and setup
                            // continues.
                            val parsedSession = RtspText.parseSessionHeader(sessionHeader)
                            Checks.checkState(session.state != -1)
                            session.state = 1
                            session.sessionId = parsedSession.first
                            session.continueSetup()
                            return
                        }
                        else -> throw IllegalStateException()
                    }
                } catch (e: ParsingException) {
                    e
                } catch (e: IllegalArgumentException) {
                    e
                }
                // Caught parse and argument errors are wrapped in an RtspPlaybackException and
                // dispatched to the session.
                StreamingSession.dispatchRtspError(session, RtspPlaybackException(error))
            }
        } else {
            // A start line that is not a status line must match the request-line pattern, or
            // checkArgument throws. The request line, headers and body go through the same parsing
            // as in the response branch; only CSeq feeds the reply.
            val matcher = RtspText.REQUEST_LINE_PATTERN.matcher(message[0])
            Checks.checkArgument(matcher.matches())
            RtspText.parseMethod(matcher.group(1))
            Uri.parse(matcher.group(2))
            val separatorIndex = message.indexOf("")
            Checks.checkArgument(separatorIndex > 0)
            val headerLines = message.subList(1, separatorIndex)
            val headersBuilder = MultiUseBuilder(24)
            headersBuilder.addAll(headerLines)
            val headers = HeaderSet(headersBuilder)
            val separator = RtspText.LINE_SEPARATOR
            StringHolder(separator, 0).join(message.subList(separatorIndex + 1, message.size))
            var cseq = Integer.parseInt(headers.valueOf("CSeq"))
            // Requests from the server are answered with 405.
            val owner = sender.extra as StreamingSession
            // The reply headers come from the session's user agent and session id plus the
            // request's CSeq. The reply has status 405 and an empty body.
            val responseHeadersBuilder = MultiUseBuilder(owner.userAgent, owner.sessionId, cseq)
            val response = MultiHolder(HeaderSet(responseHeadersBuilder), 405, "", 24)
            val responseHeaders = response.value as HeaderSet
            val status = response.number
            // A reply without a CSeq header is rejected before anything is written.
            Checks.checkArgument(responseHeaders.valueOf("CSeq") != null)
            val lines = FrozenListBuilder(4)
            // Maps the status to its reason phrase. A status outside this table throws
            // IllegalArgumentException.
            val reason = when (status) {
                200 -> "OK"
                461 -> "Unsupported Transport"
                500 -> "Internal Server Error"
                505 -> "RTSP Version Not Supported"
                301 -> "Move Permanently"
                302 -> "Move Temporarily"
                400 -> "Bad Request"
                401 -> "Unauthorized"
                404 -> "Not Found"
                405 -> "Method Not Allowed"
                454 -> "Session Not Found"
                455 -> "Method Not Valid In This State"
                456 -> "Header Field Not Valid"
                457 -> "Invalid Range"
                else -> throw IllegalArgumentException()
            }
            val sdkInt = PlatformUtil.SDK_INT
            val locale = Locale.US
            // Lines are built as the status line, one "name: value" line per header value, an
            // empty line, then the body. For CSeq 5 this starts "RTSP/1.0 405 Method Not Allowed",
            // then "CSeq: 5".
            lines.add("RTSP/1.0 $status $reason")
            val headerMultimap = responseHeaders.multimap
            val iterator = headerMultimap.backingMap.keys.iterator()
            while (iterator.hasNext()) {
                val name = iterator.next() as String
                val values = headerMultimap.getAll(name)
                for (i1 in 0 until values.size) {
                    lines.add(String.format(Locale.US, "%s: %s", name, values[i1]))
                }
            }
            lines.add("")
            lines.add(response.extra as String)
            val responseLines = lines.build()
            owner.messageChannel.send(responseLines)
            // The sender's counter becomes max(counter, server CSeq + 1). For example, a counter
            // of 3 and a server CSeq of 7 give 8, while a counter of 9 stays 9.
            val lastSequence = sender.number
            cseq++
            sender.number = Math.max(lastSequence, cseq)
        }
    }

    override fun run() {
        when (type) {
            // Google ad load failure: the SDK's error code and message are wrapped in an
            // AdLoadError based on LOAD_FAILED and passed to the loader's callback with the
            // wrapped ad.
            0 -> {
                val loader = target as GoogleAdLoadCallback
                val error = payload as LoadAdError
                val callback = loader.callback as LoadCallback
                val ad = loader.ad as GoogleAd
                val base = AdLoadError.LOAD_FAILED
                val code = error.code
                val message = error.message
                callback.onAdLoadFailed(ad, AdLoadError(base, code, message))
            }
            // The paid value is converted through toPaidValue before the ad listener gets it.
            1 -> {
                val adValue = payload as AdValue
                (target as GoogleAdPaidHandler).adListener.onPaid(GoogleAdUtils.toPaidValue(adValue))
            }
            // Interstitial loaded: a non-null ad gets a price estimate from estimatedPrice, called
            // with the ad and a fixed array of names, plus its response info as text. A null ad
            // passes null info along.
            2 -> run {
                val loader = target as InterstitialLoadCallback
                val ad = payload as AdManagerInterstitialAd?
                val interstitial = loader.ad as GoogleInterstitialAd
                var result: LoadedAdInfo? = null
                if (ad != null) {
                    val l = GoogleAdUtils.estimatedPrice(ad, arrayOf("zzc", "zza", "a", "a", "k", "ae"))
                    result = LoadedAdInfo(l, ad.responseInfo.toString())
                }
                // The info is stored on the wrapper before the callback is told the ad loaded.
                interstitial.setLoadedInfo(result)
                (loader.callback as LoadCallback).onAdLoaded(interstitial, result)
            }
            // Same failure wrapping as type 0, for an interstitial loader.
            3 -> {
                val error = payload as LoadAdError
                val loader = target as InterstitialLoadCallback
                val callback = loader.callback as LoadCallback
                val ad = loader.ad as GoogleInterstitialAd
                val base = AdLoadError.LOAD_FAILED
                val code = error.code
                val message = error.message
                callback.onAdLoadFailed(ad, AdLoadError(base, code, message))
            }
            // Same paid-event forwarding as type 1, for an interstitial handler.
            4 -> {
                val adValue = payload as AdValue
                val listener = target as InterstitialPaidHandler
                listener.adListener.onPaid(GoogleAdUtils.toPaidValue(adValue))
            }
            // Same failure wrapping as type 0, for a rewarded loader.
            5 -> {
                val error = payload as LoadAdError
                val loader = target as RewardedLoadCallback
                val callback = loader.callback as LoadCallback
                val ad = loader.ad as GoogleRewardedAd
                val base = AdLoadError.LOAD_FAILED
                val code = error.code
                val message = error.message
                callback.onAdLoadFailed(ad, AdLoadError(base, code, message))
            }
            // Rewarded loaded: works like type 2, with a different name array passed to
            // estimatedPrice.
            6 -> run {
                val loader = target as RewardedLoadCallback
                val ad = payload as RewardedAd?
                val rewarded = loader.ad as GoogleRewardedAd
                var result: LoadedAdInfo? = null
                if (ad != null) {
                    val l = GoogleAdUtils.estimatedPrice(ad, arrayOf("zzb", "zza", "b", "k", "ae"))
                    result = LoadedAdInfo(l, ad.responseInfo.toString())
                }
                rewarded.setLoadedInfo(result)
                (loader.callback as LoadCallback).onAdLoaded(rewarded, result)
            }
            // Same paid-event forwarding as type 1, for a rewarded handler.
            7 -> {
                val handler = target as RewardedPaidHandler
                val adValue = payload as AdValue
                handler.adListener.onPaid(GoogleAdUtils.toPaidValue(adValue))
            }
            // Shows the payload text as a long toast, so it must run on a thread that can show
            // toasts.
            8 -> {
                val context = target as Context
                val str = payload as String
                Toast.makeText(context, str, Toast.LENGTH_LONG).show()
            }
            // Uploads pending reports for the sender's transport context raised to HIGHEST
            // priority. Any exception is caught, so the latch is counted down whether or not the
            // upload succeeds, and threads waiting on it are released.
            9 -> {
                val sender = target as ReportSender
                val latch = payload as CountDownLatch

                try {
                    val holder = sender.transportHolder
                    val priority = UploadPriority.HIGHEST
                    val transportContext = (holder.transportContext as TransportContextInfo).withPriority(priority)
                    TransportRuntimeCore.getInstance().uploader.upload(transportContext, 1)
                } catch (e: Exception) {
                }

                latch.countDown()
            }
            // The loading flag is cleared before load is called with the URI.
            10 -> {
                val loader = target as UriLoader
                val rDebugFile = payload as Uri
                loader.loading = false
                loader.load(rDebugFile)
            }
            // Passes the B0_2 target and the extension builder to AdRequest.b.
            11 -> {
                AdRequest.b(target as B0_2, payload as RequestExtension.Builder)
            }
            // Passes the SessionManager and context to SessionManager.a.
            12 -> {
                SessionManager.a(target as SessionManager, payload as Context)
            }
            // Runs the SDK setup steps in order inside one try. The first Throwable is logged, and
            // the steps after it are skipped.
            13 -> {
                val sdk = target as B0_2
                val context = payload as Context
                try {
                    Debugger.setup(context)
                    val restrictions = sdk.f
                    val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                    val dataSource = PrefsRestrictionsSource(defaultSharedPreferences)
                    restrictions.dataSource = dataSource
                    val consentTracker = sdk.k_2
                    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                    // The listener is registered on default preferences, and then c is called for
                    // each of the first 7 keys in T0_2.e. The key array therefore needs at least 7
                    // entries.
                    preferences.registerOnSharedPreferenceChangeListener(consentTracker.b as PreferenceListener)
                    val keys = T0_2.e
                    for (i1 in 0 until 7) {
                        consentTracker.c(preferences, keys[i1])
                    }
                    val initFlag = sdk.n
                    // compareAndSet lets only the first caller that finds the flag false submit
                    // the g0_2 task; later runs skip it. A failure to submit is caught and
                    // ignored.
                    if ((initFlag.a as AtomicBoolean).compareAndSet(false, true)) {
                        val taskExecutor = F0_2.d()
                        val task = g0_2(1, context, initFlag)
                        val executorWrapper = taskExecutor as ExecutorTaskExecutor
                        try {
                            executorWrapper.executor.execute(task)
                        } catch (e: Throwable) {
                        }
                    }
                    val listeners = sdk.C
                    val callback = listeners.c
                    listeners.a(M0_2(callback, 0))
                    // z is filled from r_2.c only while it is still 0, so an existing value is
                    // kept.
                    if (sdk.z == 0L) {
                        sdk.z = r_2.c(context)
                    }
                    sdk.r.initialize(context)
                    NetworkRegistry.registerCoreNetworks()
                    NetworkRegistry.initializeNetworksAsync(context, null)
                    sdk.d()
                    sdk.C.c()
                    val scope = CoreScopes.scope
                    Logs.log("BidMachine", "Init Kt")
                    // After the networks are registered and initialized, an InitBlock coroutine is
                    // launched in the core scope.
                    CoroutineBuilders.launch(CoreScopes.scope, null, null, InitBlock(2, null, 5), 3)
                } catch (e: Throwable) {
                    Logs.logError(e)
                }
            }
            // Model and hwv are each applied to the builder only when non-null, through an H0_2
            // built on the builder with 0 for model and 1 for hwv.
            14 -> {
                val info = target as DeviceInfo
                val builder = payload as InitRequest.Builder
                val model = info.model
                val modelAction = H0_2(builder, 0)
                val flag = Actions.FLAG
                if (model != null) {
                    modelAction.execute(model)
                }
                val hwv = info.hwv
                val hwvAction = H0_2(builder, 1)
                if (hwv != null) {
                    hwvAction.execute(hwv)
                }
            }
            // The finally block calls scheduleNext even if the task throws, so the executor still
            // moves on to its next queued runnable.
            15 -> {
                val task = target as SerialExecutor
                val r = payload as Runnable

                try {
                    r.run()
                } finally {
                    task.scheduleNext()
                }
            }
            16 -> {
                handleRtspMessage()
            }
            // Writes the bytes as they are. An exception from the stream is caught and not
            // reported.
            17 -> {
                val f = target as MessageWriter
                val bytes = payload as ByteArray
                try {
                    f.outputStream.write(bytes)
                } catch (e: Exception) {
                }
            }
            18 -> {
                val nativeAd = target as LevelPlayNativeAd
                val error = payload as IronSourceError
                LevelPlayNativeAd.e(nativeAd, error)
            }
            19 -> {
                val callback = target as com.mbridge.msdk.config.manager.callback.c_2
                val data = payload as HashMap<*, *>
                CalCpt.h(callback, data)
            }
            20 -> {
                // Each execution listener is told the work run finished with false, while holding
                // the worker's lock so the list is not changed during the loop.
                val worker = target as WorkProcessor
                val event = payload as WorkRunId

                synchronized(worker.lock) {
                    val list = worker.executionListeners
                    for (i in 0 until list.size) {
                        (list[i] as ExecutionListener).onExecuted(event, false)
                    }
                }
            }
            21 -> {
                val client = target as CreativeMonitor
                val data = payload as BrokenCreativeEvent
                // With no listener set, the broken-creative event is dropped. Otherwise it reaches
                // the CreativeTracker held as the builder's delegate.
                client.listener?.also { it1 ->
                    ((it1 as MultiUseBuilder).delegate as CreativeTracker).onBrokenCreative(data)
                }
            }
            22 -> {
                // Every listener receives the tracker's current state, read once per listener.
                val listenerStateful = target as List<ConstraintListener>
                val result = payload as ConstraintTracker

                for (item in listenerStateful) {
                    item.onConstraintChanged(result.currentState)
                }
            }
            // Logs the violation, then rethrows it, ending the thread this task runs on.
            23 -> {
                val name = target as String
                val policyViolation = payload as PolicyViolation

                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $name", policyViolation)
                throw policyViolation
            }
            // Merges the sparse array into the long-keyed store.
            24 -> {
                SparseArrayMerger.merge(target as LongKeyedStore, payload as LongSparseArray<*>)
            }
            // The work id is passed as the UUID's string form.
            25 -> {
                val scope = target as WorkController
                val workId = (payload as UUID).toString()
                WorkByIdOperation.run(workId, scope)
            }
            // Applies a batch of playback updates. Acks are subtracted from the pending count, and
            // the new state is applied only when the count reaches zero. For example, pending 2
            // minus 1 ack leaves 1 and nothing is applied; a later update with 1 ack brings it to
            // 0 and applies.
            26 -> {
                val message = target as PlayerCore
                val playbackInfo = payload as PlaybackInfoUpdate

                message.pendingOperationAcks -= playbackInfo.operationAcks

                // The discontinuity reason and play-when-ready reason are kept across updates that
                // do not yet bring the count to zero.
                if (playbackInfo.hasDiscontinuity) {
                    message.pendingDiscontinuityReason = playbackInfo.discontinuityReason
                    message.pendingDiscontinuity = true
                }
                if (playbackInfo.hasPlayWhenReadyChangeReason) {
                    message.pendingPlayWhenReadyChangeReason = playbackInfo.playWhenReadyChangeReason
                }

                if (message.pendingOperationAcks == 0) {
                    val timeline = playbackInfo.newState.timeline
                    // When the timeline goes from non-empty to empty, the masking window index is
                    // reset to -1 and its position to 0.
                    if (!message.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        message.maskingWindowIndex = -1
                        message.maskingWindowPositionMs = 0L
                    }
                    // A non-empty timeline must hold one child timeline per media source holder.
                    // Each holder receives its matching child in order.
                    if (!timeline.isEmpty()) {
                        val tracks = (timeline as PlaylistTimeline).timelines
                        Checks.checkState(tracks.size == message.mediaSourceHolders.size)
                        for (i in tracks.indices) {
                            (message.mediaSourceHolders[i] as MediaSourceHolder).timeline = tracks[i] as MediaTimeline
                        }
                    }

                    var positionDiscontinuity = -9223372036854775807L
                    var positionDiscontinuityLocal = false
                    // A discontinuity counts as positional only if the period changed or the start
                    // position moved. An empty timeline or an ad period uses the raw start
                    // position. Otherwise the period's offset in its window is added; for example,
                    // 2000000 us plus 500000 us gives 2500000 us.
                    if (message.pendingDiscontinuity) {
                        positionDiscontinuityLocal = playbackInfo.newState.periodId != message.playbackState.periodId ||
                                playbackInfo.newState.discontinuityStartPositionUs != message.playbackState.positionUs
                        if (positionDiscontinuityLocal) {
                            if (timeline.isEmpty() ||
                                playbackInfo.newState.periodId.isAd()
                            ) {
                                positionDiscontinuity = playbackInfo.newState.discontinuityStartPositionUs
                            } else {
                                val newStatus = playbackInfo.newState
                                val startPositionUs = newStatus.discontinuityStartPositionUs
                                timeline.getPeriodByUid(newStatus.periodId.periodUid, message.period)
                                positionDiscontinuity = startPositionUs + message.period.positionInWindowUs
                            }
                        }
                    }

                    // The pending flag is cleared before the state is applied, so the next batch
                    // starts without it.
                    message.pendingDiscontinuity = false
                    message.updatePlaybackInfo(
                        playbackInfo.newState,
                        1,
                        message.pendingPlayWhenReadyChangeReason,
                        positionDiscontinuityLocal,
                        message.pendingDiscontinuityReason,
                        positionDiscontinuity,
                        -1,
                        false
                    )
                }
            }
            27 -> {
                ConfigManager.a(target as u_2, payload as Map<*, *>)
            }
            else -> {
                x2.a(target as BidTokenCallback, payload as BidTokenData)
            }
        }
    }
}

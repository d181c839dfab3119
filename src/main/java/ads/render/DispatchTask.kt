/*
 * Runs one deferred action on the thread that executes it, picking the branch by an integer code
 * and handing the stored target and argument to it. The two values are cast to whatever types the
 * chosen branch expects, so the code and the pair have to agree when the task is built. Most
 * branches forward to a single method. Branch 8 carries a whole RTSP exchange. It parses a text
 * message split into lines, matches a response to its pending request by CSeq, and acts on the
 * status code. An incoming request gets a 405 reply built line by line.
 */
package ads.render

import Bc.M_2
import I7.L0_2
import I7.V0_2

import N8.o_2
import N8.y_2

import P6.S_2

import W6.B_2
import W6.C_2

import X0.h1_2

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.AudioManager
import android.net.Uri
import android.widget.Toast

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.r2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.obbetor.fcm.FunFCM
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.mbridge.msdk.config.component.asy.AsyCpt
import com.mbridge.msdk.config.component.cal.CalCpt

import java.util.Locale
import java.util.concurrent.CountDownLatch

import m6.d0_2

import o.b1_2

import t8.G_2
import t8.b0_2
import t8.g0_2

/**
 * Runnable that performs one of several deferred actions, selected by [type],
 * on [target] with [argument].
 */
class DispatchTask : Runnable {
    /**
     * Branch selector: codes 0 to 28 each have their own case, and any other value, negatives
     * included, falls to the final else branch.
     */
    @JvmField
    val type: Int
    /**
     * Target and argument are stored untyped and cast only inside run(), so a mismatched pair
     * fails there with a ClassCastException rather than at construction.
     */
    @JvmField
    val target: Any?
    @JvmField
    val argument: Any?

    constructor(type: Int, target: Any?, argument: Any?) {
        this.type = type
        this.target = target
        this.argument = argument
    }

    /**
     * Always selects branch 9, which writes the byte array through the sender; the list parameter
     * is accepted but not stored.
     */
    constructor(target: W6.x_2?, argument: ByteArray?, list: List<*>?) {
        this.type = 9
        this.target = target
        this.argument = argument
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Most branches apply !! to the cast target, so a null target throws a
        // NullPointerException unless that branch catches it.
        when (type) {
            0 -> (target as o_2?)!!.c(argument as String?, false)
            1 -> {
                val period = target as S_2?
                val seekMap = argument as s6.p_2?
                period!!.y = if (period.r == null) seekMap else s6.l(-9223372036854775807L)
                val map = seekMap!!
                period.z = map.durationUs
                // A holds only when F is false and the duration equals the sentinel; for example a
                // map with that duration and F false gives A = true and therefore B = 7, otherwise
                // B = 1.
                period.A = !period.F && map.durationUs == -9223372036854775807L
                period.B = if (period.A) 7 else 1
                period.g!!.u(period.z, map.isSeekable, period.A)
                // h() is called only when v is false, after g has received the duration,
                // seekability and the A flag.
                if (!period.v) {
                    period.h()
                }
            }
            2 -> {
                val holder = target as b1_2?
                val list = argument as List<*>?
                (holder!!.a as P8.g_2?)!!.i(holder.c as String?, list)
            }
            3 -> {
                val runnable = target as Runnable?
                val task = argument as R2.z_2?
                try {
                    // The finally block makes task.a() run even when the runnable throws; the
                    // exception still propagates out of run().
                    runnable!!.run()
                } finally {
                    task!!.a()
                }
            }
            4 -> {
                val controller = target as Rd.m_2
                val brokenCreativeEvent = argument as Ud.p_2
                val callback = controller.d
                // With no callback set, the broken-creative event is dropped without any effect.
                if (callback != null) {
                    ((callback as c4.c_2).b as Gd.c_2).a(brokenCreativeEvent)
                }
            }
            5 -> {
                val callback = target as T1.b_2?
                val typeface = argument as Typeface?
                callback!!.i(typeface)
            }
            6 -> {
                val reporter = target as U8.c_2?
                val countDownLatch = argument as CountDownLatch?
                try {
                    val transport = reporter!!.h
                    val priority = Y5.d_2.HIGHEST
                    val transportContext = (transport.b as b6.j_2).b(priority)
                    b6.r_2.a().d.c(transportContext, 1)
                } catch (e: Exception) {
                }
                countDownLatch!!.countDown()
            }
            7 -> {
                val loader = target as V6.b_2?
                val uri = argument as Uri?
                loader!!.i = false
                loader.b(uri)
            }
            8 -> {
                // The list holds one RTSP message split into lines: a start line, header lines, a
                // blank line, then the body. A start line matching the status-line pattern makes
                // it a response; any other start line is treated as a request from the server.
                val listener = target as p4.a_2
                val list = argument as List<String>
                val client = listener.c as W6.m_2
                val sender = client.g
                val pendingRequests = client.f
                val statusLinePattern = W6.A_2.b
                if (statusLinePattern.matcher(list[0]).matches()) {
                    // Response to a request sent earlier, matched by its CSeq.
                    val matcher = statusLinePattern.matcher(list[0])
                    n7.a_2.h(matcher.matches())
                    // Group 1 of the status-line match is the numeric status code.
                    val statusCode = Integer.parseInt(matcher.group(1)!!)
                    // The first empty line ends the headers, so header lines are indexes 1 up to
                    // but not including it; the check requires it to come after the start line.
                    var blankLine = list.indexOf("")
                    n7.a_2.h(blankLine > 0)
                    val headerLines = list.subList(1, blankLine)
                    val headersBuilder = U6.e_2(3)
                    headersBuilder.d(headerLines)
                    val headers = W6.n_2(headersBuilder)
                    val separator = W6.A_2.h
                    val joiner = y_2(separator, 2)
                    // The body starts just after the blank line; for example a blank line at index
                    // 4 gives a body from index 5 to the end.
                    blankLine++
                    val body = joiner.b(list.subList(blankLine, list.size))
                    // A missing CSeq header throws from !! and a non-numeric one throws
                    // NumberFormatException; both happen outside the try below, so neither reaches
                    // the error path.
                    val cseqNumber = Integer.parseInt(headers.b("CSeq")!!)
                    val errorListener = client.a
                    // A CSeq with no pending request is ignored. Removing the match means a
                    // repeated response with the same CSeq is ignored as well.
                    val request = pendingRequests.get(cseqNumber) as B_2?
                    if (request != null) {
                        pendingRequests.remove(cseqNumber)
                        val method = request.b
                        val emptyHeaders = g0_2.g
                        var error: Exception? = null
                        try {
                            if (statusCode != 200) {
                                if (statusCode != 401) {
                                    if (statusCode != 461) {
                                        // Any status other than 200, 401, 461, 301 or 302 becomes
                                        // an error built from the method name and code, for
                                        // example the name followed by " 404".
                                        if (statusCode != 301 && statusCode != 302) {
                                            W6.m_2.a(client, A4.d_2(W6.A_2.h(method) + " " + statusCode))
                                            return
                                        }
                                        // On a redirect, n is reset to 0 unless it is -1, so that
                                        // value survives.
                                        if (client.n != -1) {
                                            client.n = 0
                                        }
                                        val location = headers.b("Location")
                                        if (location == null) {
                                            errorListener.F("Redirection without new location.", null)
                                            return
                                        }
                                        val uri = Uri.parse(location)
                                        // The redirect target replaces both h and j. The request
                                        // re-sent below with method code 2 goes to the new URI
                                        // under the current session k.
                                        client.h = W6.A_2.f(uri)
                                        client.j = W6.A_2.d(uri)
                                        val redirectUri = client.h
                                        sender.G(sender.r(2, client.k, emptyHeaders, redirectUri))
                                        return
                                    }
                                    val message = W6.A_2.h(method) + " " + statusCode
                                    // For a 461 reply, a request with method code 10 whose
                                    // Transport header lacks "TCP" is reported as W6.t_2. Every
                                    // other case is reported as A4.d_2.
                                    val transport = request.c.b("Transport")!!
                                    W6.m_2.a(
                                        client,
                                        if (method == 10 && !transport.contains("TCP"))
                                            W6.t_2(message)
                                        else
                                            A4.d_2(message)
                                    )
                                    return
                                }
                                // A 401 triggers one retry only, when j is set and p is still
                                // false. On a second 401, or with j null, it is reported as an
                                // error.
                                if (client.j != null && !client.p) {
                                    val challenges = headers.a.g(W6.n_2.a("WWW-Authenticate"))
                                    if (challenges.isEmpty()) {
                                        throw d0_2.c("Missing WWW-Authenticate header in a 401 response.", null)
                                    }
                                    // Each challenge overwrites m in turn. The loop stops at the
                                    // first one with a == 2, so if none has that value the last
                                    // challenge is kept.
                                    for (i in 0 until challenges.size) {
                                        val challenge = W6.A_2.e(challenges[i] as String)
                                        client.m = challenge
                                        if (challenge.a == 2) {
                                            break
                                        }
                                    }
                                    // p is set after the retry is sent, so a further 401 for the
                                    // same request takes the error path.
                                    sender.F()
                                    client.p = true
                                    return
                                }
                                W6.m_2.a(client, A4.d_2(W6.A_2.h(method) + " " + statusCode))
                                return
                            }
                            when (method) {
                                // A 200 reply to these method codes needs no further action beyond
                                // removing the pending entry.
                                1, 3, 7, 8, 9, 11, 12 -> return
                                2 -> {
                                    listener.P(L0_2(headers, false, W6.G_2.a(body), 19))
                                    return
                                }
                                4 -> {
                                    val publicMethods = G_2.D(W6.A_2.b(headers.b("Public")))
                                    if (client.l != null) {
                                        return
                                    }
                                    // An empty Public list counts as allowing method code 2; only
                                    // a non-empty list without it aborts. When l is already set,
                                    // the check and the follow-up request are skipped.
                                    if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                        errorListener.F("DESCRIBE not supported.", null)
                                        return
                                    }
                                    val uri = client.h
                                    sender.G(sender.r(2, client.k, emptyHeaders, uri))
                                    return
                                }
                                5 -> {
                                    listener.Q()
                                    return
                                }
                                6 -> {
                                    val range = headers.b("Range")
                                    // Without a Range header the default C_2.c timing is used.
                                    val timing = if (range == null) C_2.c else C_2.a(range)
                                    // A missing RTP-Info header, or one that fails to parse with
                                    // d0_2, leaves the track timings empty instead of failing the
                                    // reply.
                                    val trackTimings = try {
                                        val rtpInfo = headers.b("RTP-Info")
                                        if (rtpInfo == null) {
                                            G_2.b
                                            b0_2.e
                                        } else {
                                            W6.D_2.a(client.h, rtpInfo)
                                        }
                                    } catch (e: d0_2) {
                                        G_2.b
                                        b0_2.e
                                    }
                                    val timings = G_2.D(trackTimings)
                                    val state = client.n
                                    // This reply is only accepted in state 1 or 2, and it moves
                                    // the state to 2.
                                    n7.a_2.l(state == 1 || state == 2)
                                    client.n = 2
                                    // The keep-alive is created once per client. Its b flag keeps
                                    // it from being posted twice, and its first run is scheduled
                                    // 30000 ms later.
                                    if (client.l == null) {
                                        val keepAlive = W6.l(client)
                                        client.l = keepAlive
                                        if (!keepAlive.b) {
                                            keepAlive.b = true
                                            keepAlive.a.postDelayed(keepAlive, 30000L)
                                        }
                                    }
                                    client.r = -9223372036854775807L
                                    client.b.m(n7.z_2.K(timing.a), timings)
                                    return
                                }
                                10 -> {
                                    val session = headers.b("Session")
                                    val transport = headers.b("Transport")
                                    // Both headers are mandatory here; a missing one raises d0_2,
                                    // which the catch below turns into a reported error.
                                    if (session == null || transport == null) {
                                        throw d0_2.c("Missing mandatory session or transport header", null)
                                    }
                                    val sessionHeader = W6.A_2.c(session)
                                    n7.a_2.l(client.n != -1)
                                    client.n = 1
                                    // The parsed session id is stored in k, which later requests,
                                    // such as the redirect above, send with them.
                                    client.k = sessionHeader.a
                                    client.d()
                                    return
                                }
                                else -> throw IllegalStateException()
                            }
                        } catch (e: d0_2) {
                            error = e
                        } catch (e: IllegalArgumentException) {
                            error = e
                        }
                        W6.m_2.a(client, A4.d_2(error))
                    }
                } else {
                    // Request from the server: answered with 405 Method Not Allowed.
                    val matcher = W6.A_2.a.matcher(list[0])
                    n7.a_2.h(matcher.matches())
                    // The method name and URI are parsed only to validate the start line; their
                    // results are not kept, and neither is the parsed body.
                    val methodName = matcher.group(1)!!
                    W6.A_2.a(methodName)
                    val uriString = matcher.group(2)!!
                    Uri.parse(uriString)
                    val blankLine = list.indexOf("")
                    n7.a_2.h(blankLine > 0)
                    val headerLines = list.subList(1, blankLine)
                    val headersBuilder = U6.e_2(3)
                    headersBuilder.d(headerLines)
                    val headers = W6.n_2(headersBuilder)
                    val separator = W6.A_2.h
                    y_2(separator, 2).b(list.subList(blankLine + 1, list.size))
                    var cseqNumber = Integer.parseInt(headers.b("CSeq")!!)
                    val owner = sender.d as W6.m_2
                    // The reply echoes the request's CSeq together with the owner's c and session
                    // k. It carries status 405 and an empty body.
                    val responseHeadersBuilder = U6.e_2(owner.c, owner.k, cseqNumber)
                    val response = A6.t_2(405, W6.n_2(responseHeadersBuilder), "", 14)
                    val responseHeaders = response.c as W6.n_2
                    val status = response.b
                    n7.a_2.h(responseHeaders.b("CSeq") != null)
                    val lines = t8.C_2(4)
                    // Maps the status code to its reason phrase; a code outside this table throws
                    // IllegalArgumentException. Here the status is 405, giving "Method Not
                    // Allowed".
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
                    n7.z_2.a
                    Locale.US
                    // The status line reads, for example, "RTSP/1.0 405 Method Not Allowed".
                    lines.a("RTSP/1.0 " + status + " " + reason)
                    val headerMap = responseHeaders.a
                    val names = headerMap.d.keys.y_4()
                    // Each value of a repeated header gets a line of its own, formatted with
                    // Locale.US so the output does not depend on the device locale.
                    while (names.hasNext()) {
                        val name = names.next() as String
                        val values = headerMap.g(name)
                        for (i in 0 until values.size) {
                            lines.a(String.format(Locale.US, "%s: %s", name, values[i]))
                        }
                    }
                    // The blank line ends the headers; the body follows, and the joined lines are
                    // passed to owner.i.
                    lines.a("")
                    lines.a(response.d as String)
                    val message = lines.g()
                    owner.i.b(message)
                    val nextCseq = sender.b
                    // The next outgoing CSeq is raised past the server's CSeq but never lowered.
                    // For example, with b = 5 and an incoming CSeq of 7, b becomes 8.
                    cseqNumber++
                    sender.b = Math.max(nextCseq, cseqNumber)
                }
            }
            9 -> {
                val sender = target as W6.x_2
                val bytes = argument as ByteArray?
                try {
                    // Write failures are swallowed, so a broken stream does not stop the
                    // dispatching thread.
                    sender.a.write(bytes)
                } catch (e: Exception) {
                }
            }
            10 -> {
                val observer = target as h1_2?
                val owner = argument as androidx.lifecycle.r_2?
                if (!observer!!.c) {
                    observer.d = owner
                    owner!!.a(observer)
                }
            }
            11 -> {
                LevelPlayNativeAd.e(target as LevelPlayNativeAd?, argument as IronSourceError?)
            }
            12 -> {
                CalCpt.h(target as com.mbridge.msdk.config.manager.callback.c_2?, argument as HashMap<*, *>?)
            }
            13 -> {
                val context = target as Context?
                val text = argument as String?
                Toast.makeText(context, text, 1).show()
            }
            14 -> {
                val context = target as Context?
                val player = argument as M_2?
                bc.c_2.b = context!!.getSystemService("audio") as AudioManager?
                player!!.f()
            }
            15 -> {
                (target as bf.k?)!!.F(argument as cf.d_2?, Unit)
            }
            16 -> {
                AppLovinFullscreenActivity.e(target as AppLovinFullscreenActivity?, argument as Long?)
            }
            17 -> {
                AppLovinFullscreenActivity.f(target as AppLovinFullscreenActivity?, argument as r2_2?)
            }
            18 -> {
                com.applovin.impl.sdk.nativeAd.b_2.e(
                    target as com.applovin.impl.sdk.nativeAd.b_2?,
                    argument as AppLovinNativeAdImpl?
                )
            }
            19 -> {
                AppLovinAdapterAdViewListener.a(target as AppLovinAdapterAdViewListener?, argument as AppLovinAd?)
            }
            20 -> {
                // The callback and the value are handed on together; FunFCM.b decides how the
                // callback is applied.
                val onToken = target as Function1<String?, Unit>?
                FunFCM.b(onToken, argument as String?)
            }
            21 -> {
                val onFailure = target as Function1<Exception?, Unit>?
                FunFCM.a(onFailure, argument as Exception?)
            }
            22 -> {
                (target as V0_2?)!!.a(argument as Intent?)
            }
            23 -> {
                val messaging = target as FirebaseMessaging?
                val taskCompletionSource = argument as TaskCompletionSource<Any?>?
                FirebaseMessaging.n
                try {
                    // Whatever a() returns completes the task. Any exception it throws completes
                    // the task with that exception instead, so a waiter always gets an outcome.
                    taskCompletionSource!!.setResult(messaging!!.a())
                } catch (e: Exception) {
                    taskCompletionSource!!.setException(e)
                }
            }
            24 -> {
                val source = target as com.google.firebase.messaging.n_2?
                val taskCompletionSource = argument as TaskCompletionSource<Any?>?
                try {
                    // Same completion pattern as branch 23, using d() on the source.
                    taskCompletionSource!!.setResult(source!!.d())
                } catch (e: Exception) {
                    taskCompletionSource!!.setException(e)
                }
            }
            25 -> {
                // The runnable and latch are passed to the thread manager together; the latch is
                // not counted down here.
                IronSourceThreadManager.o(target as Runnable?, argument as CountDownLatch?)
            }
            26 -> {
                com.ironsource.sdk.controller.v_2.e(target as com.ironsource.sdk.controller.v_2?, argument as String?)
            }
            27 -> {
                AsyCpt.h(target as AsyCpt?, argument as com.mbridge.msdk.config.component.base.b_2?)
            }
            28 -> {
                com.mbridge.msdk.config.component.info.provider.subprovider.a_2.a(
                    target as com.mbridge.msdk.config.component.info.provider.subprovider.a_2?,
                    argument as com.mbridge.msdk.config.component.info.provider.listener.a_2?
                )
            }
            else -> {
                com.mbridge.msdk.config.component.info.provider.subprovider.e_2.b(
                    target as com.mbridge.msdk.config.component.info.provider.subprovider.e_2?,
                    argument as com.mbridge.msdk.config.component.info.provider.listener.a_2?
                )
            }
        }
    }
}

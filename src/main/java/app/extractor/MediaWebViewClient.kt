/*
 * Watches the resources a WebView loads and acts when a Dailymotion manifest URL appears. In mode
 * 0 the first matching URL is fetched on an IO coroutine, and each line carrying PROGRESSIVE-URI
 * becomes a VideoOption. A cookie header is then built from the URL or the WebView cookie store,
 * and either VideoApiData or a failure is reported on the main dispatcher. Unless isStopped is
 * set, timer is first cancelled and cleared and linkExtracted is set. In other modes each matching
 * load calls payload as a function and injects scripts that hide player controls. In both modes,
 * requests whose URL contains "google" or "facebook" get an empty body.
 */
package app.extractor

import android.os.Build
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.animation.SourceTimeoutReporter
import app.ui.compose.VideoOption
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.text.Charsets

// Mode 0 pulls the Dailymotion manifest and collects the progressive links; other modes run a callback and hide player controls.
class MediaWebViewClient(
    private val payload: Any,
    private val webView: WebView?,
    private val mode: Int
) : WebViewClient() {
    /**
     * Called for every resource the page loads. In mode 0, payload must be the watch URL String;
     * in other modes it must be a no-argument function, or the cast throws.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        when (mode) {
            0 -> {
                super.onLoadResource(view, url)
                // manifestFound is set before any work starts, so later loads of the same or
                // another manifest in this client are ignored even while the fetch is still
                // running.
                if (url != null && !manifestFound) {
                    val embedPrefix = "https://www.dailymotion.com/cdn/manifest/video/"
                    if (url.contains(embedPrefix, true)) {
                        manifestFound = true
                        Log.i("dataG", "manifest link finded:video is -->=======> $url ")
                        val watchUrl = payload as String
                        // Drops everything from "&dmTs" onward to form the URL to fetch and to
                        // look up cookies for; for example
                        // ".../video/x1.m3u8?sec=1&dmTs=123&dmV1st=abc" becomes
                        // ".../video/x1.m3u8?sec=1". Without the marker the whole URL is kept.
                        val cookieUrl = url.substringBefore("&dmTs")
                        val idPart = watchUrl.substringAfter("https://www.dailymotion.com/video/", watchUrl)
                        val id = idPart.substringBefore("?")
                        if (cookieUrl != null) {
                            val list = ArrayList<VideoOption>()
                            // setCookie and lastName are written inside the coroutine and read
                            // later in the same coroutine. The cookie branches below need
                            // setCookie even after a read failure.
                            var setCookie = ""
                            var lastName = ""
                            // The coroutine runs on IO threads, and this method does not wait for
                            // it. The WebView is paused and stopped below while the fetch is still
                            // going on.
                            val scope = CoroutineScope(Dispatchers.IO)
                            scope.launch {
                                try {
                                    val url1 = java.net.URL(cookieUrl)
                                    val urlConnection = com.google.firebase.perf.network.FirebasePerfUrlConnection.instrument(
                                        url1.openConnection()
                                    ) as java.net.HttpURLConnection
                                    // Each request carries a fresh random UUID in this header.
                                    urlConnection.setRequestProperty(
                                        "X-Requested-With",
                                        java.util.UUID.randomUUID().toString()
                                    )
                                    // Reading a header makes the connection send the request. A
                                    // missing Set-Cookie header becomes an empty string, so the
                                    // later substringBefore calls still work.
                                    setCookie = urlConnection.getHeaderField("Set-Cookie") ?: ""
                                    Log.i("DailymotionExtractor", "url cookies:  $url====> $cookieUrl   ===>$setCookie")
                                    // The body is decoded with the platform default charset and
                                    // read one line at a time until readLine returns null.
                                    val bufferedReader = java.io.BufferedReader(
                                        java.io.InputStreamReader(urlConnection.inputStream)
                                    )
                                    try {
                                    while (true) {
                                        val line = bufferedReader.readLine() ?: break
                                        // Only lines containing PROGRESSIVE-URI= (any case) add an
                                        // entry; every other manifest line is skipped.
                                        if (line.contains("PROGRESSIVE-URI=", true)) {
                                            val nameU = line.substringAfter("NAME=\"", line)
                                            val name = nameU.substringBefore("\"")
                                            val u = line.substringAfter("PROGRESSIVE-URI=\"", line)
                                            val fileUrl = u.substringBefore("\"")
                                            val cleanUrl = fileUrl.replace("#cell=sg1", "", false)
                                            // lastName compares each entry with the one just
                                            // before it. A repeated name
                                            // replaces the previous entry, so the last one wins.
                                            // Labels carry a trailing
                                            // space.
                                            when (lastName) {
                                                "" -> {
                                                    list.add(VideoOption("${name} ", "${name} ", "mp4", cleanUrl, false))
                                                    lastName = name
                                                }
                                                // Only a name equal to the one just before it
                                                // replaces an entry. Names 380, 380, 720 give two
                                                // entries, keeping the second 380 URL, while 380,
                                                // 720, 380 give three.
                                                name -> {
                                                    val option = VideoOption("${name} ", "${name} ", "mp4", cleanUrl, false)
                                                    // Safe because lastName becomes non-empty only after
                                                    // an add, so the list then holds at least one entry.
                                                    list.removeAt(list.lastIndex)
                                                    list.add(option)
                                                    lastName = name
                                                }
                                                else -> {
                                                    list.add(VideoOption("${name} ", "${name} ", "mp4", cleanUrl, false))
                                                    lastName = name
                                                }
                                            }
                                        }
                                    }
                                    } finally {
                                        // Runs even when reading or parsing throws. The exception
                                        // then reaches the outer catch with whatever entries were
                                        // already collected.
                                        bufferedReader.close()
                                        urlConnection.disconnect()
                                    }
                                    // A manifest with no progressive lines counts as a failure;
                                    // the isStopped check keeps a stopped extraction from
                                    // reporting anything.
                                    if (list.isEmpty()) {
                                        if (!isStopped) {
                                            linkExtracted = false
                                            // The timer is cancelled and cleared before every
                                            // report, so it cannot fire after a result has been
                                            // sent.
                                            timer?.cancel()
                                            timer = null
                                            CoroutineScope(Dispatchers.Main).launch(block = SourceTimeoutReporter(2, null, 8))
                                        }
                                    } else {
                                        // Errors from showLinks are swallowed so the cookie and
                                        // the result are still produced.
                                        try {
                                            showLinks(list)
                                        } catch (e: Exception) {
                                        }
                                        try {
                                            // With "...?sec=1&dmTs=123&dmV1st=abc", tsPart is
                                            // "123" (cut at the next "&") and v1stPart is "abc"
                                            // (everything to the end of the URL). A missing marker
                                            // makes substringAfter return the whole URL.
                                            val tsPart = url.substringAfter("&dmTs=", url).substringBefore("&")
                                            val v1stPart = url.substringAfter("&dmV1st=", url)
                                            Log.i("DailymotionExtractor", "ts cookies: $tsPart  === > v1st= $v1stPart")
                                            val cookie: String
                                            // When both parts differ from the full URL, the cookie
                                            // is built from the URL's own values; otherwise it
                                            // comes from the WebView cookie store.
                                            if (!tsPart.equals(url, true) && !v1stPart.equals(url, true)) {
                                                // With setCookie "sid=9; Path=/" and the values
                                                // above, this gives "v1st=abc; ts=123; sid=9"; only
                                                // the first name=value pair of Set-Cookie is used.
                                                val trimmedSetCookie = setCookie.substringBefore(";")
                                                val combined = ("v1st=$v1stPart; ts=$tsPart; $trimmedSetCookie")
                                                cookie = combined
                                                Log.i("DailymotionExtractor", "url cookies: $cookie")
                                            } else {
                                                // The non-null assertion throws when the store holds
                                                // no cookies for cookieUrl. The catch below handles
                                                // it.
                                                val rawCookie = CookieManager.getInstance().getCookie(cookieUrl)!!
                                                val cookiesList = rawCookie.split(";")
                                                var assembled = ""
                                                // For a stored cookie string "v1st=abc; ts=123; x=1"
                                                // the pieces keep their leading spaces. The v1st
                                                // piece is appended, and the ts piece wraps the text
                                                // so far, giving "v1st=abc;  ts=123;". Adding
                                                // "sid=9" then gives "v1st=abc;  ts=123;sid=9".
                                                for (cookiePart in cookiesList) {
                                                    Log.i("DailymotionExtractor", "new cookies: $cookiePart")
                                                    if (cookiePart.contains("v1st=", false)) {
                                                        assembled += cookiePart
                                                    }
                                                    // A plain substring test, so any piece whose text
                                                    // contains "ts=" also matches.
                                                    if (cookiePart.contains("ts=", false)) {
                                                        assembled = "$assembled; $cookiePart;"
                                                    }
                                                }
                                                val additions: String = setCookie.substringBefore(";")
                                                cookie = assembled + additions
                                                Log.i("DailymotionExtractor", "new cookies: $cookie")
                                            }
                                            // Success sets linkExtracted to true, and only this
                                            // path builds a thumbnail from the parsed id.
                                            if (!isStopped) {
                                                linkExtracted = true
                                                timer?.cancel()
                                                timer = null
                                                val videoData = VideoApiData(
                                                    message = "success",
                                                    created_by = "dailymotion",
                                                    device = "dailymotion",
                                                    link = "dailymotion-video",
                                                    thumbnail = "https://www.dailymotion.com/thumbnail/video/" + id,
                                                    videoType = "",
                                                    headers = cookie,
                                                    links = list
                                                )
                                                // Hands the result to VideoResultReporter on the
                                                // main dispatcher.
                                                CoroutineScope(Dispatchers.Main).launch(block = VideoResultReporter(videoData, null, 2))
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            Log.i("DailymotionExtractor", "videoLinkFounded:$Unit")
                                            e.printStackTrace()
                                            try {
                                                if (list.isEmpty()) {
                                                    if (!isStopped) {
                                                        linkExtracted = false
                                                        timer?.cancel()
                                                        timer = null
                                                        CoroutineScope(Dispatchers.Main).launch(block = SourceTimeoutReporter(2, null, 6))
                                                    }
                                                    // Ends the whole coroutine, so none of the later
                                                    // reports run.
                                                    return@launch
                                                }
                                            } catch (e1: Exception) {
                                                if (!isStopped) {
                                                    linkExtracted = false
                                                    timer?.cancel()
                                                    timer = null
                                                    CoroutineScope(Dispatchers.Main).launch(block = SourceTimeoutReporter(2, null, 7))
                                                }
                                                return@launch
                                            }
                                            // showLinks is called a second time here with the same
                                            // list.
                                            try {
                                                showLinks(list)
                                            } catch (e2: Exception) {
                                            }
                                            try {
                                                val tsPart2 = url.substringAfter("&dmTs=", url).substringBefore("&")
                                                val v1stPart2 = url.substringAfter("&dmV1st=", url)
                                                val cookie2: String
                                                // Same cookie rules as the first attempt, so a
                                                // missing cookie-store entry throws again and ends
                                                // in the failure report below.
                                                if (!tsPart2.equals(url, true) && !v1stPart2.equals(url, true)) {
                                                    val trimmedSetCookie2 = setCookie.substringBefore(";")
                                                    cookie2 = ("v1st=$v1stPart2; ts=$tsPart2; $trimmedSetCookie2")
                                                } else {
                                                    val rawCookie2 = CookieManager.getInstance().getCookie(cookieUrl)!!
                                                    var assembled2 = ""
                                                    val parts = rawCookie2.split(";")
                                                    for (part in parts) {
                                                        if (part.contains("v1st=", false)) {
                                                            assembled2 += part
                                                        }
                                                        if (part.contains("ts=", false)) {
                                                            assembled2 = "$assembled2; $part;"
                                                        }
                                                    }
                                                    val addition: String = setCookie.substringBefore(";")
                                                    cookie2 = assembled2 + addition
                                                }
                                                if (!isStopped) {
                                                    linkExtracted = true
                                                    timer?.cancel()
                                                    timer = null
                                                    val videoData2 = VideoApiData(
                                                        message = "success",
                                                        created_by = "dailymotion",
                                                        device = "dailymotion",
                                                        link = "dailymotion-video",
                                                        thumbnail = "",
                                                        videoType = "",
                                                        headers = cookie2,
                                                        links = list
                                                    )
                                                    CoroutineScope(Dispatchers.Main).launch(block = VideoResultReporter(videoData2, null, 1))
                                                }
                                                // Returning after a successful report skips the
                                                // trailing failure report; that report runs only if
                                                // this retry throws.
                                                return@launch
                                            } catch (e4: Exception) {
                                            }
                                            // Reached only when the retry throws. The list is
                                            // non-empty here, but the extraction is still reported
                                            // as failed.
                                            if (!isStopped) {
                                                linkExtracted = false
                                                timer?.cancel()
                                                timer = null
                                                CoroutineScope(Dispatchers.Main).launch(block = SourceTimeoutReporter(2, null, 7))
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Log.i("DailymotionExtractor", "videoLinkFounded:$Unit")
                                    e.printStackTrace()
                                    try {
                                        // Nothing was parsed before the error, so only a failure
                                        // can be reported.
                                        if (list.isEmpty()) {
                                            if (!isStopped) {
                                                linkExtracted = false
                                                timer?.cancel()
                                                timer = null
                                                CoroutineScope(Dispatchers.Main).launch(block = SourceTimeoutReporter(2, null, 6))
                                            }
                                            return@launch
                                        }
                                    } catch (e1: Exception) {
                                        if (!isStopped) {
                                            linkExtracted = false
                                            timer?.cancel()
                                            timer = null
                                            CoroutineScope(Dispatchers.Main).launch(block = SourceTimeoutReporter(2, null, 7))
                                        }
                                        return@launch
                                    }
                                    // As in the inner retry, showLinks errors are ignored so the
                                    // result can still be sent.
                                    try {
                                        showLinks(list)
                                    } catch (e2: Exception) {
                                    }
                                    try {
                                        val tsPart2 = url.substringAfter("&dmTs=", url).substringBefore("&")
                                        val v1stPart2 = url.substringAfter("&dmV1st=", url)
                                        // Picks the cookie source by the same test as above: the
                                        // URL's own values when both markers are present, else the
                                        // v1st and ts pieces from the cookie store plus the first
                                        // Set-Cookie pair.
                                        val cookie2 = if (!tsPart2.equals(url, true) && !v1stPart2.equals(url, true)) {
                                            val trimMe = setCookie.substringBefore(";")
                                            ("v1st=$v1stPart2; ts=$tsPart2; $trimMe")
                                        } else {
                                            val cookiesList = CookieManager.getInstance().getCookie(cookieUrl)!!
                                            var collected = ""
                                            val parts = cookiesList.split(";")
                                            for (part in parts) {
                                                if (part.contains("v1st=", false)) {
                                                    collected += part
                                                }
                                                if (part.contains("ts=", false)) {
                                                    collected = "$collected; $part;"
                                                }
                                            }
                                            val addend: String = setCookie.substringBefore(";")
                                            collected + addend
                                        }
                                        // Reports success only when not stopped, leaving thumbnail
                                        // empty as on the retry path.
                                        if (!isStopped) {
                                            linkExtracted = true
                                            timer?.cancel()
                                            timer = null
                                            val videoData2 = VideoApiData(
                                                message = "success",
                                                created_by = "dailymotion",
                                                device = "dailymotion",
                                                link = "dailymotion-video",
                                                thumbnail = "",
                                                videoType = "",
                                                headers = cookie2,
                                                links = list
                                            )
                                            CoroutineScope(Dispatchers.Main).launch(block = VideoResultReporter(videoData2, null, 1))
                                        }
                                        // Returns after a successful report so the failure report
                                        // below does not also run.
                                        return@launch
                                    } catch (e3: Exception) {
                                    }
                                    // Reached only when building the cookie or the result throws
                                    // after a read failure.
                                    if (!isStopped) {
                                        linkExtracted = false
                                        timer?.cancel()
                                        timer = null
                                        CoroutineScope(Dispatchers.Main).launch(block = SourceTimeoutReporter(2, null, 7))
                                    }
                                }
                            }
                        } else if (!isStopped) {
                            linkExtracted = false
                            timer?.cancel()
                            timer = null
                            CoroutineScope(Dispatchers.Main).launch(block = SourceTimeoutReporter(2, null, 9))
                        }
                        // Runs right after the launch without waiting for the fetch. The non-null
                        // assertion throws if the client was built without a WebView; after it,
                        // webView is treated as non-null.
                        webView!!.onPause()
                        webView.stopLoading()
                    }
                }
            }
            else -> {
                // Mode other than 0 has no manifestFound guard, so the callback and scripts run
                // again for every matching resource load.
                if (url != null) {
                    val prefix1 = "https://www.dailymotion.com/cdn/manifest/video/"
                    val prefix2 = "https://cdndirector.dailymotion.com/cdn/manifest/video/"
                    // Matches either of two manifest hosts, ignoring case, anywhere in the URL.
                    if (url.contains(prefix1, true) || url.contains(prefix2, true)) {
                        (payload as kotlin.jvm.functions.Function0<kotlin.Unit>)()
                        // Each entry is a class attribute value. A value with a space, such as
                        // "menu_button icon_button", matches only elements that carry both
                        // classes.
                        val classes = listOf(
                            "layout_top",
                            "more_content_button icon_button",
                            "menu_button icon_button",
                            "fullscreen_toggle_button icon_button",
                            "partner_watermark",
                            "prev_button",
                            "next_button"
                        )
                        // One script per class. Each hides only the first matching element, and
                        // lookup errors are caught inside the script.
                        for (cls in classes) {
                            // trimIndent removes the surrounding blank lines and common
                            // indentation before the javascript: URL is loaded.
                            webView?.loadUrl(
                                ("\n        javascript:(function() {\n            try {\n                var list = document.getElementsByClassName(\"" +
                                        cls +
                                        "\");\n                if (list.length > 0) {\n                    list[0].style.display = \"none\";\n                }\n            } catch (error) {}\n        })()\n        ").trimIndent()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Called on a WebView background thread for each request. Both modes behave the same: a URL
     * containing "google" or "facebook" (case-sensitive) gets an empty text/plain body, so that
     * resource never loads.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String): WebResourceResponse? {
        when (mode) {
            0 -> {
                if (url.contains("google", false) || url.contains("facebook", false)) {
                    val emptyBytes = "".toByteArray(Charsets.UTF_8)
                    val inputStream = java.io.ByteArrayInputStream(emptyBytes)
                    return WebResourceResponse("text/plain", "UTF-8", inputStream)
                }
                // Other URLs go to the default handling, which loads them normally.
                return super.shouldInterceptRequest(view, url)
            }
            else -> {
                if (url.contains("google", false) || url.contains("facebook", false)) {
                    val emptyBytes = "".toByteArray(Charsets.UTF_8)
                    val inputStream = java.io.ByteArrayInputStream(emptyBytes)
                    return WebResourceResponse("text/plain", "UTF-8", inputStream)
                }
                // Same fallthrough to default loading as mode 0.
                return super.shouldInterceptRequest(view, url)
            }
        }
    }
}

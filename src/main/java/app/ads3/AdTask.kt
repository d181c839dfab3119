/*
 * Background task with two jobs chosen by constructor. For an AdForm it runs perform() and logs
 * anything thrown. For an AdRequest2 it makes the HTTP request and sends back a result or an error
 * through the request. The connection is disconnected afterwards in every case.
 */
package app.ads3

import app.adform.AdForm
import app.errors.AdFormError
import app.input.AppUtils
import app.logging.Logger
import app.network.AdRequest2
import app.tasks.DetectorTask
import app.util.StreamUtils
import java.net.HttpURLConnection

internal class AdTask private constructor(
    private val kind: Int,
    private val target: Any
) : DetectorTask(0) {

    constructor(adElement: AdForm) : this(0, adElement)

    constructor(adRequest: AdRequest2) : this(1, adRequest)

    override fun execute() {
        if (kind != 0) {
            val req = target as AdRequest2
            var conn: HttpURLConnection? = null
            try {
                // Query params are appended to the base URL before opening; a failure here lands
                // in the outer catch as an error.
                conn = req.openConnection(AppUtils.appendQueryParams(req.baseUrl, req.queryParams))
                val code = conn.responseCode
                when (code) {
                    HttpURLConnection.HTTP_OK -> {
                        val decoder = req.parser
                        // Without a parser, a 200 response is delivered as a null result, the same
                        // as 204.
                        if (decoder == null) {
                            req.deliverResult(null)
                        } else {
                            try {
                                val result = decoder.parse(conn)
                                req.deliverResult(result)
                            } catch (t: Throwable) {
                                req.deliverError(AdFormError(t))
                            }
                        }
                    }

                    HttpURLConnection.HTTP_NO_CONTENT -> {
                        req.deliverResult(null)
                    }

                    else -> {
                        // Any other code, for example 404, becomes an error whose message carries
                        // the code and the status text.
                        val msg = "Server response code - $code ${conn.responseMessage}"
                        req.deliverError(AdFormError(msg))
                    }
                }
            } catch (t: Throwable) {
                req.deliverError(AdFormError(t))
            } finally {
                StreamUtils.disconnectQuietly(conn)
            }
            return
        }

        try {
            (target as AdForm).perform()
        } catch (t: Throwable) {
            Logger.logThrowable(t)
        }
    }
}

/*
 * Turns a fetched page into a VideoApiData result for one of several video sites, choosing the
 * site by the extractorType passed to the constructor: 4 Aparat, 5 IMDB, 6 9GAG, 7 Reddit, 8
 * ShareChat, and any other value the TED branch. onResponse cuts an embedded JSON block out of the
 * page and parses it with Gson into the site's model, then builds a list of VideoOption entries,
 * while onError reports a failure for the same site. Each site keeps its timer, flags and listener
 * in shared static state, either its own state object or this class's companion. The Aparat, IMDB,
 * TED and ShareChat outcomes cancel and clear that timer before reporting, so it cannot fire after
 * the result.
 */
package app.extractor

import android.os.CountDownTimer
import android.util.Log
import app.aparat.AparatExtractorState
import app.callbacks.BillingListener
import app.callbacks.VideoLoadListener
import app.callbacks.VideoResultHandler
import app.animation.SourceTimeoutReporter
import app.imdb.ImdbExtractorState
import app.network.StringResponseListener
import app.network.error.RequestError
import app.ted.TedExtractorState
import app.ui.compose.ComposeUiHelpers
import app.ui.compose.VideoOption
import com.google.gson.Gson
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Aparatvideo
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.ImdbVideo
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.ShareChatVideo
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * One instance serves one site for its whole life, because extractorType is fixed, so onResponse
 * and onError always take matching branches.
 */
class MultiSiteVideoExtractor(private val extractorType: Int) : StringResponseListener {

	/**
	 * Aparat and IMDB results are posted to Dispatchers.Main and 9GAG and Reddit parsing moves to
	 * Dispatchers.IO, while TED and ShareChat call their listeners directly on whatever thread
	 * delivers this callback.
	 */
	override fun onResponse(response: String?) {
		/**
		 *
		 * ===================TED===================
		 *
		 * */
		if (extractorType !in 4..8) {
			if (response != null) {
				// substringAfter returns the whole page when the marker is absent, so a page
				// without this script hands the full HTML to Gson.
				val getResponse: String? =
					response.substringAfter("<script id=\"__NEXT_DATA__\" type=\"application/json\">")
						.substringBefore(
							"</script>"
						)

				try {
					// No result is built from the parsed page; every outcome reaches the failure callback below.
					Gson().fromJson(
						getResponse, ComposeUiHelpers::class.java
					) ?: throw NullPointerException()
					throw ClassCastException()
				} catch (e: Exception) {

					// Cancelling the CountDownTimer before the listener call stops its countdown
					// from producing a second outcome later.
					TedExtractorState.timer?.cancel()
					TedExtractorState.timer = null

					TedExtractorState.listener.onVideoApiResult(
						VideoApiData(
							"failed",
							"no description",
							"TED",
							"no title",
							"no image",
							"0",
							"",
							arrayListOf() // Ensure it's a valid empty list
						),
						"exception"
					)
				}

			}
		}
		/**
		 * ===================APARAT===================
		 */
		else if (extractorType == 4) {
			if (response != null) {
				// The options object ends at the first semicolon after the marker. A missing
				// marker leaves the whole page as Gson's input.
				val script = response.substringAfter("var options =").substringBefore(";")
				val videoName = response.substringAfter("<title>").substringBefore("</title>")

				try {
					val getData = Gson().fromJson(
						script,
						Aparatvideo::class.java
					)
					// Gson returns null for empty input, and that case is reported through
					// SourceTimeoutReporter(3).
					if (getData != null) {

						val playBackUrls = arrayListOf<VideoOption>()
						val thumbnail = getData.poster

						// Only video/mp4 sources are kept, from every inner list. The label loses
						// every 'p' and gains a trailing space, so '720p' becomes '720 ', and that
						// value fills both quality fields.
						getData.multiSRC.forEach { multiSRCS ->
							multiSRCS.forEach { multiSRC ->
								if (multiSRC.type == "video/mp4") {
									playBackUrls.add(
										VideoOption(
											multiSRC.label.replace("p", "") + " ",
											multiSRC.label.replace("p", "") + " ",
											"mp4",
											multiSRC.src,
											false
										)
									)
								}
							}
						}

						if (playBackUrls.isNotEmpty()) {
							try {
								// After the sort the list is reversed, so it ends in the opposite
								// of the comparator's order. A one-item list skips the sort, and
								// any exception from sorting is swallowed, so extraction still
								// succeeds with the list in whatever order it has.
								if (playBackUrls.size > 1) {
									playBackUrls.sortWith(VideoOptionComparator(1))
								}
								playBackUrls.reverse()
							} catch (ex: Exception) {
							}

							val videoDetails = VideoApiData(
								"success",
								"",
								"aparat",
								videoName, thumbnail, getData.duration.toString(), "",
								playBackUrls
							)

							// A cancelled request posts nothing and leaves finished and the timer
							// untouched. Otherwise finished is set and the timer stopped before
							// posting on the main thread, and the same guard wraps every Aparat
							// and IMDB outcome.
							if (!AparatExtractorState.cancelled) {
								AparatExtractorState.finished = true
								AparatExtractorState.timer?.cancel()
								AparatExtractorState.timer = null

								CoroutineScope(Dispatchers.Main).launch(
									block = VideoFoundCoroutine(
										videoDetails, null, 0
									)
								)
							}


						} else {

							if (!AparatExtractorState.cancelled) {
								AparatExtractorState.finished = true
								AparatExtractorState.timer?.cancel()
								AparatExtractorState.timer = null

								// Each Aparat failure point has its own SourceTimeoutReporter
								// code: 1 network error, 2 no mp4 source, 3 null parse, 4
								// exception, 5 null response.
								CoroutineScope(Dispatchers.Main).launch { SourceTimeoutReporter(2).report() }
							}

						}
					} else {

						if (!AparatExtractorState.cancelled) {
							AparatExtractorState.finished = true
							AparatExtractorState.timer?.cancel()
							AparatExtractorState.timer = null

							CoroutineScope(Dispatchers.Main).launch { SourceTimeoutReporter(3).report() }
						}

					}

				} catch (e: Exception) {

					if (!AparatExtractorState.cancelled) {
						AparatExtractorState.finished = true
						AparatExtractorState.timer?.cancel()
						AparatExtractorState.timer = null

						CoroutineScope(Dispatchers.Main).launch { SourceTimeoutReporter(4).report() }
					}

				}
			} else {

				if (!AparatExtractorState.cancelled) {
					AparatExtractorState.finished = true
					AparatExtractorState.timer?.cancel()
					AparatExtractorState.timer = null

					CoroutineScope(Dispatchers.Main).launch { SourceTimeoutReporter(5).report() }
				}

			}
		}
		/**
		 * ===================IMDB===================
		 */
		else if (extractorType == 5) {
			if (response != null) {

				Log.d("imdbCopiedLinkss", "response not null...")

				// A page without the __NEXT_DATA__ script is only logged, like a null response
				// further down. No timer is cancelled and no listener is called.
				if (response.contains("__NEXT_DATA__")) {

					Log.d("imdbCopiedLinkss", "getting next data...")

					val getNextData = response.substringAfter(
						"<script id=\"__NEXT_DATA__\" type=\"application/json\">"
					).substringBefore("</script>")

					try {

						Log.d("imdbCopiedLinkss", "getting next data and trying...")

						val imdbDownloaded = Gson().fromJson(getNextData, ImdbVideo::class.java)

						if (imdbDownloaded != null) {

							Log.d("imdbCopiedLinkss", "getting next data and trying and not null...")

							val playBackUrls = arrayListOf<VideoOption>()
							// This chain uses plain member access, so a part Gson left null throws
							// NullPointerException, which is reported through
							// SourceTimeoutReporter(18). The title chain below instead falls back
							// to 'IMDB Video'.
							val thumbnail =
								imdbDownloaded.props.pageProps.videoPlaybackData.video.thumbnail.url
							val videoName =
								imdbDownloaded.props.pageProps?.videoPlaybackData?.video?.primaryTitle?.originalTitleText?.text
								?: "IMDB Video"
							// The title is stored in shared state before any playback URL is
							// checked, so it is set even when the outcome is a failure.
							ImdbExtractorState.videoTitle = videoName

							// postUrl is only logged.
							val postUrl = "https://www.imdb.com/video/" + imdbDownloaded.props.pageProps.viconst

							Log.i("IMDBScrapper", "onResponse: thumbnail=$thumbnail")
							Log.i("IMDBScrapper", "onResponse: videoTitle=${ImdbExtractorState.videoTitle}")
							Log.i("IMDBScrapper", "onResponse: VidePostUrl=$postUrl")

							// map is used only for its side effect. Entries whose display name is
							// 'AUTO' are skipped, and each other entry uses its display name for
							// both quality fields.
							imdbDownloaded.props.pageProps.videoPlaybackData.video.playbackURLs.map { videoURLs ->
								if (videoURLs.displayName.value != "AUTO") {
									val videURL = videoURLs.url
									Log.i("IMDBScrapper", "onResponse: videURL=$videURL")
									Log.i(
										"IMDBScrapper",
										"onResponse: quality=${videoURLs.displayName.value}"
									)

									playBackUrls.add(
										VideoOption(
											videoURLs.displayName.value,
											videoURLs.displayName.value,
											"mp4",
											videURL,
											false
										)
									)
								}
							}


							if (playBackUrls.isNotEmpty()) {

								Log.d("imdbCopiedLinkss", "getting next data and trying list not empty...")

								try {
									if (playBackUrls.size > 1) {
										playBackUrls.sortWith(VideoOptionComparator(1))
									}
									playBackUrls.reverse()
								} catch (ex: Exception) {
								}

								val videoDetailsItems = VideoApiData(
									"success",
									"IMDB",
									"IMDB",
									videoName,
									thumbnail,
									"",
									" ", playBackUrls
								)

								if (!ImdbExtractorState.cancelled) {
									ImdbExtractorState.finished = true
									ImdbExtractorState.timer?.cancel()
									ImdbExtractorState.timer = null

									CoroutineScope(Dispatchers.Main).launch(
										block = VideoFoundCoroutine(
											videoDetailsItems, null, 3
										)
									)
								}

							} else {

								Log.d("imdbCopiedLinkss", "getting next data and trying list empty...")

								if (!ImdbExtractorState.cancelled) {
									ImdbExtractorState.finished = true
									ImdbExtractorState.timer?.cancel()
									ImdbExtractorState.timer = null

									// IMDB failure codes: 15 network error, 16 no non-AUTO URL, 17
									// null parse, 18 exception.
									CoroutineScope(Dispatchers.Main).launch { SourceTimeoutReporter(16).report() }
								}
							}

						} else {

							Log.d("imdbCopiedLinkss", "getting next data and trying else...")

							if (!ImdbExtractorState.cancelled) {
								ImdbExtractorState.finished = true
								ImdbExtractorState.timer?.cancel()
								ImdbExtractorState.timer = null

								CoroutineScope(Dispatchers.Main).launch { SourceTimeoutReporter(17).report() }
							}

						}

					} catch (e: java.lang.Exception) {

						Log.d("imdbCopiedLinkss", "getting next data and catching...")

						if (!ImdbExtractorState.cancelled) {
							ImdbExtractorState.finished = true
							ImdbExtractorState.timer?.cancel()
							ImdbExtractorState.timer = null

							CoroutineScope(Dispatchers.Main).launch { SourceTimeoutReporter(18).report() }
						}

					}
				}
				else {

					Log.d("imdbCopiedLinkss", "not getting next data...")

				}

			}
			else {

				Log.d("imdbCopiedLinkss", "reponse null.")

			}
		}
		/**
		 * ===================9GAG===================
		 */
		else if (extractorType == 6) {
			if (response != null) {

				// Parsing runs in NineGagExtractCoroutine on the IO dispatcher, and a null response
				// posts nothing.
				CoroutineScope(Dispatchers.IO).launch { NineGagExtractCoroutine(response) }

			}
		}
		/**
		 * ===================REDDIT===================
		 */
		else if (extractorType == 7) {
			if (response != null) {

				// As with 9GAG, a null Reddit response starts nothing and reports nothing.
				CoroutineScope(Dispatchers.IO).launch { RedditExtractCoroutine(response) }

			}
		}
		/**
		 * ===================SHARECHAT===================
		 */
		else if (extractorType == 8) {
			if (response != null) {
				try {
					// substringAfter leaves the whole page when this tag pair is missing. The
					// JSON-LD block then runs up to the next closing script tag.
					val getScrip = response.substringAfter(
						"</script><script data-rh=\"true\" type=\"application/ld+json\">"
					)
					val script = getScrip.substringBefore("</script>")
					// Gson returns null for empty input, and the contentUrl access below then
					// throws, which the catch reports as 'exception'.
					val videoData =
						Gson().fromJson(script, ShareChatVideo::class.java)

					Log.d("ShareChatExtractor", "onResponse: $videoData")

					val videoUrl = videoData.contentUrl.toString()
					val part2 = videoData.width.toString()
					val format = videoData.width.toString()
					// The option is built before contentUrl is checked, and both of its quality
					// fields hold the video width.
					val playBackUrls = VideoOption(
						format,
						part2,
						"mp4",
						videoUrl, false
					)
					if (videoData.contentUrl != null) {
						// Keeps only the whole seconds of a 'PT…S' duration, in milliseconds:
						// 'PT12.5S' gives 12 and then 12000, and 'PT30S' gives 30000. 'PT1M5S'
						// leaves '1M5', which fails toLongOrNull and yields an empty duration.
						val durationz = videoData.duration?.substringAfter("PT")
							?.substringBefore(".")?.substringBefore("S")?.toLongOrNull()?.times(1000)
						val videoName = videoData.name.toString()
						val duration = durationz?.toString() ?: ""
						val thumb = videoData.thumbnail.toString()
						val vids = VideoApiData(
							"success",
							"video downloaded successfully",
							"shareChat",
							videoName,
							thumb,
							duration,
							"",
							mutableListOf(playBackUrls)
						)

						// Every ShareChat outcome stops shareChatTimer before calling the
						// listener. The second argument names the outcome: 'success', 'request
						// timeout' for a missing contentUrl, 'exception', or 'failed' for a null
						// response.
						shareChatTimer?.cancel()
						shareChatTimer = null

						shareChatVideoExtractor.onVideoApiResult(vids, "success")
					} else {

						shareChatTimer?.cancel()
						shareChatTimer = null

						shareChatVideoExtractor.onVideoApiResult(
							VideoApiData(
								"failed",
								"Downloading failed",
								"ShareChat",
								"no video",
								"",
								"0",
								"",
								mutableListOf()
							), "request timeout"
						)
					}
				} catch (ex: Exception) {

					shareChatTimer?.cancel()
					shareChatTimer = null

					shareChatVideoExtractor.onVideoApiResult(
						VideoApiData(
							"failed",
							"Downloading failed",
							"ShareChat",
							"no video",
							"",
							"0",
							"",
							mutableListOf()
						), "exception"
					)
				}
			} else {

				shareChatTimer?.cancel()
				shareChatTimer = null

				shareChatVideoExtractor.onVideoApiResult(
					VideoApiData(
						"failed",
						"Downloading failed",
						"ShareChat",
						"no video",
						"",
						"0",
						"",
						mutableListOf()
					), "failed"
				)
			}
		}
	}
	override fun onError(anError: RequestError?) {
		// Routes by extractorType exactly as onResponse does. A null anError only turns the logged
		// message into 'null'.
		if (extractorType !in 4..8) {

			Log.d("TED_SCRAPPER", "ERROR RECIEVED......")

			TedExtractorState.timer?.cancel()
			TedExtractorState.timer = null

			// Any network error reaches the TED listener with the same failed payload as the parse
			// path, but with 'request timeout' as the second argument.
			TedExtractorState.listener.onVideoApiResult(
				VideoApiData(
					"failed",
					"no description",
					"TED",
					"no title",
					"no image",
					"0",
					"",
					arrayListOf()
				),
				"request timeout"
			)

			Log.d("TED_EXTRACTOR", anError?.message.toString())
		}
		else if (extractorType == 4) {

			if (!AparatExtractorState.cancelled) {
				AparatExtractorState.finished = true
				AparatExtractorState.timer?.cancel()
				AparatExtractorState.timer = null

				CoroutineScope(Dispatchers.Main).launch { SourceTimeoutReporter(1).report() }
			}

		}
		else if (extractorType == 5) {

			Log.d("imdbCopiedLinkss", "on error null.")

			if (!ImdbExtractorState.cancelled) {
				ImdbExtractorState.finished = true
				ImdbExtractorState.timer?.cancel()
				ImdbExtractorState.timer = null

				CoroutineScope(Dispatchers.Main).launch { SourceTimeoutReporter(15).report() }
			}

		}
		else if (extractorType == 6) {

			// networkErrorCoroutine runs on the main thread, so the log line below can print
			// before it does.
			CoroutineScope(Dispatchers.Main).launch(block = networkErrorCoroutine)

			Log.d("NineGagExtractor", "onError: ${anError?.message}")
		}
		else if (extractorType == 7) {

			failVideoExtraction("network error")

			Log.d("RedditExtractor", "onError: ${anError?.message}")
		}
		else if (extractorType == 8) {
			// The message becomes 'exception : ' followed by the error text, or 'exception : null'
			// when there is none.
			failShareChatExtraction("exception : ${anError?.message}")

			Log.d("ShareChatExtractor", "onError: ${anError?.message}")
		}
	}


	companion object {

		/**
		 * Built with type 3, which falls outside 4..8, so both callbacks take the TED branch.
		 */
		val instance = MultiSiteVideoExtractor(3)

		var lastVideoData: VideoApiData? = null
		var videoListener: VideoLoadListener? = null
		var imdbTimer: CountDownTimer? = null
		var cancelledFlag: Boolean = false
		var timeoutFlag: Boolean = false
		var shareChatTimer: CountDownTimer? = null
		/**
		 * These lateinit listeners must be assigned before a ShareChat, Reddit or 9GAG outcome is
		 * reported, or the access throws UninitializedPropertyAccessException.
		 */
		lateinit var shareChatVideoExtractor: BillingListener
		lateinit var videoExtractorCallback: VideoResultHandler
		/**
		 * The Reddit timer, cancelled and cleared by failVideoExtraction.
		 */
		var mainVideoState: ExtractorTimeoutTimer? = null
		lateinit var shareChatListener: VideoResultHandler
		// The 9GAG request's timer.
		var timer: CountDownTimer? = null

		/** The 9GAG failure: stops its timer and hands a failed result with [message] to its listener. */
		fun sendMessage(message: String) {
			timer?.cancel()
			timer = null

			shareChatListener.onVideoApiResult(
				VideoApiData("failed", "Downloading failed", "9Gag", "no video", "", "0", "", ArrayList()), message
			)
		}

		/**
		 * Builds the same failed ShareChat result as onResponse's failure paths, but with the
		 * caller's message, and stops shareChatTimer first. onError's ShareChat branch uses it.
		 */
		fun failShareChatExtraction(message: String){
			shareChatTimer?.cancel()
			shareChatTimer = null

			shareChatVideoExtractor.onVideoApiResult(
				VideoApiData(
					"failed",
					"Downloading failed",
					"ShareChat",
					"no video",
					"",
					"0",
					"",
					mutableListOf()
				), message
			)
		}

		/**
		 * The Reddit branch of onError uses this. It clears the Reddit timer (mainVideoState) before
		 * notifying the listener.
		 */
		fun failVideoExtraction(message: String) {
			mainVideoState?.cancel()
			mainVideoState = null

			videoExtractorCallback.onVideoApiResult(
				VideoApiData(
					"failed",
					"Downloading failed",
					"Reddit",
					"no video",
					"",
					"0",
					"",
					ArrayList()
				), message
			)
		}
	}
}

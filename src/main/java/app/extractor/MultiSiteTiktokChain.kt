package app.extractor

import android.util.Log
import app.animation.SourceTimeoutReporter
import app.ui.compose.VideoOption
import app.work.tracking.TaskCoroutine
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.RetrofitServiceForTiktok
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

// The TikTok chain of MultiSiteVideoExtractor (methods two and four over the legacy tikwm Retrofit
// service), moved out of that file unchanged: the live TikTok branch of ExtractorAction uses the
// fuller tiktok/TikTokFetcher, and this chain needs the out RetrofitServiceForTiktok, TaskCoroutine
// and CoroutineContext2Job. Not built.

object MultiSiteTiktokChain {
	lateinit var tikTokApiServices: RetrofitServiceForTiktok

	suspend fun TikTokCoroutine(mtType: String) {
		withContext(
			Dispatchers.Main, TaskCoroutine(
				mtType, null, 7
			)
		)
	}

	// Falls back to method four when method two returns nothing usable or fails.
	suspend fun fetchTiktokMethodTwo(videoUrl: String) {
		try {
			Log.i("TiktokExtractor", "getTiktokData: Method Two Called")
			val trendingUrl = "https://www.tikwm.com/api/?url=${videoUrl}?hd=1"
			val data = tikTokApiServices.getVideoMethodTwo(
				trendingUrl,
				"com.zhiliaoapp.musically/2023401020 (Linux; U; Android 13; en_US; Pixel 7; Build/TD1A.220804.031; Cronet/58.0.2991.0)"
			)

			if (data != null) {

				val playBackData = ArrayList<VideoOption>()

				// Options are added in the order no watermark, watermarked, audio, each only
				// when its URL is non-empty.
				if (data.data.play.isNotEmpty()) {
					playBackData.add(
						VideoOption(
							"No watermark",
							"480p ",
							"mp4",
							data.data.play,
							false
						)
					)
				}
				if (data.data.wmplay.isNotEmpty()) {
					playBackData.add(
						VideoOption(
							"Watermarked",
							"480p ",
							"mp4",
							data.data.wmplay,
							false
						)
					)
				}
				if (data.data.music.isNotEmpty()) {
					playBackData.add(
						VideoOption(
							"Audio",
							"320kbps ",
							"mp3",
							data.data.music,
							false
						)
					)
				}

				val titleMain = data.data.title
				var thumbnailMain = data.data.origin_cover
				if (thumbnailMain.isEmpty()) {
					thumbnailMain = ""
				}
				val duration = data.data.duration.toString()

				// An empty option list, a null response (below) and any Throwable (catch) all
				// fall through to method four, which makes the final report.
				if (playBackData.isEmpty()) {
					MultiSiteVideoExtractor.instance.fetchTiktokMethodFour(videoUrl)
				} else {
					withContext(
						Dispatchers.Main, CoroutineContext2Job(
							MultiSiteVideoExtractor.instance,
							titleMain,
							thumbnailMain,
							duration,
							playBackData,
							null,
							1
						)
					)

					// The success paths in both methods set timeoutFlag to true before
					// clearing imdbTimer, and the failure paths in method four set it to
					// false. Nothing is reported once cancelledFlag is set.
					if (!MultiSiteVideoExtractor.cancelledFlag) {
						MultiSiteVideoExtractor.timeoutFlag = true

						MultiSiteVideoExtractor.imdbTimer?.cancel()
						MultiSiteVideoExtractor.imdbTimer = null

						withContext(
							Dispatchers.Main, SourceTimeoutReporter(
								2, null, 28
							)
						)
					}
				}

			} else {
				MultiSiteVideoExtractor.instance.fetchTiktokMethodFour(videoUrl)
			}
		} catch (ex: Throwable) {
			Log.i("TiktokExtractor", "exception Method Two: ${ex.message}")
			MultiSiteVideoExtractor.instance.fetchTiktokMethodFour(videoUrl)
		}
	}

}

// A member of MultiSiteVideoExtractor in the first commit.
/**
 * This is the last step of the chain and has no further fallback, so every path reports unless
 * cancelledFlag is set. Its last CoroutineContext2Job argument is 0, where method two passes
 * 1.
 */
suspend fun MultiSiteVideoExtractor.fetchTiktokMethodFour(videoUrl: String) {
	try {
		Log.i("TiktokExtractor", "getTiktokData: Method Four Called")
		val trendingUrl = "https://api-node-us.tikwm.com/?url=${videoUrl}&sender_device=pc&hd=1"
		val data = MultiSiteTiktokChain.tikTokApiServices.getVideoMethodFour(
			trendingUrl,
			"TIKWM_TOKEN_PLACEHOLDER",
			"Mozilla/5.0 (Linux; Android 13; SM-G981B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36"
		)

		if (data != null) {

			val playBackData = ArrayList<VideoOption>()

			if (data.data.play.isNotEmpty()) {
				playBackData.add(
					VideoOption(
						"No watermark",
						"480p ",
						"mp4",
						data.data.play,
						false
					)
				)
			}
			if (data.data.wmplay.isNotEmpty()) {
				playBackData.add(
					VideoOption(
						"Watermarked",
						"480p ",
						"mp4",
						data.data.wmplay,
						false
					)
				)
			}
			if (data.data.music.isNotEmpty()) {
				playBackData.add(
					VideoOption(
						"Audio",
						"320kbps ",
						"mp3",
						data.data.music,
						false
					)
				)
			}

			val titleMain = data.data.title
			var thumbnailMain = data.data.origin_cover
			if (thumbnailMain.isEmpty()) {
				thumbnailMain = ""
			}
			val duration = data.data.duration.toString()

			if (playBackData.isEmpty()) {
				if (!MultiSiteVideoExtractor.cancelledFlag) {
					MultiSiteVideoExtractor.timeoutFlag = false

					MultiSiteVideoExtractor.imdbTimer?.cancel()
					MultiSiteVideoExtractor.imdbTimer = null

					val reportMessage = SourceTimeoutReporter(
						2, null, 25
					)

					withContext(Dispatchers.Main, reportMessage)
				}
			} else {
				withContext(
					Dispatchers.Main, CoroutineContext2Job(
						this,
						titleMain,
						thumbnailMain,
						duration,
						playBackData,
						null,
						0
					)
				)

				if (!MultiSiteVideoExtractor.cancelledFlag) {
					MultiSiteVideoExtractor.timeoutFlag = true

					MultiSiteVideoExtractor.imdbTimer?.cancel()
					MultiSiteVideoExtractor.imdbTimer = null

					val reportMessage = SourceTimeoutReporter(
						2, null, 24
					)

					withContext(Dispatchers.Main, reportMessage)
				}
			}

		} else {
			if (!MultiSiteVideoExtractor.cancelledFlag) {
				MultiSiteVideoExtractor.timeoutFlag = false

				MultiSiteVideoExtractor.imdbTimer?.cancel()
				MultiSiteVideoExtractor.imdbTimer = null

				val reportMessage = SourceTimeoutReporter(
					2, null, 26
				)

				withContext(Dispatchers.Main, reportMessage)
			}
		}
	} catch (ex: Throwable) {
		Log.i("TiktokExtractor", "exception Method Four: ${ex.message}")
		if (!MultiSiteVideoExtractor.cancelledFlag) {
			MultiSiteVideoExtractor.timeoutFlag = false

			MultiSiteVideoExtractor.imdbTimer?.cancel()
			MultiSiteVideoExtractor.imdbTimer = null

			val reportMessage = SourceTimeoutReporter(
				2, null, 27
			)

			withContext(Dispatchers.Main, reportMessage)
		}
	}
}

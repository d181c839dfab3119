package app.extractor

import Ie.a_2
import Ke.i_2
import bf.z_2
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import i4.H_2
import imdb.ImdbExtractor
import kotlin.Unit
import kotlin.jvm.functions.Function2
import ted.TedExtractor

/**
 * Coroutine body whose mode picks the extractor listener that receives data.
 */
class VideoFoundCoroutine(
    val data: VideoApiData,
    completion: a_2<*>?,
    val mode: Int
) : i_2(2, completion), Function2<z_2, a_2<*>, Any?> {

    override fun invoke(scope: z_2, completion: a_2<*>): Any? {
        return (create(scope, completion) as VideoFoundCoroutine).invokeSuspend(Unit)
    }

    /**
     * The new instance keeps this mode, so it runs the same branch. Modes above 9 become 10, which
     * invokeSuspend handles like 5 to 9.
     */
    override fun create(value: Any?, completion: a_2<*>): a_2<*> {
        return when (mode) {
            0 -> VideoFoundCoroutine(data, completion,0)
            1 -> VideoFoundCoroutine(data, completion,1)
            2 -> VideoFoundCoroutine(data, completion,2)
            3 -> VideoFoundCoroutine(data, completion,3)
            4 -> VideoFoundCoroutine(data, completion,4)
            5 -> VideoFoundCoroutine(data, completion,5)
            6 -> VideoFoundCoroutine(data, completion,6)
            7 -> VideoFoundCoroutine(data, completion,7)
            8 -> VideoFoundCoroutine(data, completion,8)
            9 -> VideoFoundCoroutine(data, completion,9)
            else -> VideoFoundCoroutine(data, completion,10)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (mode) {
            0 -> {
                // Every branch passes result to H_2.D before notifying its listener.
                H_2.D(result)
                TedExtractor.videoFoundListener.onVideoFound(data, "", true)
                return Unit
            }
            1 -> {
                H_2.D(result)
                // Modes 1 and 2 report the same message to the same listener.
                DailymotionExtractor.videoFoundListener.onVideoFound(data, "Videos Founded", true)
                return Unit

            }
            2 -> {
                H_2.D(result)
                DailymotionExtractor.videoFoundListener.onVideoFound(data, "Videos Founded", true)
                return Unit

            }
            3 -> {
                H_2.D(result)
                ImdbExtractor.videoFoundListener.onVideoFound(data, "", true)
                return Unit
            }
            4 -> {
                H_2.D(result)
                MultiSiteVideoExtractor.videoExtractorListener.onExtracted(data, "success")
                return Unit
            }
            else -> {
                // Mode 5 and above all notify TwitterExtractor.
                H_2.D(result)
                TwitterExtractor.videoFoundListener.onVideoFound(data, "", true)
                return Unit
            }
        }
    }
}

package free.best.downlaoder.alldownloader.fast.downloader.core.apis.downloadURL.retrofitModels.downloadVideo.getDownloadURL.actualDownloadURl

import androidx.annotation.Keep

/** The subtitles object of a resolved result; no reader looks into it. */
@Keep
class Subtitles

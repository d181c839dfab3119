/*
 * Declares an empty class with no members, marked @Keep so code shrinking retains it.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
class HttpHeaders

/*
 * Abstract database type that supplies a DownloadTaskDao and keeps one shared, nullable instance
 * slot.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.local

import R2.u_2
import app.download.tasks2.DownloadTaskDao

abstract class DownloadDatabase : u_2(){

    abstract fun dao(): DownloadTaskDao

    companion object {

        @JvmField
        var instance: DownloadDatabase? = null

    }
}

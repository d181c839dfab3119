package downloads

import app.download.db.DownloadTaskDao

/** Access to the download_tasks table for the download screens' view model. */
class DownloadTasksRepository(val taskDao: DownloadTaskDao)

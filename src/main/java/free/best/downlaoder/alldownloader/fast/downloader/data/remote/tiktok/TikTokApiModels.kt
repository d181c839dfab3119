package free.best.downlaoder.alldownloader.fast.downloader.data.remote.tiktok

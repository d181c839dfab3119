package free.best.downlaoder.alldownloader.fast.downloader.domain.model

/** One entry of the language picker: display name, locale code and flag drawable id. */
data class LanguagesModel(
    val name: String,
    val code: String,
    val flag: Int
)

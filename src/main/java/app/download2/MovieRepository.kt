package app.download2

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import free.best.downlaoder.alldownloader.fast.downloader.data.repository.MovieApiService
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel

class MovieRepository(private val api: MovieApiService) {

    /**
     * A non-2xx status fails with "Error: <code>", and a 2xx reply with a null body also fails.
     * Thrown exceptions, other than cancellation, are returned as failures instead of propagating.
     */
    suspend fun fetchNewReleases(url:String): Result<MoviesModel> {
        return try {
            val response = api.fetchNewReleases(url)
            if (response.isSuccessful) {
                response.body()?.let {
                    Log.d("MoviesRepositoryImpl", "MoviesRepositoryImpl: ${it.list}")
                    Result.success(it)
                } ?: Result.failure(Exception("Empty response body"))
            } else {
                Result.failure(Exception("Error: ${response.code()}"))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

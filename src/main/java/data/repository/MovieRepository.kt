package data.repository

import free.best.downlaoder.alldownloader.fast.downloader.data.repository.MovieApiService
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel
import kotlin.coroutines.cancellation.CancellationException

class MovieRepository(private val movieApiService: MovieApiService) {


    /**
     * Every outcome but cancellation comes back as a Result. A non-2xx code, a null body and an
     * Exception thrown by the call all become failures; cancellation is rethrown.
     */
    suspend fun getNewReleases(category: String): Result<MoviesModel> {
        return try {
            val response = movieApiService.fetchNewReleases(category)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    body.list.toString()
                    Result.success(body)
                } else {
                    Result.failure(Exception("Empty response body"))
                }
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

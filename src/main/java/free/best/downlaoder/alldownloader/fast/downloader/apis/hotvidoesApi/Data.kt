package free.best.downlaoder.alldownloader.fast.downloader.apis.hotvidoesApi

import androidx.annotation.Keep

import r6.c_2

/**
 * All fields are non-null types. The property is named classX because class is a reserved Kotlin
 * keyword.
 */
@Keep
data class Data(
    @c_2("category")
    val category: String,
    @c_2("class")
    val classX: String,
    @c_2("created_at")
    val createdAt: String,
    @c_2("downloads")
    val downloads: Int,
    @c_2("id")
    val id: Int,
    @c_2("likes")
    val likes: Int,
    @c_2("name")
    val name: String,
    @c_2("thumbnail")
    val thumbnail: String,
    @c_2("updated_at")
    val updatedAt: String,
    @c_2("url")
    val url: String
)

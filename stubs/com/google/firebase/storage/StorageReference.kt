// Stand-in for Firebase Storage's FirebaseStorage and StorageReference, written for this project: an in-memory bucket.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

class FirebaseStorage private constructor() {
    internal val objects = ConcurrentHashMap<String, ByteArray>()

    val reference get() = StorageReference(this, "")

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance() = instance
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, private val path: String) {
    fun child(pathString: String) = StorageReference(storage, "$path/$pathString".split('/').filter { it != "" }.joinToString("/"))

    /** The real API returns an UploadTask. */
    fun putFile(uri: Uri): Task<StorageReference> = attempt {
        val file = File(uri.path.orEmpty())
        if (!file.isFile) throw FileNotFoundException("Not a file: $uri")
        storage.objects[path] = file.readBytes()
        this
    }

    /**
     * The link is built here and fetches nothing, unlike Firebase's.
     */
    val downloadUrl: Task<Uri> get() = attempt { stored(); Uri.parse("https://firebasestorage.local/o/" + URLEncoder.encode(path, "UTF-8")) }

    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> =
        attempt { stored().also { require(it.size <= maxDownloadSizeBytes) { "Larger than $maxDownloadSizeBytes bytes" } }.copyOf() }

    private fun stored() = storage.objects[path] ?: throw FileNotFoundException("No object at $path")

    private inline fun <T> attempt(block: () -> T): Task<T> =
        try { Tasks.forResult(block()) } catch (e: Exception) { Tasks.forException(e) }
}

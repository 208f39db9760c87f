// Stand-in for Firestore's DocumentReference, SetOptions and FieldValue, written for this project: one stored document.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import java.util.Date

class DocumentReference internal constructor(private val db: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(db, checkPath("$path/$collectionPath", 1))

    fun set(data: Any): Task<Void> = write(data, false)

    /** Keeps the top-level fields that data lacks. */
    fun set(data: Any, options: SetOptions): Task<Void> = write(data, true)

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, synchronized(db.docs) { copy(db.docs[path]) }))

    @Suppress("UNCHECKED_CAST")
    private fun write(data: Any, merge: Boolean): Task<Void> {
        require(data is Map<*, *>) { "Only Maps can be stored" }
        val fields = copy(data, Timestamp(Date())) as MutableMap<String, Any?>
        // Nested maps are replaced whole, unlike Firestore's merge, which merges them field by
        // field.
        synchronized(db.docs) { db.docs[path]?.takeIf { merge }?.putAll(fields) ?: db.docs.put(path, fields) }
        return Tasks.forResult(null)
    }
}

class SetOptions private constructor() {
    companion object {
        @JvmStatic
        fun merge() = SetOptions()
    }
}

/** serverTimestamp() is stored as the Timestamp of the write. */
class FieldValue private constructor() {
    companion object {
        @JvmStatic
        fun serverTimestamp() = FieldValue()
    }
}

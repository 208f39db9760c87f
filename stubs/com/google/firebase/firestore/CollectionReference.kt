// Stand-in for Firestore's CollectionReference, written for this project: names and adds stored documents.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class CollectionReference internal constructor(db: FirebaseFirestore, private val path: String) : Query(db, path, null) {
    fun document() = document(List(20) { ID_CHARS.random() }.joinToString(""))

    fun document(documentPath: String) = DocumentReference(db, checkPath("$path/$documentPath", 0))

    /**
     * Only Maps here; Firestore also takes plain objects.
     */
    fun add(data: Any): Task<DocumentReference> = document().let { it.set(data); Tasks.forResult(it) }
}

private val ID_CHARS = ('A'..'Z') + ('a'..'z') + ('0'..'9')

// Stand-in for Firestore's FirebaseFirestore, written for this project: an in-memory store, one per class loader.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.util.Date
import java.util.TreeMap

class FirebaseFirestore private constructor() {
    internal val docs = TreeMap<String, MutableMap<String, Any?>>()

    fun collection(collectionPath: String) = CollectionReference(this, checkPath(collectionPath, 1))

    fun collectionGroup(collectionId: String) = Query(this, null, collectionId.also { require(it != "" && '/' !in it) })

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** Parity 1: a collection path (odd segment count); 0: a document path. */
internal fun checkPath(path: String, parity: Int) = path.trim('/').also { p ->
    require(p.split('/').let { s -> s.none(String::isEmpty) && s.size % 2 == parity }) { "Invalid path: $path" }
}

/** Deep copy as stored: whole numbers as Long, Float as Double, Date and FieldValue as Timestamp. */
@Suppress("UNCHECKED_CAST")
internal fun <T> copy(value: T, now: Timestamp? = null): T = when (value) {
    is Int, is Short, is Byte -> (value as Number).toLong()
    is Float -> value.toDouble()
    is Date -> Timestamp(value)
    is FieldValue -> now
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { (k, v) -> k as String to copy(v, now) }
    is Collection<*> -> value.map { copy(it, now) }
    else -> value
} as T

/** Numbers by value, same types naturally, else by type name (null first). */
@Suppress("UNCHECKED_CAST")
internal fun compareFields(a: Any?, b: Any?): Int = when {
    // Mixed types sort by class name here, not Firestore's fixed type order.
    a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
    a is Comparable<*> && a.javaClass == b?.javaClass -> (a as Comparable<Any>).compareTo(b)
    else -> compareValues(a?.javaClass?.name, b?.javaClass?.name)
}

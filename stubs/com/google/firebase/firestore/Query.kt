// Stand-in for Firestore's Query and QuerySnapshot, written for this project: filters and sorts stored documents.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    private val parent: String?,
    private val group: String?,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList()
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?) = Query(db, parent, group, filters + (field to copy(value)), orders)

    /** Documents lacking the field are left out, as in Firestore. */
    fun orderBy(field: String, direction: Direction) = Query(db, parent, group, filters, orders + (field to direction))

    fun get(): Task<QuerySnapshot> {
        val found = synchronized(db.docs) { db.docs.filter { matches(it.key, it.value) }.mapValues { copy(it.value) } }
        // Ties keep ascending full-path order, because the sort is stable over the TreeMap's
        // order, whatever the direction; Firestore breaks ties by document name in the last
        // orderBy's direction.
        val sorted = found.entries.sortedWith { a, b ->
            orders.map { (f, d) -> compareFields(a.value[f], b.value[f]) * (if (d == Direction.ASCENDING) 1 else -1) }.find { it != 0 } ?: 0
        }
        return Tasks.forResult(QuerySnapshot(sorted.map { DocumentSnapshot(DocumentReference(db, it.key), it.value) }))
    }

    private fun matches(path: String, fields: Map<String, Any?>): Boolean {
        val at = path.substringBeforeLast('/')
        return (if (group == null) at == parent else at.substringAfterLast('/') == group) &&
            filters.all { (f, v) -> f in fields && (fields[f] == v || fields[f] is Number && v is Number && compareFields(fields[f], v) == 0) } &&
            orders.all { it.first in fields }
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

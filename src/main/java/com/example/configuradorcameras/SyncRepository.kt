/*
 * Bridges Firestore and the Room cache for the CCV research. downloadProjectWithPoints reads the
 * project document and its pontos and researcher_grouping_access subcollections, mapping loosely
 * typed fields with defaults through the text and number helpers. It writes locally only after
 * every read has succeeded. getCachedPointsForResearcher then filters the cached points by the
 * JSON lists on active access rows. With firestore null only the download fails; cached reads and
 * offline saves still work.
 */
package com.example.configuradorcameras

import com.example.configuradorcameras.models.Installation
import com.example.configuradorcameras.models.InstallationPoint
import com.example.configuradorcameras.models.Project
import com.example.configuradorcameras.models.ResearcherGroupingAccess
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import org.json.JSONArray
import java.util.UUID

/**
 * Keeps the CCV research available offline: projects, points and researcher access are downloaded
 * from pesquisas/{projectId} into the local database, and installations are saved there first.
 */
class SyncRepository(
    private val database: AppDatabase,
    private val firestore: FirebaseFirestore? = FirebaseConfig.getFirestoreOrNull()
) {
    /**
     * The points a researcher may see, with what the screen needs to explain a restriction.
     */
    data class VisiblePoints(
        val points: List<CcvPointUi>,
        val totalPoints: Int,
        val restrictedByAccess: Boolean
    )

    data class ProjectDownload(val project: Project)

    suspend fun getCachedProjects(): List<Project> = database.projectDao().getAllProjects()

    suspend fun getCachedPoints(projectId: String): List<InstallationPoint> =
        database.installationPointDao().getPointsByProject(projectId)

    /**
     * Returns only rows whose syncStatus equals SYNC_PENDING, the value saveInstallationOffline
     * writes; the query has no ORDER BY, so the order is not fixed.
     */
    suspend fun getPendingInstallations(): List<Installation> =
        database.installationDao().getInstallationsBySyncStatus(SYNC_PENDING)

    /**
     * A blank researcher, or one without active access rows for the project, sees every point;
     * otherwise only the points that the rows allow by id or by code.
     */
    suspend fun getCachedPointsForResearcher(projectId: String, researcherId: String): VisiblePoints {
        val allPoints = getCachedPoints(projectId)
        /**
         * isBlank also catches whitespace-only ids, so "  " never reaches the DAO query.
         */
        val access = if (researcherId.isBlank()) {
            emptyList()
        } else {
            database.researcherGroupingAccessDao().getActiveAccess(projectId, researcherId)
        }
        /**
         * An empty result, whether from no rows or only inactive ones, keeps the full list;
         * restriction starts as soon as one active row exists.
         */
        val visible = if (access.isEmpty()) {
            allPoints
        } else {
            // Ids and codes are unioned across all rows. If row A allows id p1 and row B allows
            // code C9, a point passes when its id is p1 or its code is C9. The stored lists come
            // from JSONArray.toString in the download.
            val ids = access.flatMap { jsonStrings(it.allowedPointIds) }.toSet()
            val codes = access.flatMap { jsonStrings(it.allowedPointCodes) }.toSet()
            allPoints.filter { it.id in ids || it.code in codes }
        }
        /**
         * For example, 10 cached points and one row allowing 3 give VisiblePoints(3 codes, 10,
         * true); restrictedByAccess is true even when the rows allow every point.
         */
        return VisiblePoints(visible.map { CcvPointUi(code = it.code) }, allPoints.size, access.isNotEmpty())
    }

    /**
     * Replaces the cached points and access rows of the project with the server's.
     */
    suspend fun downloadProjectWithPoints(projectId: String): Result<ProjectDownload> = runCatching {
        // runCatching turns this into Result.failure, so callers receive the absent Firebase as an
        // error value.
        val db = firestore ?: throw IllegalStateException("Firebase indisponível")
        val projectRef = db.collection("pesquisas").document(projectId)
        val projectDoc = projectRef.get().await()
        // Every read happens before the first local write, so this failure, or any network
        // failure, leaves the cache as it was.
        if (!projectDoc.exists()) throw NoSuchElementException("Projeto $projectId não encontrado")
        val now = System.currentTimeMillis()
        val points = projectRef.collection("pontos").get().await().documents.map { doc ->
            val data = doc.data.orEmpty()
            // A missing or blank code falls back to the document id, and the name falls back to
            // the code; a document p7 with neither field yields code and name "p7".
            val code = data.text("code") ?: doc.id
            InstallationPoint(
                id = doc.id,
                projectId = projectId,
                code = code,
                name = data.text("name") ?: code,
                description = data.text("description"),
                latitude = data.number("latitude")?.toDouble() ?: 0.0,
                longitude = data.number("longitude")?.toDouble() ?: 0.0,
                address = data.text("address"),
                type = data.text("type").orEmpty(),
                status = data.text("status").orEmpty(),
                cameraCode = data.text("cameraCode"),
                batteryCode = data.text("batteryCode"),
                installationDate = data.number("installationDate")?.toLong(),
                installedBy = data.text("installedBy"),
                notes = data.text("notes"),
                createdAt = data.number("createdAt")?.toLong() ?: now,
                updatedAt = data.number("updatedAt")?.toLong() ?: now,
                syncedAt = now,
                movements = (data["movements"] as? List<*>)?.let { JSONArray(it).toString() } ?: "[]",
                groupingId = data.text("groupingId")
            )
        }
        val access = projectRef.collection("researcher_grouping_access").get().await().documents.map { doc ->
            val data = doc.data.orEmpty()
            val allowedIds = data["allowedPointIds"] as? List<*> ?: emptyList<Any>()
            val allowedCodes = data["allowedPointCodes"] as? List<*> ?: emptyList<Any>()
            ResearcherGroupingAccess(
                id = doc.id,
                researcherId = data.text("researcherId").orEmpty(),
                projectId = projectId,
                projectName = data.text("projectName"),
                groupingId = data.text("groupingId").orEmpty(),
                groupingName = data.text("groupingName"),
                groupingType = data.text("groupingType"),
                canView = data["canView"] as? Boolean ?: true,
                canTabulate = data["canTabulate"] as? Boolean ?: false,
                canEdit = data["canEdit"] as? Boolean ?: false,
                role = data.text("role"),
                allowedPointIds = JSONArray(allowedIds).toString(),
                allowedPointCodes = JSONArray(allowedCodes).toString(),
                totalAllowedPoints = data.number("totalAllowedPoints")?.toInt() ?: (allowedIds.size + allowedCodes.size),
                active = data["active"] as? Boolean ?: true,
                updatedAt = data.number("updatedAt")?.toLong() ?: now,
                syncedAt = now
            )
        }
        val projectData = projectDoc.data.orEmpty()
        val project = Project(
            id = projectId,
            name = projectData.text("name") ?: projectId,
            description = projectData.text("description"),
            client = projectData.text("client"),
            startDate = projectData.text("startDate"),
            endDate = projectData.text("endDate"),
            status = projectData.text("status").orEmpty(),
            pointsCount = points.size,
            createdAt = projectData.number("createdAt")?.toLong() ?: now,
            updatedAt = projectData.number("updatedAt")?.toLong() ?: now,
            syncedAt = now
        )
        database.projectDao().insertProject(project)
        // Deleting before inserting drops points that no longer exist on the server; inserting
        // alone with REPLACE would keep them.
        database.installationPointDao().deletePointsByProject(projectId)
        database.installationPointDao().insertPoints(points)
        // The same applies to access rows: a row removed on the server stops restricting after the
        // next download.
        database.researcherGroupingAccessDao().deleteAccessByProject(projectId)
        database.researcherGroupingAccessDao().insertAccess(access)
        ProjectDownload(project)
    }

    /**
     * Stores the installation as pending sync; the point is referenced by its cached id when the
     * project's cache has that code, else by the code itself.
     */
    suspend fun saveInstallationOffline(
        pointCode: String,
        projectId: String,
        researcherId: String,
        cameraIp: String,
        cameraOsd1: String,
        cameraOsd2: String,
        cameraCode: String,
        batteryCode: String,
        serviceType: String,
        extraBatteryCodes: List<String>,
        latitude: Double?,
        longitude: Double?,
        evidenceAzimuth: Float?,
        notes: String?,
        backupInstallation: Boolean,
        reinstallation: Boolean,
        evidenceCapturedAfterEpochMillis: Long?
    ): Result<String> = runCatching {
        // The lookup reads the project's points ordered by code, so with duplicate codes the first
        // one returned wins.
        val pointId = getCachedPoints(projectId).firstOrNull { it.code == pointCode }?.id ?: pointCode
        val installation = Installation(
            id = UUID.randomUUID().toString(),
            pointId = pointId,
            projectId = projectId,
            researcherId = researcherId,
            cameraIp = cameraIp,
            osd1 = cameraOsd1,
            osd2 = cameraOsd2,
            cameraCode = cameraCode,
            batteryCode = batteryCode,
            serviceType = serviceType,
            latitude = latitude,
            longitude = longitude,
            azimuth = evidenceAzimuth,
            photoUrls = "[]",
            localPhotosPaths = "[]",
            syncStatus = SYNC_PENDING,
            syncedAt = 0L,
            timestamp = System.currentTimeMillis(),
            notes = notes,
            isBackup = backupInstallation,
            isReinstallation = reinstallation
        )
        // An insert failure becomes Result.failure; on success the Result carries the id generated
        // above.
        database.installationDao().insertInstallation(installation)
        installation.id
    }

    /**
     * Only String values count; they are trimmed, and blank becomes null. " A " gives "A", while "
     * " or a number gives null, so each ?: default applies.
     */
    private fun Map<String, Any?>.text(key: String): String? = (this[key] as? String)?.trim()?.takeIf { it.isNotEmpty() }

    private fun Map<String, Any?>.number(key: String): Number? = this[key] as? Number

    private fun jsonStrings(json: String): List<String> {
        val array = JSONArray(json)
        return (0 until array.length()).map { array.getString(it) }
    }

    companion object {
        const val SYNC_PENDING = "pending"
    }
}

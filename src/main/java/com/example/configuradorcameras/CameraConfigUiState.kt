package com.example.configuradorcameras

/**
 * Immutable UI snapshot: every change goes through copy(), so the screen sees one consistent
 * state. Because imageBytes is a ByteArray, the generated equals and hashCode compare that field
 * by reference, not by content, so two states with equal image bytes in different arrays are not
 * equal. Text inputs such as wifiTimeoutSeconds and the custom bitrate and fps values stay as
 * String so a partly typed or empty value can be held as typed. Numbers are parsed only when they
 * are used. Nullable camera readings such as mirror, flip, videoFps and watchdogSpecialEnabled use
 * null to mean not read yet, which is different from false or zero. The two version fields default
 * to the build's version name and code.
 */
data class CameraConfigUiState(

    val ip: String = "192.168.80.1",
    val osd1: String = "",
    val osd2: String = "",
    val selectedCameraCode: String = "",
    val selectedBatteryCode: String = "",
    val wifiTimeoutSeconds: String = "600",
    val ssid: String = "",

    val cameraProfile: CameraHardwareProfile = CameraHardwareProfile.UNKNOWN,
    val cameraWlandev: String? = null,

    val isCameraConnected: Boolean = false,
    val isLoading: Boolean = false,

    val statusMessage: String? = null,
    val errorMessage: String? = null,
    val showStatusDialog: Boolean = false,
    val operationSteps: List<OperationStepStatus> = emptyList(),

    val snapshot: CameraSnapshot? = null,

    val apkUpdateState: ApkUpdateUiState = ApkUpdateUiState(),
    val storedNotificationCount: Int = 0,

    val imageBytes: ByteArray? = null,
    val isFetchingImage: Boolean = false,

    val latitude: Double? = null,
    val longitude: Double? = null,
    val compassAzimuth: Float? = null,

    val photoUploadState: PhotoUploadState = PhotoUploadState.Idle,
    val occurrenceSubmitState: OccurrenceSubmitState = OccurrenceSubmitState.Idle,
    val lastUploadedPhotoAt: Long? = null,
    val lastFieldPhotoCapturedAt: Long? = null,
    val installationChecklistStartedAt: Long? = null,
    val isSendingStoredNotifications: Boolean = false,

    // 🔥 Botón rápido opcional para abrir los ajustes de Wi-Fi
    val showOpenWifiSettingsButton: Boolean = false,

    // Versión de la app
    val appVersionName: String = BuildConfig.VERSION_NAME,
    val appVersionCode: Int = BuildConfig.VERSION_CODE,

    // Firmware / PROJ
    val firmwareVersionTarget: String? = null,
    val projectCode: String? = null,
    val pointCode: String? = null,
    val firmwareVersionCurrent: String? = null,
    val isFirmwareUpdateRecommended: Boolean = false,
    val firmwareUpdatePromptMessage: String? = null,

    val isOpenIpcUnlocked: Boolean = false,

    val mirror: Boolean? = null,
    val flip: Boolean? = null,

    val videoBitrateKbps: Int? = null,
    val bitratePreset: BitratePreset = BitratePreset.MEDIUM,
    val bitrateCustomValue: String = "",

    val videoFps: Int? = null,
    val fpsPreset: FpsPreset = FpsPreset.MEDIUM,
    val fpsCustomValue: String = "",

    val videoCodec: String? = null,

    val persistentConfig: CameraPersistentConfig? = null,
    val firmwareInfoText: String? = null,

    val firmwareUpdateMonitor: FirmwareUpdateMonitorState =
        FirmwareUpdateMonitorState(),

    // 🔹 Control explícito de diálogos
    val showFirmwareInfoDialog: Boolean = false,
    val showUrgentFirmwareUpdateDialog: Boolean = false,
    val showPotentialCameraDialog: Boolean = false,
    val showOverlayBootstrapDialog: Boolean = false,
    val showOverlayRestartDialog: Boolean = false,
    val overlayFallbackIp: String? = null,
    val showClearConfigDialog: Boolean = false,
    val showRebootDialog: Boolean = false,
    val showFormatSdDialog: Boolean = false,
    val showUpdatePromptDialog: Boolean = false,

    val recordingStatus: RecordingStatus = RecordingStatus.UNKNOWN,
    val recordingStatusMessage: String? = null,
    val recordingsState: RecordingsBrowserState = RecordingsBrowserState(),
    val watchdogSpecialEnabled: Boolean? = null
)

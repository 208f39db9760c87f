/*
 * Holds ready-made composable lambdas with the fixed text and icons for buttons, dialog titles and
 * bodies, and input field labels and hints, so a screen can pass them straight into Material 3
 * slot parameters. Values typed RowScope.() -> Unit fit the content slot of Material 3 buttons,
 * which lays its children out in a row. Plain () -> Unit values fit slots such as a dialog's title
 * and text or a text field's label and placeholder. None of the lambdas captures outside state, so
 * one instance serves every call site and is the same reference on every recomposition. Styles are
 * read from MaterialTheme when a lambda runs, so they follow whichever theme encloses the call
 * site.
 */
package com.example.configuradorcameras

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SettingsBackupRestore
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SystemUpdateAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared, state-free composable content of the camera configuration screen:
 * button labels, dialog titles and texts, field labels and placeholders.
 */
internal object ComposableSingletonsCameraConfigScreen {
    /**
     * Confirm label for the dialog about a found camera. potentialCameraCancelButton and
     * potentialCameraTitle give the rest of that dialog's fixed content.
     */
    internal val potentialCameraConfirmButton: @Composable RowScope.() -> Unit = {
        Text("Sim, conectar")
    }

    internal val potentialCameraCancelButton: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    /**
     * Title and body lambdas set titleMedium or bodyMedium explicitly. This overrides whatever
     * text style the enclosing slot provides, so headings keep one size wherever they are placed.
     */
    internal val potentialCameraTitle: @Composable () -> Unit = {
        Text("Câmera potencial encontrada", style = MaterialTheme.typography.titleMedium)
    }

    internal val cameraWithoutUpdateConfirmButton: @Composable RowScope.() -> Unit = {
        Text("Sim, configurar")
    }

    internal val cameraWithoutUpdateCancelButton: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    internal val cameraWithoutUpdateTitle: @Composable () -> Unit = {
        Text("Câmera 2.0 sem atualização", style = MaterialTheme.typography.titleMedium)
    }

    /**
     * The three minimumSettings values make up one dialog: restart now or postpone, under a
     * heading saying the minimum settings are done.
     */
    internal val minimumSettingsRestartButton: @Composable RowScope.() -> Unit = {
        Text("Sim, reiniciar")
    }

    internal val minimumSettingsNotNowButton: @Composable RowScope.() -> Unit = {
        Text("Não agora")
    }

    internal val minimumSettingsDoneTitle: @Composable () -> Unit = {
        Text("Configurações mínimas concluídas", style = MaterialTheme.typography.titleMedium)
    }

    internal val openWifiButton: @Composable RowScope.() -> Unit = {
        Text("Abrir Wi-Fi")
    }

    internal val updateButton: @Composable RowScope.() -> Unit = {
        Text("Atualizar")
    }

    internal val updateCancelButton: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    internal val yesUpdateButton: @Composable RowScope.() -> Unit = {
        Text("Sim, atualizar")
    }

    internal val updateNotNowButton: @Composable RowScope.() -> Unit = {
        Text("Não agora")
    }

    internal val rebootConfirmButton: @Composable RowScope.() -> Unit = {
        Text("Sim, reiniciar")
    }

    internal val rebootCancelButton: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    internal val rebootTitle: @Composable () -> Unit = {
        Text("Reiniciar câmera", style = MaterialTheme.typography.titleMedium)
    }

    /**
     * Only shows the explanation of the SSH reboot and the steps to reconnect afterwards. Running
     * the command is up to the code that handles the dialog's confirm button.
     */
    internal val rebootText: @Composable () -> Unit = {
        Text(
            "Esta ação executa o comando reboot via SSH. Após o reinício, conecte-se novamente ao Wi-Fi da câmera e use o botão Reconectar do aplicativo. Se a câmera não possuir interruptor físico, mantenha o botão de ligar pressionado por 8 segundos para religá-la.",
            style = MaterialTheme.typography.bodyMedium
        )
    }

    internal val formatSdConfirmButton: @Composable RowScope.() -> Unit = {
        Text("Formatar")
    }

    internal val formatSdCancelButton: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    internal val formatSdTitle: @Composable () -> Unit = {
        Text("Formatar cartão de memória", style = MaterialTheme.typography.titleMedium)
    }

    /**
     * Label for the field where the user types a confirmation word before formatting. The lambda
     * only shows the prompt, so comparing the typed text with that word is left to the caller.
     */
    internal val formatSdConfirmationLabel: @Composable () -> Unit = {
        Text("Digite FORMATAR")
    }

    internal val clearConfigConfirmButton: @Composable RowScope.() -> Unit = {
        Text("Sim, limpar")
    }

    internal val clearConfigCancelButton: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    internal val clearConfigTitle: @Composable () -> Unit = {
        Text("Limpar configurações da câmera", style = MaterialTheme.typography.titleMedium)
    }

    /**
     * Like rebootText, this warning about sysupgrade -n is display text only and starts nothing by
     * itself.
     */
    internal val clearConfigText: @Composable () -> Unit = {
        Text(
            "Esta ação executa sysupgrade -n via SSH. A câmera será reiniciada e perderá as configurações atuais. Deseja continuar?",
            style = MaterialTheme.typography.bodyMedium
        )
    }

    internal val ipAddressLabel: @Composable () -> Unit = {
        Text("Endereço IP")
    }

    internal val osd1Label: @Composable () -> Unit = {
        Text("OSD 1 (ponto)")
    }

    internal val osd2Label: @Composable () -> Unit = {
        Text("OSD 2 (câmera)")
    }

    /**
     * Icon-plus-text buttons set contentDescription to null because the Text beside the icon
     * already names the action, so a screen reader announces the label once. The 4 dp end padding
     * keeps the icon apart from the text inside the button's row.
     */
    internal val applySettingsButton: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Settings,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Aplicar Configurações")
    }

    /**
     * This icon has no text next to it, for example inside an icon button, so its
     * contentDescription is the only accessible name it has.
     */
    internal val refreshImageIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Refresh, contentDescription = "Atualizar imagem")
    }

    internal val adminPasswordLabel: @Composable () -> Unit = {
        Text("Senha de administrador")
    }

    internal val unlockButton: @Composable RowScope.() -> Unit = {
        Text("Desbloquear")
    }

    internal val lockButton: @Composable RowScope.() -> Unit = {
        Text("Bloquear")
    }

    internal val cameraIpAddressLabel: @Composable () -> Unit = {
        Text("Endereço IP da câmera")
    }

    /**
     * Plain label for the timeout field. The unit shown in the label is all this code says about
     * the value. Parsing and checking the number happen wherever the field's text is read.
     */
    internal val wifiTimeoutLabel: @Composable () -> Unit = {
        Text("Tempo Wi-Fi (s)")
    }

    internal val applyWifiTimeoutButton: @Composable RowScope.() -> Unit = {
        Text("Aplicar tempo Wi-Fi")
    }

    internal val ssidLabel: @Composable () -> Unit = {
        Text("SSID / UID")
    }

    /**
     * Used as a placeholder, so a Material 3 text field shows this prefix only while its input is
     * empty. It is not added to the value the user types.
     */
    internal val ssidPrefixHint: @Composable () -> Unit = {
        Text("FTR-")
    }

    internal val applySsidButton: @Composable RowScope.() -> Unit = {
        Text("Aplicar SSID")
    }

    internal val customBitrateLabel: @Composable () -> Unit = {
        Text("Bitrate personalizado (kbps)")
    }

    internal val applyBitrateButton: @Composable RowScope.() -> Unit = {
        Text("Aplicar bitrate")
    }

    internal val customFpsLabel: @Composable () -> Unit = {
        Text("FPS personalizado")
    }

    internal val applyFpsButton: @Composable RowScope.() -> Unit = {
        Text("Aplicar FPS")
    }

    internal val checkUpdatesButton: @Composable RowScope.() -> Unit = {
        Text("Verificar atualizações")
    }

    internal val updateNowButton: @Composable RowScope.() -> Unit = {
        Text("Atualizar agora")
    }

    internal val applyAdvancedSettingsButton: @Composable RowScope.() -> Unit = {
        Text("Aplicar ajustes avançados")
    }

    /**
     * Uses the same icon, padding and null-description layout as applySettingsButton. A layout
     * change made there has to be repeated here, in rebootCameraButton, clearCameraConfigButton
     * and capturePhotoButton to keep them alike.
     */
    internal val startFirmwareUpdateButton: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.SystemUpdateAlt,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Iniciar atualização de firmware")
    }

    internal val rebootCameraButton: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.PowerSettingsNew,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Reiniciar câmera")
    }

    internal val clearCameraConfigButton: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.SettingsBackupRestore,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Limpar configurações da câmera")
    }

    internal val refreshImageIcon2: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Refresh, contentDescription = "Atualizar imagem")
    }

    internal val backButton: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Voltar",
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Voltar")
    }

    /**
     * Pairs the Refresh icon with a text label. refreshImageIcon and refreshImageIcon2 use the
     * same icon on its own with a description instead.
     */
    internal val refreshButton: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Refresh,
            contentDescription = "Atualizar",
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Atualizar")
    }

    internal val formatSdButton: @Composable RowScope.() -> Unit = {
        Text("Formatar cartão de memória")
    }

    /**
     * A standalone icon like refreshImageIcon, so its description is the only name announced for
     * the control that holds it.
     */
    internal val openRecordingIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.PlayArrow, contentDescription = "Abrir gravação")
    }

    /**
     * Placeholders that spell out an accepted range. They only guide input and enforce nothing, so
     * any bounds check belongs where the entered value is parsed.
     */
    internal val range0To900Hint: @Composable () -> Unit = {
        Text("0 - 900")
    }

    internal val range0To999Hint: @Composable () -> Unit = {
        Text("0 - 999")
    }

    /**
     * The last icon-plus-text button. Because the lambda is a RowScope extension, its children can
     * use row-only modifiers if a layout change needs them.
     */
    internal val capturePhotoButton: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.CameraAlt,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Capturar foto")
    }
}

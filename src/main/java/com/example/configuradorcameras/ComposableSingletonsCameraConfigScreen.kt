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
internal object `ComposableSingletons$CameraConfigScreenKt` {
    /**
     * Each value is created once and reused, so a button that takes one of these gets the same
     * lambda instance on every recomposition. Keep these free of state so they can be shared this
     * way.
     */
    internal val `lambda$941723752`: @Composable RowScope.() -> Unit = {
        Text("Sim, conectar")
    }

    /**
     * The RowScope receiver makes these fit a Button or TextButton content slot. Dialog titles and
     * body texts below take no receiver.
     */
    internal val `lambda$-561374554`: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    internal val `lambda$375658433`: @Composable () -> Unit = {
        Text("Câmera potencial encontrada", style = MaterialTheme.typography.titleMedium)
    }

    internal val `lambda$863733481`: @Composable RowScope.() -> Unit = {
        Text("Sim, configurar")
    }

    internal val `lambda$-639364825`: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    internal val `lambda$297668162`: @Composable () -> Unit = {
        Text("Câmera 2.0 sem atualização", style = MaterialTheme.typography.titleMedium)
    }

    internal val `lambda$785743210`: @Composable RowScope.() -> Unit = {
        Text("Sim, reiniciar")
    }

    internal val `lambda$-717355096`: @Composable RowScope.() -> Unit = {
        Text("Não agora")
    }

    internal val `lambda$219677891`: @Composable () -> Unit = {
        Text("Configurações mínimas concluídas", style = MaterialTheme.typography.titleMedium)
    }

    internal val `lambda$1484883502`: @Composable RowScope.() -> Unit = {
        Text("Abrir Wi-Fi")
    }

    internal val `lambda$629762668`: @Composable RowScope.() -> Unit = {
        Text("Atualizar")
    }

    internal val `lambda$-873335638`: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    internal val `lambda$551772397`: @Composable RowScope.() -> Unit = {
        Text("Sim, atualizar")
    }

    internal val `lambda$-951325909`: @Composable RowScope.() -> Unit = {
        Text("Não agora")
    }

    internal val `lambda$473782126`: @Composable RowScope.() -> Unit = {
        Text("Sim, reiniciar")
    }

    internal val `lambda$-1029316180`: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    internal val `lambda$-92283193`: @Composable () -> Unit = {
        Text("Reiniciar câmera", style = MaterialTheme.typography.titleMedium)
    }

    /**
     * The text tells the user to reconnect to the camera's Wi-Fi after a reboot, because the
     * device drops the connection while it restarts. The 8-second hint only applies to cameras
     * that have no physical power switch.
     */
    internal val `lambda$-843832346`: @Composable () -> Unit = {
        Text(
            "Esta ação executa o comando reboot via SSH. Após o reinício, conecte-se novamente ao Wi-Fi da câmera e use o botão Reconectar do aplicativo. Se a câmera não possuir interruptor físico, mantenha o botão de ligar pressionado por 8 segundos para religá-la.",
            style = MaterialTheme.typography.bodyMedium
        )
    }

    internal val `lambda$395791855`: @Composable RowScope.() -> Unit = {
        Text("Formatar")
    }

    internal val `lambda$-1107306451`: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    internal val `lambda$-170273464`: @Composable () -> Unit = {
        Text("Formatar cartão de memória", style = MaterialTheme.typography.titleMedium)
    }

    /**
     * This label asks for the literal word FORMATAR. If the check that compares typed input is
     * changed, this prompt has to change with it or the dialog can never be confirmed.
     */
    internal val `lambda$-80423465`: @Composable () -> Unit = {
        Text("Digite FORMATAR")
    }

    internal val `lambda$317801584`: @Composable RowScope.() -> Unit = {
        Text("Sim, limpar")
    }

    internal val `lambda$-1185296722`: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    internal val `lambda$-248263735`: @Composable () -> Unit = {
        Text("Limpar configurações da câmera", style = MaterialTheme.typography.titleMedium)
    }

    /**
     * This text describes sysupgrade -n via SSH and warns that current settings are lost. If the
     * command changes, this wording must change with it so the warning stays accurate.
     */
    internal val `lambda$-999812888`: @Composable () -> Unit = {
        Text(
            "Esta ação executa sysupgrade -n via SSH. A câmera será reiniciada e perderá as configurações atuais. Deseja continuar?",
            style = MaterialTheme.typography.bodyMedium
        )
    }

    internal val `lambda$-1217404712`: @Composable () -> Unit = {
        Text("Endereço IP")
    }

    internal val `lambda$435709377`: @Composable () -> Unit = {
        Text("OSD 1 (ponto)")
    }

    internal val `lambda$-1520437536`: @Composable () -> Unit = {
        Text("OSD 2 (câmera)")
    }

    /**
     * Icons placed next to a visible label use contentDescription = null, so screen readers do not
     * read the same action twice. The 4.dp end padding separates the icon from the label.
     */
    internal val `lambda$-2109374969`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Settings,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Aplicar Configurações")
    }

    /**
     * Icon-only buttons have no text label, so their contentDescription is the only name a screen
     * reader can announce. It must stay non-null.
     */
    internal val `lambda$-1678706192`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Refresh, contentDescription = "Atualizar imagem")
    }

    internal val `lambda$-661773557`: @Composable () -> Unit = {
        Text("Senha de administrador")
    }

    internal val `lambda$-82224287`: @Composable RowScope.() -> Unit = {
        Text("Desbloquear")
    }

    internal val `lambda$-1590576997`: @Composable RowScope.() -> Unit = {
        Text("Bloquear")
    }

    internal val `lambda$-2032111020`: @Composable () -> Unit = {
        Text("Endereço IP da câmera")
    }

    internal val `lambda$-1228867445`: @Composable () -> Unit = {
        Text("Tempo Wi-Fi (s)")
    }

    internal val `lambda$1718208554`: @Composable RowScope.() -> Unit = {
        Text("Aplicar tempo Wi-Fi")
    }

    internal val `lambda$-477557428`: @Composable () -> Unit = {
        Text("SSID / UID")
    }

    /**
     * This is shown as the field's hint text or prefix, not as a default value. It shows the
     * expected start of the SSID.
     */
    internal val `lambda$2125799771`: @Composable () -> Unit = {
        Text("FTR-")
    }

    internal val `lambda$-649318175`: @Composable RowScope.() -> Unit = {
        Text("Aplicar SSID")
    }

    internal val `lambda$-149450168`: @Composable () -> Unit = {
        Text("Bitrate personalizado (kbps)")
    }

    internal val `lambda$101991842`: @Composable RowScope.() -> Unit = {
        Text("Aplicar bitrate")
    }

    internal val `lambda$-173020289`: @Composable () -> Unit = {
        Text("FPS personalizado")
    }

    internal val `lambda$853301859`: @Composable RowScope.() -> Unit = {
        Text("Aplicar FPS")
    }

    internal val `lambda$-1868481912`: @Composable RowScope.() -> Unit = {
        Text("Verificar atualizações")
    }

    internal val `lambda$-1989101249`: @Composable RowScope.() -> Unit = {
        Text("Atualizar agora")
    }

    internal val `lambda$1604611876`: @Composable RowScope.() -> Unit = {
        Text("Aplicar ajustes avançados")
    }

    internal val `lambda$-918807810`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.SystemUpdateAlt,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Iniciar atualização de firmware")
    }

    internal val `lambda$-1667822923`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.PowerSettingsNew,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Reiniciar câmera")
    }

    internal val `lambda$1790349430`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.SettingsBackupRestore,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Limpar configurações da câmera")
    }

    internal val `lambda$-463137083`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Refresh, contentDescription = "Atualizar imagem")
    }

    /**
     * Here the icon keeps its contentDescription even though the same word appears as text, so
     * accessibility tools announce it twice. AutoMirrored flips the arrow in right-to-left
     * layouts.
     */
    internal val `lambda$2028669613`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Voltar",
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Voltar")
    }

    internal val `lambda$841332456`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Refresh,
            contentDescription = "Atualizar",
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Atualizar")
    }

    internal val `lambda$363038201`: @Composable RowScope.() -> Unit = {
        Text("Formatar cartão de memória")
    }

    internal val `lambda$967135626`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.PlayArrow, contentDescription = "Abrir gravação")
    }

    /**
     * These are hint texts showing allowed ranges, 0 to 900 and 0 to 999. They only inform the
     * user. Any limit has to be enforced where the input is parsed.
     */
    internal val `lambda$321841859`: @Composable () -> Unit = {
        Text("0 - 900")
    }

    internal val `lambda$149551276`: @Composable () -> Unit = {
        Text("0 - 999")
    }

    internal val `lambda$248155074`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.CameraAlt,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Capturar foto")
    }
}

/*
 * Holds fixed composable lambdas on one object, so each call site passes the same lambda instance
 * as slot content (a card body, button label, field label, icon or title) instead of building a
 * new one on every recomposition. Entries with a RowScope receiver fit Row-based slots such as
 * button content, the ColumnScope entries fill a card, and the receiverless ones fit plain slots.
 * None of them keeps state; each renders fixed text and reads typography, colors and shapes from
 * MaterialTheme where it is composed, so the active theme decides how it looks.
 */
@file:Suppress("unused")

package com.example.configuradorcameras

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletons {
    /**
     * Several entries render identical text; a numbered name marks a later entry with the same
     * content as an earlier one, so merging one must check every reference.
     */
    @JvmStatic
    val connectCameraCard: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // The title uses titleLarge and the subtitle uses bodyMedium in onSurfaceVariant, so
            // the second line reads as secondary; the 8.dp Spacer separates the two lines.
            Text(text = "Conectar Camera", style = MaterialTheme.typography.titleLarge)
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = "Acesso direto ao configurador", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
    /**
     * Uses the same centered layout, padding and styles as connectCameraCard, so a layout change
     * to one card usually belongs in both.
     */
    @JvmStatic
    val ccvResearchCard: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = "Pesquisa CCV", style = MaterialTheme.typography.titleLarge)
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = "Gerenciar pontos de pesquisa", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
    /**
     * The icon has a null contentDescription because the Text beside it already labels the button
     * for accessibility; an 8.dp gap separates them.
     */
    @JvmStatic
    val manageProjectsButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.CloudSync, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text("Gerenciar Projetos")
    }
    /**
     * Uses a 4.dp gap instead of the 8.dp in manageProjectsButton; backButton2 and backButton3
     * repeat this exact spacing.
     */
    @JvmStatic
    val backButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        Spacer(Modifier.width(4.dp))
        Text("Voltar")
    }
    @JvmStatic
    val continueButton: @Composable RowScope.() -> Unit = {
        Text("Continuar")
    }
    @JvmStatic
    val backButton2: @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        Spacer(Modifier.width(4.dp))
        Text("Voltar")
    }
    /**
     * The gap comes from end padding on the Icon rather than a Spacer; it gives the same 4.dp
     * space between icon and text.
     */
    @JvmStatic
    val addNewPointButton: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Filled.Add,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp)
        )
        Text("Adicionar Novo Ponto")
    }
    /**
     * Has no RowScope receiver, so it fits label-style slots that take a plain composable lambda,
     * unlike the button entries.
     */
    @JvmStatic
    val localLabel: @Composable () -> Unit = {
        Text("Local")
    }
    @JvmStatic
    val addButton: @Composable RowScope.() -> Unit = {
        Text("Adicionar")
    }
    @JvmStatic
    val cancelButton: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }
    @JvmStatic
    val pointNameLabel: @Composable () -> Unit = {
        Text("Nome do Ponto")
    }
    @JvmStatic
    val closeButton: @Composable RowScope.() -> Unit = {
        Text("Fechar")
    }
    @JvmStatic
    val registerOccurrenceButton: @Composable RowScope.() -> Unit = {
        Text("Registrar ocorrência")
    }
    @JvmStatic
    val batteryChangeButton: @Composable RowScope.() -> Unit = {
        Text("Troca bateria")
    }
    @JvmStatic
    val removalButton: @Composable RowScope.() -> Unit = {
        Text("Retirada")
    }
    /**
     * The icon has no text beside it, so its contentDescription is the only label that
     * accessibility services announce.
     */
    @JvmStatic
    val closeMapIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Close,
            contentDescription = "Fechar mapa",
            modifier = Modifier.padding(8.dp)
        )
    }
    /**
     * Wraps the same close icon in a small-shaped Surface in the surface color with 2.dp tonal
     * elevation, giving it its own tinted background, which closeMapIcon lacks.
     */
    @JvmStatic
    val closeMapRaisedIcon: @Composable () -> Unit = {
        Surface(
            shape = MaterialTheme.shapes.small,
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 2.dp
        ) {
            Icon(
                Icons.Filled.Close,
                contentDescription = "Fechar mapa",
                modifier = Modifier.padding(8.dp)
            )
        }
    }
    /**
     * maxLines = 1 stops the label wrapping in a narrow button; with Text's default overflow,
     * extra characters are clipped.
     */
    @JvmStatic
    val batteryChangeSingleLineButton: @Composable RowScope.() -> Unit = {
        Text("Troca bateria", maxLines = 1)
    }
    @JvmStatic
    val removalSingleLineButton: @Composable RowScope.() -> Unit = {
        Text("Retirada", maxLines = 1)
    }
    @JvmStatic
    val registerOccurrenceButton2: @Composable RowScope.() -> Unit = {
        Text("Registrar ocorrência")
    }
    @JvmStatic
    val closeButton2: @Composable RowScope.() -> Unit = {
        Text("Fechar")
    }
    @JvmStatic
    val primaryButton: @Composable RowScope.() -> Unit = {
        Text("Principal")
    }
    @JvmStatic
    val primaryButton2: @Composable RowScope.() -> Unit = {
        Text("Principal")
    }
    /**
     * Like the close-map icons, it has no visible text, so the contentDescription carries its
     * meaning.
     */
    @JvmStatic
    val myLocationIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.MyLocation, contentDescription = "Ir para minha localização")
    }
    @JvmStatic
    val backButton3: @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        Spacer(Modifier.width(4.dp))
        Text("Voltar")
    }
    @JvmStatic
    val doneButton: @Composable RowScope.() -> Unit = {
        Text("Concluído")
    }
    @JvmStatic
    val updateNowButton: @Composable RowScope.() -> Unit = {
        Text("Atualizar agora")
    }
    @JvmStatic
    val laterButton: @Composable RowScope.() -> Unit = {
        Text("Depois")
    }
    /**
     * Styled with titleMedium and given no RowScope receiver, so it fits a plain title slot.
     */
    @JvmStatic
    val newVersionTitle: @Composable () -> Unit = {
        Text(text = "Nova versão disponível", style = MaterialTheme.typography.titleMedium)
    }
    @JvmStatic
    val updateButton: @Composable RowScope.() -> Unit = {
        Text("Atualizar")
    }
    @JvmStatic
    val cancelButton2: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }
    /**
     * Like the other single-Text button entries, it uses only default Text styling, so the slot it
     * fills sets its color and typography.
     */
    @JvmStatic
    val validateButton: @Composable RowScope.() -> Unit = {
        Text("Validar")
    }
}

/*
 * Draws one row of a lazy list of CcvPointUi items as a 100 dp button showing the item's code,
 * which it looks up by index in the captured list; tapping the button reports that code to
 * onPointSelected.
 */
package com.example.configuradorcameras

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ItemContent(
    private val items: List<CcvPointUi>,
    private val selectedPointCode: String?,
    private val onPointSelected: (String) -> Unit
) {
    // Row item: the selected point gets a filled button, the others an outlined one
    val content: @Composable LazyItemScope.(index: Int) -> Unit = { index ->
        val item = items[index]
        if (item.code == selectedPointCode) {
            Button(onClick = { onPointSelected(item.code) }, modifier = Modifier.width(100.dp)) {
                Text(text = item.code, maxLines = 1)
            }
        } else {
            OutlinedButton(onClick = { onPointSelected(item.code) }, modifier = Modifier.width(100.dp)) {
                Text(text = item.code, maxLines = 1)
            }
        }
    }
}

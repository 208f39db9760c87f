/*
 * Checks what Compose content actually draws. In the two entry tests, each `val name:` header in a
 * main source file is matched by reflection to a property of a singleton object. Every such
 * property is composed inside a Button, a Card or no wrapper, chosen by its receiver type. Each
 * quoted string in that property's source text must then appear as a text or content description
 * exactly as often as it is written. The other tests check a LazyRow of point buttons by pixel
 * colour and tap order, and the id fallbacks of two enums.
 */
package com.example.configuradorcameras

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import java.io.File
import kotlin.reflect.KClass
import kotlin.reflect.full.memberProperties

class ComposeContentTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Composes every entry of the object in the slot its receiver names and checks that each text
     * and content description written in the entry's body (read from the source) shows.
     */
    // A checked cast to a composable function type fails: ComposableLambdaImpl reports arity 2
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any?.erased(): T = this as T

    private fun assertEveryEntryShows(singletons: Any, source: String) {
        val text = File("src/main/java/com/example/configuradorcameras/$source").readText()
        // Each header's body runs from its colon to the start of the next header, or to the end of
        // the file. For example, headers at offsets 10 and 50 give the first body text[14..50). If
        // a name is written twice, toMap keeps only the last body.
        val bodies = Regex("val `?([\\w$-]+)`?:").findAll(text).toList().let { heads ->
            heads.mapIndexed { i, m -> m.groupValues[1] to text.substring(m.range.last, heads.getOrNull(i + 1)?.range?.first ?: text.length) }
        }.toMap()
        val properties = singletons::class.memberProperties.filter { it.name in bodies }
        // Properties were already filtered to the parsed names, so this fails only when a name
        // found in the source has no property on the object.
        assertEquals(bodies.keys, properties.map { it.name }.toSet())
        compose.setContent {
            Column {
                properties.forEach { property ->
                    val entry = property.getter.call(singletons)
                    // The property's first type argument selects the wrapper. `RowScope.() ->
                    // Unit` is a one-argument function type whose first argument is RowScope, so
                    // it goes in a Button. A plain `() -> Unit` has only Unit as an argument, so
                    // it falls to the bare call.
                    when (property.returnType.arguments.first().type?.classifier as KClass<*>) {
                        RowScope::class -> Button(onClick = {}, content = entry.erased())
                        ColumnScope::class -> Card(content = entry.erased())
                        else -> entry.erased<@Composable () -> Unit>()()
                    }
                }
            }
        }
        // Collects every double-quoted literal from all bodies. A literal that is not shown text,
        // such as a test tag, would still be expected on screen.
        val expected = bodies.values.flatMap { body -> Regex("\"([^\"]+)\"").findAll(body).map { it.groupValues[1] } }
        expected.groupingBy { it }.eachCount().forEach { (label, count) ->
            val shown = compose.onAllNodes(hasText(label) or hasContentDescription(label), useUnmergedTree = true)
            // The label is the assertion message, so a failure names the string whose count was
            // wrong.
            assertEquals(label, count, shown.fetchSemanticsNodes().size)
        }
    }

    @Test
    fun homeAndCcvEntriesShowTheirTexts() = assertEveryEntryShows(ComposableSingletons, "ComposableSingletons.kt")

    @Test
    fun cameraConfigEntriesShowTheirTexts() =
        assertEveryEntryShows(ComposableSingletonsCameraConfigScreen, "ComposableSingletonsCameraConfigScreen.kt")

    @Test
    fun pointRowFillsTheSelectedPointAndReportsTaps() {
        // Three points with P2 selected. The taps are recorded so that the order of the calls can
        // be checked.
        val points = listOf(CcvPointUi("P1"), CcvPointUi("P2"), CcvPointUi("P3"))
        val tapped = mutableListOf<String>()
        compose.setContent {
            MaterialTheme {
                LazyRow {
                    items(
                        count = points.size,
                        key = ItemKey({ it.code }, points),
                        contentType = ItemContentType(ItemsDefaultContentType, points),
                        itemContent = ItemContent(points, "P2") { tapped += it }.content
                    )
                }
            }
        }
        val primary = lightColorScheme().primary
        points.forEach { point ->
            val button = compose.onNode(hasText(point.code) and hasClickAction())
            val image = button.captureToImage()
            // The pixel 4 px in from the left edge at half height falls on the button's
            // background, not its text. Only the selected P2 must be filled with the light
            // scheme's primary colour.
            val fill = image.toPixelMap()[4, image.height / 2]
            if (point.code == "P2") assertEquals(primary, fill) else assertNotEquals(primary, fill)
            // Clicking in list order means the callback must report the codes in the order P1, P2,
            // P3.
            button.performClick()
        }
        assertEquals(listOf("P1", "P2", "P3"), tapped)
    }

    @Test
    fun storedIdsFallBackToAllAndPrimary() {
        // Every entry must survive a round trip through its own id. An unknown or null stored id
        // falls back to All or Primary.
        PointGroupFilter.entries.forEach { assertEquals(it, PointGroupFilter.fromId(it.id)) }
        PointOperationSlot.entries.forEach { assertEquals(it, PointOperationSlot.fromId(it.id)) }
        assertEquals(PointGroupFilter.All, PointGroupFilter.fromId("stale"))
        assertEquals(PointGroupFilter.All, PointGroupFilter.fromId(null))
        assertEquals(PointOperationSlot.Primary, PointOperationSlot.fromId("stale"))
        assertEquals(PointOperationSlot.Primary, PointOperationSlot.fromId(null))
    }
}

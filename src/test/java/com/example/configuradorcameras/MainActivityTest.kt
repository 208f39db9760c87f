/*
 * Starts MainActivity from the launcher intent under Robolectric and checks that the database
 * opens at version 11. It then renders the Compose content kept on the activity into a 480×800 PNG
 * at target/main-activity.png. Finally it composes the same content in the test rule and checks
 * both home-menu labels.
 */
package com.example.configuradorcameras

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.jetbrains.skia.EncodedImageFormat
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The app starts from its launcher entry and shows the home menu; also the README's start. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun launcherStartsHomeMenuWithDatabaseAtVersion11() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals(11, activity.database.openHelper.writableDatabase.version)

        // The !! fails if the started activity kept no Compose content.
        val content = activity.composeContent!!
        val scene = ImageComposeScene(480, 800) { content() }
        File("target/main-activity.png").writeBytes(scene.render().encodeToData(EncodedImageFormat.PNG)!!.bytes)
        // The scene is closed once the image is written, before the content is composed again in
        // the rule.
        scene.close()

        compose.setContent { content() }
        compose.onNodeWithText("Conectar Camera").assertExists()
        compose.onNodeWithText("Pesquisa CCV").assertExists()
    }
}

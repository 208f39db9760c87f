// Stand-in for androidx.activity.compose.setContent (not served on Maven Central), written for this
// project: it keeps the content on the activity instead of attaching an Android view.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    composeContent = content
}

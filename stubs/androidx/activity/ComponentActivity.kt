// Stand-in for androidx.activity's ComponentActivity (not served on Maven Central), written for
// this project: a plain Activity that keeps the Compose content set on it, for a host to compose.
package androidx.activity

import android.app.Activity
import androidx.compose.runtime.Composable

/**
 * Unlike the androidx class, this is no LifecycleOwner or ViewModelStoreOwner.
 */
open class ComponentActivity : Activity() {
    var composeContent: (@Composable () -> Unit)? = null
}

/*
 * Content-type function that returns null for any CcvPointUi it receives.
 */
package com.example.configuradorcameras

object ItemsDefaultContentType : Function1<CcvPointUi, Any?> {
    override fun invoke(item: CcvPointUi): Any? = null
}

/*
 * Maps a list index to the content type computed for the item there.
 */
package com.example.configuradorcameras

class ItemContentType(
    private val contentType: (CcvPointUi) -> Any?,
    private val items: List<CcvPointUi>
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}

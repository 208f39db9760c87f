/*
 * Maps a list index to the key computed for the item there.
 */
package com.example.configuradorcameras

class ItemKey(
    private val key: (CcvPointUi) -> Any,
    private val items: List<CcvPointUi>
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}

package com.garvivo.sender.ui.screens

// content type of a lazy list item: none
internal class ItemsContentType(private val items: List<*>) : (Int) -> Any? {
    /**
     * Indexing still throws for an index outside the list, but every item gets the content type
     * null.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

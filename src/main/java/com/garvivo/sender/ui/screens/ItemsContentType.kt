package com.garvivo.sender.ui.screens

import kotlin.jvm.internal.Lambda

// content type of a lazy list item: none
internal class ItemsContentType : Lambda<Any?>,
    Function1<Int, Any?> {

    private lateinit var items: List<*>

    constructor(items: List<*>) : super(1) {
        this.items = items
    }

    /**
     * Indexing still throws for an index outside the list, but every item gets the content type
     * null.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }

}

package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvivo.sender.ValueMapper
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.ui.AppViewModel
import java.text.SimpleDateFormat

/**
 * Fills the list in a fixed order: a header item, one row per campaign, then a trailing item.
 */
class CampaignListContent(
    private val list: java.util.ArrayList<Campaign>,
    private val model: AppViewModel,
    private val state: MutableState<String>,
    private val now: Long,
    private val format: SimpleDateFormat,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item { CampaignsHeader(model, state) }
        // Row keys must be unique across the list, because LazyList throws on duplicate keys.
        val keyOf = ValueMapper(9)
        // One row per campaign, keyed by the campaign.
        lazyListScope.items(
            list.size,
            { index: Int -> keyOf(list[index])!! },
            { _: Int -> null },
        ) { index -> CampaignItemContent(list, now, model, format, index) }
        // The trailing item leaves room under the last row.
        lazyListScope.item { Spacer(Modifier.height(30.dp)) }
    }
}

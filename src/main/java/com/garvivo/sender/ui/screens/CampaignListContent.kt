/*
 * Builds the campaigns lazy list: one header item, one row per campaign in the given list, then a
 * spacer. The header reads the view model directly for its new-campaign button, search field and
 * empty state, and it writes search text into the shared query state. The rows come from the list
 * passed in and share one timestamp and date format.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.ValueMapper
import com.garvivo.sender.R
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.Banner
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.NeonButton
import com.garvivo.sender.ui.components.Reveal
import com.garvivo.sender.ui.components.SearchField
import com.garvivo.sender.ui.theme.Mastr
import java.text.SimpleDateFormat

class CampaignListContent(
    private val list: java.util.ArrayList<Campaign>,
    private val model: AppViewModel,
    private val state: MutableState<String>,
    private val now: Long,
    private val format: SimpleDateFormat,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item { CampaignsHeader(model, state) }
        // Each row's key is whatever this mapper returns for the campaign, and the !! below throws
        // if it returns null. Content type is always null, so all rows share one type.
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

/** Header item of the campaigns list: subtitle, "new" button, optional search, signing note
 * and the empty state. */
@Composable
internal fun CampaignsHeader(vm: AppViewModel, query: MutableState<String>) {
    Text(
        stringResource(R.string.camp_sub),
        color = Mastr.Muted,
        style = MaterialTheme.typography.bodyMedium,
    )
    Spacer(Modifier.height(14.dp))
    // The click lambda is remembered per view model, so it is rebuilt only when vm changes.
    NeonButton(
        stringResource(R.string.camp_new),
        remember(vm) { { vm.newCampaign() } },
        icon = MastrIcons.Plus,
    )
    Spacer(Modifier.height(8.dp))
    // The search field only shows up once the list gets long
    if (vm.campaigns.size > 3) {
        // The field appears once there are four or more campaigns; its setter writes each edit
        // straight into the query state.
        SearchField(
            query.value,
            remember { { value: String -> query.value = value } },
            stringResource(R.string.camp_search),
        )
        Spacer(Modifier.height(8.dp))
    }
    Banner(stringResource(R.string.camp_signing_note), Mastr.Cyan)
    Spacer(Modifier.height(16.dp))
    // Emptiness is judged on vm.campaigns, not on the list given to CampaignListContent.
    if (vm.campaigns.isEmpty()) {
        Reveal { WorkspaceOrEmptyState(vm, 1)() }
    }
}

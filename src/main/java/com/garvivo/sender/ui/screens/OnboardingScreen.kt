/*
 * Shows the first-start screen and defines two layouts for numbered lines. The screen keeps no
 * state of its own. The chosen language arrives as a parameter, goes to the picker and the start
 * slot, and comes back only through onPick or onDone, so the highlighted language changes only
 * when the caller recomposes with a new value. Each of the five points pairs a fixed label, "01"
 * to "05", with a string resource, so translation changes only the text.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.R
import com.garvivo.sender.ui.components.LanguagePicker
import com.garvivo.sender.ui.components.NeonCard
import com.garvivo.sender.ui.components.ValueSlot
import com.garvivo.sender.ui.components.ShieldMark
import com.garvivo.sender.ui.components.Wordmark
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono

/**
 * First start: the mark, five points about the app, the language choice and the start button.
 * [onPick] stores a language; [onDone] stores it too, marks onboarding done and goes home.
 */
@Composable
fun OnboardingScreen(language: String, onPick: (String) -> Unit, onDone: (String) -> Unit) {
    // verticalScroll comes before padding, so the padding scrolls with the content and a short
    // screen can still reach the start button.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ShieldMark(160.dp)
        Wordmark(large = true)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.onb_tagline), Modifier.padding(horizontal = 8.dp), color = Mastr.Muted, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.height(20.dp))
        NeonCard {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // All five points use kind 1 of StepOrFeatureContent, and the trailing Content()
                // call composes each one in place.
                StepOrFeatureContent(1, "01", stringResource(R.string.onb_point1)).Content()
                StepOrFeatureContent(1, "02", stringResource(R.string.onb_point2)).Content()
                StepOrFeatureContent(1, "03", stringResource(R.string.onb_point3)).Content()
                StepOrFeatureContent(1, "04", stringResource(R.string.onb_point4)).Content()
                StepOrFeatureContent(1, "05", stringResource(R.string.onb_point5)).Content()
            }
        }
        Spacer(Modifier.height(16.dp))
        // The picker gets the current language and onPick unchanged, so its selection reflects
        // only what the caller passes back.
        NeonCard { LanguagePicker(language, onPick) }
        Spacer(Modifier.height(20.dp))
        // The start button hands the current language to onDone.
        ValueSlot(2, language, onDone)()
        Spacer(Modifier.height(30.dp))
    }
}

/** One numbered point of the onboarding list. */
@Composable
internal fun Feature(number: String, text: String) {
    // Top alignment keeps the number level with the first line when a long text wraps.
    Row(verticalAlignment = Alignment.Top) {
        Text(number, color = Mastr.Neon, fontFamily = Mono, style = MaterialTheme.typography.labelLarge)
        Spacer(Modifier.width(12.dp))
        Text(text, color = Mastr.Text, style = MaterialTheme.typography.bodyMedium)
    }
}

/** A numbered step: its number over its text. */
@Composable
internal fun Step(number: String, text: String) {
    // Unlike Feature, the number sits above the text and is tinted cyan instead of neon.
    Column {
        Text(number, color = Mastr.Cyan, fontFamily = Mono, style = MaterialTheme.typography.labelLarge)
        Text(text, color = Mastr.Text, style = MaterialTheme.typography.bodyMedium)
    }
}

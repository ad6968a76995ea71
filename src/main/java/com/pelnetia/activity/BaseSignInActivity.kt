/*
 * Shared base for sign-in screens. It builds the styled consent and powered-by texts and opens
 * TermsAndCondition for the terms or privacy page. The two navigate methods scan the app's page
 * list for a page by name and pass its link and display name as the "link" and "title" extras.
 */
package com.pelnetia.activity

import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import androidx.core.content.ContextCompat

import com.pelnetia.R
import com.pelnetia.base.network.models.AppPageContainer
import com.pelnetia.base_ui.BaseActivity

abstract class BaseSignInActivity : BaseActivity() {

    protected fun spannableString(
        termsOfServiceClickableSpan: ClickableSpan,
        privacyPolicyClickableSpan: ClickableSpan
    ): SpannableString {
        val spannableString = SpannableString(resources.getString(R.string.policy_accepting_text))
        // The spans use fixed character offsets: 45 to 61 for terms, and 66 to the end for
        // privacy. policy_accepting_text must therefore be longer than 66 characters and keep its
        // wording in those positions, or setSpan throws.
        spannableString.setSpan(termsOfServiceClickableSpan, 45, 61, 0)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_text_color)),
            45,
            61,
            0
        )
        spannableString.setSpan(
            privacyPolicyClickableSpan,
            66,
            spannableString.length,
            0
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_text_color)),
            66,
            spannableString.length,
            0
        )
        return spannableString

    }

    protected fun spannablePelnetiaString(): SpannableString {
        val spannableString = SpannableString(resources.getString(R.string.app_powered_by_pelnetia))
        // Bold runs from character 15 to the end, so app_powered_by_pelnetia needs at least 15
        // characters.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 15, spannableString.length, 0)
        return spannableString
    }

    /**
     * With the default argument, pages is null and the loop is skipped, so the screen opens with
     * an empty link and the TERMS_OF_SERVICE_URL title.
     */
    protected fun navigateToTermsAndCondition(appPages: AppPageContainer = AppPageContainer(null)) {
        var termsAndConditionUrl = ""
        var displayTitle = "TERMS_OF_SERVICE_URL"
        appPages.pages?.forEach {
            // The isEmpty test keeps the first match whose link is non-empty. A match with an
            // empty link still sets the title, and a later match may then replace both values.
            if (termsAndConditionUrl.isEmpty() && it.name == "terms_and_condition") {
                termsAndConditionUrl = it.link
                displayTitle = it.displayName
            }
        }
        val intent = Intent(this, TermsAndCondition::class.java)
        intent.putExtra("title", displayTitle)
        intent.putExtra("link", termsAndConditionUrl)
        startActivity(intent)
    }

    /**
     * Same search as navigateToTermsAndCondition, but for the page named privacy_policy, with
     * PRIVACY_POLICY_URL as the fallback title.
     */
    protected fun navigateToPrivacyPolicy(appPages: AppPageContainer = AppPageContainer(null)) {
        var policyUrl = ""
        var displayTitle = "PRIVACY_POLICY_URL"
        appPages.pages?.forEach {
            if (policyUrl.isEmpty() && it.name == "privacy_policy") {
                policyUrl = it.link
                displayTitle = it.displayName
            }
        }
        val intent = Intent(this, TermsAndCondition::class.java)
        intent.putExtra("title", displayTitle)
        intent.putExtra("link", policyUrl)
        startActivity(intent)
    }

}

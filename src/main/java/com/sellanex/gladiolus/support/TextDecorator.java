/*
 * Builds a SpannableString from the text and adds an accent-colour span and a bold span at each
 * match of the trimmed search key. It returns the text unstyled when the key is blank.
 */
package com.sellanex.gladiolus.support;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.sellanex.gladiolus.R;

import java.util.Locale;

/**
 * Marks every occurrence of the search term in a list row's text (case-insensitive).
 */
public class TextDecorator {

    public static CharSequence getHighlightedText(Context context, String text, String searchKey) {
        // A null text gives an empty result rather than an exception.
        if (text == null)
            return "";
        SpannableString spannable = new SpannableString(text);
        // A null or all-whitespace key returns the text with no styling.
        if (searchKey == null || searchKey.trim().length() == 0)
            return spannable;
        // Both strings are lower-cased with the same locale, so indexes found in lowerText are
        // used directly as span positions in the original text.
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerKey = searchKey.trim().toLowerCase(Locale.getDefault());
        int colour = ContextCompat.getColor(context, R.color.colorAccent);
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            int end = start + lowerKey.length();
            spannable.setSpan(new ForegroundColorSpan(colour), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts at the end of the current match, so matches never overlap:
            // "aaa" searched for "aa" marks only the first two letters.
            start = lowerText.indexOf(lowerKey, end);
        }
        return spannable;
    }
}

/*
 * Builds and styles TextView content. The append helpers route through buildStyledText, which
 * styles only the appended part, and setLinkedSpans builds a two-span sentence with tappable
 * links. Font, color, size and line count can be applied from a FontStyle or StylizedString, with
 * sizes going through setTextSizeInternal. Fonts load from the application context.
 */
package com.misalia.android.extensions

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.common.helpers.TypefaceSpan
import com.misalia.shared.model.configuration.experiments.paywall.FontStyle
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString
import me.grantland.widget.AutofitTextView

fun TextView.appendText(textToAdd: String) {
    // Existing spans are dropped because the current text is flattened to a String first.
    text = buildStyledText(text.toString(), textToAdd, loadDefaultTypeface())
}

private fun buildTwoSpanText(
    text: String,
    firstString: String,
    secondString: String,
    firstSpan: CharacterStyle,
    secondSpan: CharacterStyle
): Spannable {
    // Example: text "Agree", first "Terms" and second "Privacy" give "Agree Terms Privacy";
    // firstSpan covers 6 to 11 and secondSpan 12 to 19, skipping both spaces. An empty text still
    // leaves a leading space.
    val spannable = text + " " + firstString + " " + secondString
    val firstStart = text.length + 1
    val firstEnd = firstStart + firstString.length

    val ret = Spannable.Factory.getInstance().newSpannable(spannable)
    ret.setSpan(firstSpan, firstStart, firstEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    ret.setSpan(secondSpan, firstEnd + 1, ret.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return ret
}

fun TextView.setLinkedSpans(
    firstString: String,
    secondString: String,
    firstSpan: CharacterStyle,
    secondSpan: CharacterStyle
) {
    text = buildTwoSpanText(text.toString(), firstString, secondString, firstSpan, secondSpan)
    // A transparent highlight hides the press tint, and LinkMovementMethod lets clickable spans
    // respond to taps.
    highlightColor = Color.TRANSPARENT
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.appendRegularText(textToAdd: String) {
    text = buildStyledText(text.toString(), textToAdd, loadRegularTypeface())
}

/**
 * Joins the texts with separator, which is dropped when text is empty, and styles only the added
 * part.
 */
private fun buildStyledText(
    text: String,
    textToAdd: String,
    spanOrTypeface: Any?,
    separator: String = " "
): SpannableStringBuilder {
    val spannableText = SpannableString(text)
    val separatorString = when {
        text.isEmpty() -> ""
        else -> separator
    }
    val spannableToAdd = SpannableString(textToAdd)

    val spannableBuilder = SpannableStringBuilder()
        .append(spannableText)
        .append(separatorString)
        .append(spannableToAdd)

    // Anything that is not a CharacterStyle is cast to Typeface and wrapped in a TypefaceSpan.
    val span: CharacterStyle = if (spanOrTypeface is CharacterStyle) {
        spanOrTypeface
    } else {
        TypefaceSpan(spanOrTypeface as Typeface)
    }

    // Example: "Hi" plus "you" with a space gives start 3 and end 6. With empty text the separator
    // is empty, so the span covers the whole result.
    val start = when {
        spannableText.isEmpty() -> 0
        else -> spannableText.length + separatorString.length
    }
    val end = spannableText.length + separatorString.length + spannableToAdd.length

    spannableBuilder.setSpan(
        span,
        start,
        end,
        0
    )
    return spannableBuilder
}

@Suppress("UNUSED")
fun TextView.appendUnderlinedText(textToAdd: String, separator: String) {
    // Underlines only the appended part, joined with the caller's separator.
    text = buildStyledText(text.toString(), textToAdd, UnderlineSpan(), separator)
}

private fun loadDefaultTypeface(): Typeface? = ResourcesCompat
    .getFont(AmpApplication.getContext(), 2131230721)

private fun loadBoldTypeface(): Typeface? = ResourcesCompat
    .getFont(AmpApplication.getContext(), R.font.muli_bold)

private fun loadRegularTypeface(): Typeface? = ResourcesCompat
    .getFont(AmpApplication.getContext(), R.font.muli_regular)

fun TextView.setBoldTypeface() {
    typeface = loadBoldTypeface()
}

fun TextView.setLeadingIcon(@DrawableRes iconRes: Int, tint: String? = null) {
    // The two leading spaces give the icon a character to replace and a gap before the text.
    val stringNewLine = SpannableString("  $text")
    // The icon edge is half the line height plus 4 px, so a lineHeight of 40 gives 24 px. If the
    // drawable can't be loaded, the text stays unchanged.
    val size = (lineHeight / 2) + 4
    ContextCompat.getDrawable(context, iconRes)?.let { icon ->
        icon.setBounds(0, 0, size, size)
        tint?.let { newTint ->
            icon.setTint(Color.parseColor(newTint))
        }
        val imageSpan = ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE)
        stringNewLine.setSpan(imageSpan, 0, 1, 0)
        text = stringNewLine
    }
}

fun TextView.applyFontStyle(fontStyle: FontStyle) {
    if (fontStyle.bold()) {
        setBoldTypeface()
    } else {
        setRegularTypeface()
    }

    val colorString: String? = fontStyle.hexColor()
    // A null or empty hex falls back to black rather than keeping the current color.
    val textColor = if (colorString.isNullOrEmpty()) {
        Color.BLACK
    } else {
        Color.parseColor(fontStyle.hexColor())
    }
    setTextColor(textColor)

    val size = fontStyle.size()
    // Positive sizes are in sp; zero or negative sizes use the subtitle dimension resource
    // instead.
    if (size > 0) {
        this.setTextSizeSp(size)
    } else {
        this.setTextSizeRes(R.dimen.subtitle_text_size)
    }
}

fun TextView.setRegularTypeface() {
    typeface = loadRegularTypeface()
}

fun TextView.applyStylizedString(string: StylizedString?) {
    string?.let {
        it.string()?.let {
            // Blank strings keep the current text, but the font style and line count still apply.
            if (!it.isBlank()) {
                text = string.string()
            }
        }
        val fontStyle = it.fontStyle()
        fontStyle?.let {
            applyFontStyle(fontStyle)
        }
        it.numberOfLines()?.let { lines ->
            this.setMaxLines(lines.toInt())
        }
    }
}

fun TextView.setTextColorRes(@ColorRes resId: Int) {
    setTextColor(ResourcesCompat.getColor(resources, resId, null))
}

private fun TextView.setTextSizeInternal(size: Float, unit: Int) {
    // Autofit views get the same value as their maximum, so autofitting tops out at the requested
    // size.
    if (this is AutofitTextView) {
        this.setMaxTextSize(size)
    }
    this.setTextSize(unit, size)
}

fun TextView.setTextSizeSp(sp: Int) {
    setTextSizeInternal(sp.toFloat(), TypedValue.COMPLEX_UNIT_SP)
}

fun TextView.setTextSizeRes(@DimenRes res: Int) {
    // getDimension already returns pixels, hence the PX unit.
    setTextSizeInternal(this.resources.getDimension(res), TypedValue.COMPLEX_UNIT_PX)
}

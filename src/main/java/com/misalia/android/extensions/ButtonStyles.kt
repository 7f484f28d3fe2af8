/*
 * Styles a ButtonWithImage from paywall configuration. The label's text and font go to its text
 * view through applyStylizedString, and the background uses the gradient's middle color, falling
 * back to the primary one; null inputs change nothing.
 */
package com.misalia.android.extensions

import com.misalia.shared.model.configuration.experiments.paywall.StylizedButton
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString
import com.misalia.ui.buttonwithimage.ButtonWithImage
fun ButtonWithImage.applyButton(button: StylizedButton?) {
    button?.let {
        this.applyButtonText(it.stylizedString())

        it.backgroundColor()?.let { colorGradient ->
            this.setBackgroundColor(colorGradient.middleGradientColor.orElse(colorGradient.primaryColor).color)
        }
    }
}

fun ButtonWithImage.applyButtonText(string: StylizedString?) {
    string?.let { stylizedString ->
        this.buttonTextView.applyStylizedString(stylizedString)
    }
}

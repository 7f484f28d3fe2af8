/*
 * Sets up one paywall package option. It inflates its layout into itself and hands the inflated
 * views to the view fields inherited from PaywallOptionView. Then, only when XML attributes were
 * supplied, it uses the inherited _isPromoted flag to set the left column's margins and the
 * promoted pill's visibility. All of this runs once from init, after the superclass constructor
 * has finished.
 */
package com.misalia.android.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.misalia.android.R
import com.misalia.android.binding.PaywallOptionAltBinding
import com.misalia.ui.drawing.DimensionUtils

class PaywallPackageView
constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : PaywallOptionView(
    context, attrs, defStyle
) {
    private lateinit var binding: PaywallOptionAltBinding

    init {
        setup_views(attrs, defStyle)
    }

    private fun setup_views(attrs: AttributeSet?, defStyle: Int) {
        // attachToParent is true, so the inflated layout becomes a child of this view rather than
        // being returned detached.
        binding = PaywallOptionAltBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        vCheckCircle = binding.checkbox
        tvTitle = binding.titleText
        tvDescription = binding.subtitleText
        tvMoreInfo = binding.detailText
        tvPromotedPill = binding.valueText

        // When the view is built in code with attrs null, this whole block is skipped, so the left
        // column keeps its layout margins and the pill keeps its layout visibility.
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.MultiPaywallPackage, defStyle, 0)
            // The cast needs the left column's parent in the inflated layout to be a FrameLayout;
            // any other parent makes it throw ClassCastException.
            val params: FrameLayout.LayoutParams =
                this.findViewById<LinearLayoutCompat>(R.id.ll_multi_paywall_package_left).layoutParams as FrameLayout.LayoutParams

            // Promoted packages leave room at the top for the pill
            if (_isPromoted) {
                params.setMargins(
                    DimensionUtils.dpToPx(resources, 0.0f), DimensionUtils.dpToPx(
                        resources, 8.0f
                    ), DimensionUtils.dpToPx(resources, 0.0f), DimensionUtils.dpToPx(resources, 6.0f)
                )
                this.findViewById<LinearLayoutCompat>(R.id.ll_multi_paywall_package_left).layoutParams =
                    params
                this.findViewById<TextView>(R.id.tv_promoted_pill).visibility = View.VISIBLE
            } else {
                params.setMargins(
                    DimensionUtils.dpToPx(resources, 0.0f), DimensionUtils.dpToPx(
                        resources, 0.0f
                    ), DimensionUtils.dpToPx(resources, 0.0f), DimensionUtils.dpToPx(resources, 6.0f)
                )
                this.findViewById<LinearLayoutCompat>(R.id.ll_multi_paywall_package_left).layoutParams =
                    params
                this.findViewById<TextView>(R.id.tv_promoted_pill).visibility = View.GONE
            }

            typedArray.recycle()
        }
    }
}

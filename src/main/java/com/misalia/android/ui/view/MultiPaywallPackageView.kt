/*
 * A paywall option row that inflates its own layout and hands the checkbox and text views to
 * PaywallOptionView, whose setters and check logic then drive them. When it is created with
 * attributes, it also sets the left column's margins and the promoted pill's visibility from the
 * promoted flag.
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
import com.misalia.android.binding.PaywallOptionBinding
import com.misalia.ui.drawing.DimensionUtils

class MultiPaywallPackageView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PaywallOptionView(context, attrs, defStyleAttr) {

    private lateinit var binding: PaywallOptionBinding

    init {
        setupViews(attrs, defStyleAttr)
    }

    /**
     * The parent's lateinit views are assigned here. The parent's setters and toggle throw
     * UninitializedPropertyAccessException if they are used before this runs.
     */
    private fun setupViews(attrs: AttributeSet?, defStyleAttr: Int) {

        binding = PaywallOptionBinding.inflate(LayoutInflater.from(context), this, true)
        vCheckCircle = binding.checkbox

        tvTitle = binding.titleText
        tvDescription = binding.subtitleText
        tvMoreInfo = binding.detailText
        tvPromotedPill = binding.valueText

        // Margins and pill visibility are changed only when attributes are given, as in XML
        // inflation; a view built in code keeps the inflated layout.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.MultiPaywallPackage, defStyleAttr, 0)


            val params = findViewById<LinearLayoutCompat>(R.id.ll_multi_paywall_package_left)
                .layoutParams as FrameLayout.LayoutParams

            // When promoted, the values passed to DimensionUtils.toPixels are 8 top and 6 bottom,
            // and the pill is visible. Otherwise they are 0 top and 6 bottom, and the pill is
            // GONE, which removes it from layout; setPromoted uses INVISIBLE, which keeps its
            // space.
            if (_isPromoted) {
                params.setMargins(
                    DimensionUtils.toPixels(resources, 0f),
                    DimensionUtils.toPixels(resources, 8f),
                    DimensionUtils.toPixels(resources, 0f),
                    DimensionUtils.toPixels(resources, 6f)
                )
                findViewById<LinearLayoutCompat>(R.id.ll_multi_paywall_package_left)
                    .setLayoutParams(params)
                findViewById<TextView>(R.id.tv_promoted_pill).visibility = View.VISIBLE

            } else {
                params.setMargins(
                    DimensionUtils.toPixels(resources, 0f),
                    DimensionUtils.toPixels(resources, 0f),
                    DimensionUtils.toPixels(resources, 0f),
                    DimensionUtils.toPixels(resources, 6f)
                )
                findViewById<LinearLayoutCompat>(R.id.ll_multi_paywall_package_left)
                    .setLayoutParams(params)
                findViewById<TextView>(R.id.tv_promoted_pill).visibility = View.GONE
            }

            typedArray.recycle()
        }
    }
}

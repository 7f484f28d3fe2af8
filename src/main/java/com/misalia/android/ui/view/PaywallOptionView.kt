/*
 * Base class for a selectable paywall option. Subclasses must assign the lateinit views, after
 * which the title, description and more-info setters write straight into them. Its checked flag is
 * mirrored into vCheckCircle and into its own drawable state, and a click toggles it before normal
 * click handling.
 */
package com.misalia.android.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat

open class PaywallOptionView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayoutCompat(context, attrs, defStyleAttr), Checkable {

    var title: String? = null
        set(value) {
            field = value
            tvTitle.text = value
        }
    var description: String? = null
        set(value) {
            field = value
            tvDescription.text = value
        }

    var moreInfo: String? = null
        set(value) {
            field = value
            tvMoreInfo.text = value
        }

    lateinit var vCheckCircle: PaywallCheckbox
    lateinit var tvTitle: TextView
    lateinit var tvDescription: TextView
    lateinit var tvMoreInfo: TextView
    lateinit var tvPromotedPill: TextView

    /**
     * Subclasses read this during setup; it changes only through setPromoted.
     */
    protected var _isPromoted: Boolean = false
    val isPromoted: Boolean
        get() = _isPromoted
    private var checked: Boolean = false
    private val checkedDrawableState: IntArray = intArrayOf(android.R.attr.state_checked)

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val states: IntArray = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked()) {
            mergeDrawableStates(states, checkedDrawableState)
        }
        return states
    }

    /**
     * Toggling first means click listeners already see the new checked state.
     */
    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        vCheckCircle.isChecked = checked
        refreshDrawableState()
    }

    /**
     * When not promoted, INVISIBLE keeps the pill's space in the layout.
     */
    fun setPromoted(promoted: Boolean) {
        _isPromoted = promoted
        if (_isPromoted){
            tvPromotedPill.visibility = View.VISIBLE
        } else{
            tvPromotedPill.visibility = View.INVISIBLE
        }
    }

    /**
     * Flips the row's flag and the circle's flag separately, while setChecked copies one value
     * into both.
     */
    override fun toggle() {
        checked = !checked
        vCheckCircle.toggle()
        refreshDrawableState()
    }
}

/*
 * A checkable frame that inflates its checkbox layout and adds state_checked to its drawable state
 * while it is checked, so state-list drawables in that layout can show the checked look.
 */
package com.misalia.android.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.FrameLayout
import com.misalia.android.binding.PaywallCheckboxBinding

class PaywallCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Checkable {

    init {
        inflateLayout()
    }
    private fun inflateLayout() {
        PaywallCheckboxBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private var checked: Boolean = false
    private val checkedDrawableState: IntArray = intArrayOf(android.R.attr.state_checked)

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Reserves one extra slot in the state array for state_checked, which is merged in only while
     * the view is checked.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val states: IntArray = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked()) {
            mergeDrawableStates(states, checkedDrawableState)
        }
        return states
    }


    /**
     * refreshDrawableState makes onCreateDrawableState run again, so the new state is drawn.
     */
    override fun setChecked(checked: Boolean) {
        this.checked = checked
        refreshDrawableState()
    }

    override fun toggle() {
        checked = !checked
        refreshDrawableState()
    }

}

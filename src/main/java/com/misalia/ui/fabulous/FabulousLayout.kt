/*
 * Builds a speed-dial style floating action button: a dimming backdrop, a main FAB pinned to the
 * bottom-end corner, and mini FABs, each with a text label, stacked above it. addSubFab anchors
 * each new mini FAB above the current topmost one and appends it to subFabs. A main FAB click
 * calls mainFabClickListener, and if that returns true toggleMenu fades the sub FABs and backdrop
 * in or out with staggered delays. The expanded flag is shared by toggling, sub FAB clicks and
 * addSubFab, so views added while open appear at once.
 */
package com.misalia.ui.fabulous

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.misalia.ui.R
import com.misalia.ui.effects.AnimatorEndAdapter.HideListener
import com.misalia.ui.effects.AnimatorEndAdapter.ShowListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabulousLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Margins around the main FAB and between sub FABs use marginLarge from Lollipop up and
     * marginSmall below it.
     */
    private val marginSmall = resources.getDimensionPixelSize(R.dimen.md_one_square)

    private val marginLarge = resources.getDimensionPixelSize(R.dimen.md_two_square)

    /**
     * Added first in init, so the main FAB and every later sub FAB draw above it.
     */
    private val backdrop = FrameLayout(context)

    val mainFab = FloatingActionButton(context)

    /**
     * This callback will be triggered when the fab is clicked. If this callback returns true the
     * menu will be opened or closed, otherwise it will be ignored.
     */
    var mainFabClickListener: () -> Boolean = AlwaysTrue

    /**
     * Read once at construction and used to resolve the start and end constraints of each sub FAB
     * and its label.
     */
    private val layoutDirection = resources.configuration.layoutDirection

    /**
     * Optional callback that can be used to handle sub fab clicks.
     */
    var subFabClickListener: ((String) -> Unit)? = null

    /**
     * Kept in bottom-to-top order, so the last pair is the topmost and the one the next sub FAB is
     * anchored to.
     */
    private var subFabs: MutableList<FabPair> = mutableListOf()

    private var expanded = false

    init {
        // Turning off clipping lets children draw beyond this layout's padding and their own
        // bounds.
        clipToPadding = false
        clipChildren = false

        backdrop.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        backdrop.setBackgroundResource(R.color.black)
        // Starts fully transparent; expandMenu fades it to 0.85.
        backdrop.alpha = 0f
        addView(backdrop)

        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Pins the main FAB to this layout's bottom and end edges.
        params.bottomToBottom = id
        params.endToEnd = id
        if (isAtLeastLollipop()) {
            params.setMargins(marginLarge, marginLarge, marginLarge, marginLarge)
        } else {
            // Below Lollipop, elevation is zeroed and the smaller margin is used.
            mainFab.compatElevation = 0f
            params.setMargins(marginSmall, marginSmall, marginSmall, marginSmall)
        }
        mainFab.layoutParams = params
        mainFab.size = FloatingActionButton.SIZE_NORMAL
        mainFab.setOnClickListener { onMainFabClick(it) }
        // The generated id is needed because the first sub FAB constrains itself to it.
        mainFab.id = View.generateViewId()

        attrs?.let {
            val array = getContext().obtainStyledAttributes(it, R.styleable.FabulousLayout)
            try {
                // Falls back to cyan when the color attribute is absent.
                val color = array.getColor(R.styleable.FabulousLayout_color, Color.CYAN)
                setFabColor(color)

                // A result of -1 means no image attribute was given, so the FAB keeps its default
                // image.
                val resource = array.getResourceId(R.styleable.FabulousLayout_image, -1)
                if (resource != -1) {
                    setFabImage(resource)
                }
            } finally {
                array.recycle()
            }
        }

        addView(mainFab)
    }

    private fun colorToStateList(color: Int): ColorStateList {
        return ColorStateList.valueOf(color)
    }

    private fun colorResToStateList(colorRes: Int): ColorStateList {
        return ColorStateList.valueOf(ResourcesCompat.getColor(resources, colorRes, null))
    }

    private fun hideSubFab(pair: FabPair, delay: Long) {
        // The FAB and its label fade out together with the same start delay.
        with(pair.fab) {
            animate().setStartDelay(delay)
                    .alpha(0f)
                    .setListener(HideListener(this))
        }

        with(pair.textView) {
            animate().setStartDelay(delay)
                    .alpha(0f)
                    .setListener(HideListener(this))
        }
    }

    private fun isAtLeastLollipop(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    private fun onMainFabPressed() {
        // A listener that returns false leaves the menu as it is.
        if (mainFabClickListener()) {
            toggleMenu()
        }
    }

    private fun notifySubFabClick(id: String) {
        // Clicks only count while expanded; the id is reported first, then the menu collapses.
        if (expanded) {
            subFabClickListener?.let {
                it(id)
            }
            collapseMenu()
        }
    }

    /**
     * Opens the sub fab menu.
     */
    @Synchronized
    private fun expandMenu() {
        expanded = true

        mainFab.animate().rotation(135f)

        // Delays stagger the fades, bottom pair first: with three sub FABs they start at 0, 35 and
        // 70 ms.
        val duration = 35L

        var delay = 0L

        subFabs.forEach {
            showSubFab(it, delay)
            delay += duration
        }

        backdrop.animate().alpha(0.85f).setListener(ShowListener(backdrop))

        // The backdrop is only clickable while expanded, so a tap outside the FABs collapses the
        // menu.
        backdrop.setOnClickListener { onBackdropClick(it) }
    }

    private fun onBackdropClick(view: View) {
        collapseMenu()
    }

    private fun showSubFab(pair: FabPair, delay: Long) {
        with(pair.fab) {
            animate().setStartDelay(delay)
                    .alpha(1f)
                    .setListener(ShowListener(this))
        }
        with(pair.textView) {
            animate().setStartDelay(delay)
                    .alpha(1f)
                    .setListener(ShowListener(this))
        }
    }

    /**
     * Falls back to the main FAB when no sub FAB has been added yet.
     */
    private val topMostFab: FloatingActionButton
        get() = if (subFabs.size == 0) mainFab else subFabs.last().fab

    private fun onMainFabClick(view: View) {
        onMainFabPressed()
    }

    private fun onSubFabButtonClick(subFab: SubFab, view: View) {
        notifySubFabClick(subFab.id)
    }

    private fun onSubFabLabelClick(subFab: SubFab, view: View) {
        notifySubFabClick(subFab.id)
    }

    @Synchronized
    private fun collapseMenu() {
        expanded = false

        mainFab.animate().rotation(0f)

        val duration = 35L

        var delay = 0L

        // Reversed so the topmost pair fades first: with three, top at 0 ms, middle at 35, bottom
        // at 70.
        for (pair in subFabs.reversed()) {
            hideSubFab(pair, delay)
            delay += duration
        }

        backdrop.animate().alpha(0f).setListener(HideListener(backdrop))
        // Clearing the listener stops the transparent backdrop from handling taps while collapsed.
        backdrop.setOnClickListener(null)
    }

    @Synchronized
    fun toggleMenu() {
        if (expanded) {
            collapseMenu()
        } else {
            expandMenu()
        }
    }

    fun setFabColor(color: Int) {
        mainFab.backgroundTintList = colorToStateList(color)
    }

    fun setFabImage(resId: Int) {
        mainFab.setImageResource(resId)
    }

    @Synchronized
    fun addSubFab(subFab: SubFab) {
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        if (isAtLeastLollipop()) {
            params.bottomMargin = marginLarge
        }

        // Read before the new pair is appended: the first sub FAB sits above the main FAB, the
        // second above the first, and so on.
        val topMostFab = topMostFab
        params.bottomToTop = topMostFab.id
        params.endToEnd = topMostFab.id
        // Start and end constraints to the same view center the mini FAB over the one below it.
        params.startToStart = topMostFab.id

        val fab = FloatingActionButton(context)
        fab.layoutParams = params
        fab.id = View.generateViewId()
        fab.setImageResource(subFab.iconRes)
        fab.size = FloatingActionButton.SIZE_MINI
        fab.backgroundTintList = colorResToStateList(subFab.colorRes)
        // New sub FABs start hidden; showSubFab fades them in.
        fab.alpha = 0f

        if (!isAtLeastLollipop()) {
            fab.compatElevation = 0f
        }

        val labelParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Places the label on the start side of its FAB, vertically centered on it.
        labelParams.endToStart = fab.id
        labelParams.topToTop = fab.id
        labelParams.bottomToBottom = fab.id

        val label = TextView(context)
        label.layoutParams = labelParams
        label.id = View.generateViewId()
        label.alpha = 0f
        label.text = subFab.text
        label.setTextColor(Color.WHITE)
        // End padding keeps the label text clear of the FAB.
        label.setPaddingRelative(0, 0, if (isAtLeastLollipop())
            marginLarge
        else
            marginSmall, 0)

        fab.setOnClickListener { onSubFabButtonClick(subFab, it) }
        label.setOnClickListener { onSubFabLabelClick(subFab, it) }

        val pair = FabPair(label, fab)

        subFabs.add(pair)

        addView(fab)
        addView(label)

        // Resolves the relative start and end constraints against the layout direction read at
        // construction.
        params.resolveLayoutDirection(layoutDirection)
        labelParams.resolveLayoutDirection(layoutDirection)

        // When the menu is already open, the new pair is shown at once with no delay.
        if (expanded) {
            showSubFab(pair, 0)
        }
    }

    @Synchronized
    fun removeSubFabs() {
        for (pair in subFabs) {
            removeView(pair.textView)
            removeView(pair.fab)
        }
        // After clearing, the next addSubFab anchors to the main FAB again; the expanded flag is
        // left unchanged.
        subFabs.clear()
    }

    class FabPair(val textView: TextView, val fab: FloatingActionButton)

    /**
     * The id is what subFabClickListener receives when the FAB or its label is clicked.
     */
    class SubFab(val id: String, val text: String, val iconRes: Int, val colorRes: Int)
}

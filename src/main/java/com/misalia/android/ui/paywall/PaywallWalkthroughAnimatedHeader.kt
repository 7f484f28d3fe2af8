/*
 * A header view that fades, slides and repositions its inflated images as a ViewPager scrolls,
 * once it is registered as that pager's page change listener. After the first layout, the init
 * block measures how far each image must travel to reach its guideline. onPageScrolled scales
 * those distances by the scroll offset for the first two page transitions. The mode attribute
 * picks a starting page, and showPage replays the completed transitions that lead up to it.
 */
package com.misalia.android.ui.paywall

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.Guideline
import androidx.viewpager.widget.ViewPager
import com.misalia.android.R

class PaywallWalkthroughAnimatedHeader(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ViewPager.OnPageChangeListener {

    /**
     * These are pixel distances measured once after layout; each is the translation an image has
     * when its transition is fully scrolled (offset 1).
     */
    private var phoneRightShift = 0f
    private var tabletLeftShift = 0f
    private var speakerHorizontalShift = 0f
    private var speakerVerticalShift = 0f
    /**
     * These are the start and end percents of the dynamic guideline during the first transition;
     * at offset 0.5 it sits at 0.06 + 0.36 × 0.5 = 0.24.
     */
    private var centerPercent = 0.06f
    private var centerPercentEnd = 0.42f
    private val mode: Int

    init {
        val view = View.inflate(context, R.layout.view_paywall_walkthrough_header, null)
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
        addView(view)
        layoutDirection = View.LAYOUT_DIRECTION_LTR

        val array = context.obtainStyledAttributes(attrs, R.styleable.PaywallWalkthroughAnimatedHeader)
        try {
            mode = array.getInt(0, 0)
        } finally {
            array.recycle()
        }

        // Posting defers the measurements until after layout, when guideline and image positions
        // are known; until it runs, every shift stays 0 and scrolling moves nothing.
        view.post {
            val gl1 = findViewById<Guideline>(R.id.endPhone)
            val iv1 = findViewById<ImageView>(R.id.ivPw2PhoneRight)
            // The shift is the gap from the image's resting left edge to the guideline, so
            // translating by the full shift puts that edge on the guideline.
            phoneRightShift = gl1.x - iv1.x
            val gl2 = findViewById<Guideline>(R.id.startTablet)
            tabletLeftShift = gl2.x
            val gl3 = findViewById<Guideline>(R.id.startSpeaker)
            speakerHorizontalShift = gl3.x
            val gl4 = findViewById<Guideline>(R.id.horizontalCenter)
            val iv2 = findViewById<ImageView>(R.id.ivPw3SpeakerVertical)
            speakerVerticalShift = gl4.y - iv2.y

            showPage(mode)
        }
    }

    /**
     * Only positions 0 and 1 animate; positionOffset runs from 0 to 1 toward the next page, and
     * other positions leave the views as they are.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (position == 0) {
            val iv1 = findViewById<ImageView>(R.id.ivPw1PhoneCenter)
            iv1.alpha = 1 - positionOffset

            val iv2= findViewById<ImageView>(R.id.ivPw2PhoneCenter)
            // The alpha rises from half to full opacity: offset 0 gives 0.5, and offset 1 gives 1.
            iv2.alpha = (positionOffset.toDouble() * 0.5).toFloat() + 0.5f

            val percent = centerPercent + (centerPercentEnd - centerPercent) * positionOffset
            val gl = findViewById<Guideline>(R.id.horizontalCenterDynamic)
            gl.setGuidelinePercent(percent)

            val iv3 = findViewById<ImageView>(R.id.ivPw2PhoneRight)
            iv3.translationX = phoneRightShift * positionOffset

            val iv4 = findViewById<ImageView>(R.id.ivPw2TabletLeft)
            iv4.translationX = tabletLeftShift * positionOffset

        } else if (position == 1) {
            val iv1 = findViewById<ImageView>(R.id.ivPw3SpeakerHorizontal)
            iv1.translationX = speakerHorizontalShift * positionOffset

            val iv2 = findViewById<ImageView>(R.id.ivPw3SpeakerVertical)
            iv2.translationY = speakerVerticalShift * positionOffset

        }
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun showPage(page: Int) {
        if (page == 1) {
            // The first page needs no offsets applied.
            return
        }

        // Apply the fully scrolled state of every page before the requested one.
        for (step in 0..page - 2) {
            // For page 3 this runs steps 0 and 1, leaving both transitions at their end state; for
            // page 0 the range is empty and nothing is applied.
            onPageScrolled(step, 1.0f, 0)
        }
    }
}

package com.draratro.dtv.seeds.iot.smartspeaker.feature.pp

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * Extends [ScrollView] to produce a scrollable textview for privacy policy body.
 * */
class PrivacyPolicyScrollView(context: Context, attrs: AttributeSet?) :
    ScrollView(context, attrs, 0, 0) {

    // Limits a single arrow-key scroll step to 40% of the default amount.
    override fun getMaxScrollAmount(): Int {
        // The default is half the view height, so a 1000 px view scrolls 200 px per step; toInt
        // truncates.
        return (super.getMaxScrollAmount() * 0.4).toInt()
    }
}

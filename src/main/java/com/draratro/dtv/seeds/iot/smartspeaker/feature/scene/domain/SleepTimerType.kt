/*
 * Lists sleep timer durations whose timerLabel strings must match the capability's labels exactly.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain

import com.draratro.dtv.seeds.iot.R

enum class SleepTimerType(val timerLabel: String) {
    MIN_15("15min"),
    MIN_30("30min"),
    MIN_45("45min"),
    MIN_60("60min"),
    MIN_90("90min"),
    MIN_120("120min"),
    ;

    /**
     * Every entry shares one string resource.
     */
    val labelRes: Int = R.string.sleep_timer_min
}

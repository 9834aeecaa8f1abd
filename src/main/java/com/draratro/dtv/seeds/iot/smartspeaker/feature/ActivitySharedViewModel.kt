/*
 * Holds no state and serves only as a ViewModel type.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature

import androidx.lifecycle.ViewModel

class ActivitySharedViewModel : ViewModel()

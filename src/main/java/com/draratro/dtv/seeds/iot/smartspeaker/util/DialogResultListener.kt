package com.draratro.dtv.seeds.iot.smartspeaker.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener

// Hands the result ButtonDialogFragment sends when it closes to [listener].
fun Fragment.setDialogResultListener(listener: (String, Bundle) -> Unit) {
    setFragmentResultListener("request_key_dismiss", listener)
}

/*
 * Inflates the licence layout and fills its text view with the whole raw licence resource, read as
 * text on the main thread while the view is created, with the use block closing the reader.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.draratro.dtv.seeds.iot.R

/** The open-source licences screen (action_settingDeviceFragment_ossMenu): the libraries the app ships and their licences. */
class OssMenuFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_oss_menu, container, false).also { view ->
            view.findViewById<TextView>(R.id.oss_licenses).text =
                resources.openRawResource(R.raw.open_source_licenses).bufferedReader().use { it.readText() }
        }
}

/*
 * Runs the base activity's onCreate first, then sets activity_rename_tv as this screen's content
 * view.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.tvname

import android.os.Bundle
import app.rename.BaseRenameTvActivity
import com.draratro.dtv.seeds.iot.R

class RenameTvActivity : BaseRenameTvActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rename_tv)
    }
}

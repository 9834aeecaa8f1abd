/*
 * Pushes each list emitted by a flow into the fragment's adapter, so collecting a flow with this
 * refreshes the scene grid.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import kotlinx.coroutines.flow.FlowCollector
import app.scene.edit.SceneListItem as Element

class ListCollector<T>(
    private val fragment: SceneListFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val itemList: List<Element> = value as List<Element>
        fragment.adapter.submitList(itemList) { }
    }
}

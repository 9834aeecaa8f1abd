/*
 * Holds the parsed top-level layout, made up of a required direction and a list of categories, and
 * turns it into the UI content model.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.data

import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class JalbeVikInformation(
  val layoutDirection: JalbeVikContent.Direction,
  val categories: List<JalbeVikCategoryInformation>
) {

  /**
   * Copies every category, speakable and filter one to one into its JalbeVikContent counterpart,
   * renaming divider to hasDivider; a null filter stays null instead of producing an empty Filter.
   */
  fun toContent(): JalbeVikContent =
    JalbeVikContent(
        layoutDirection = layoutDirection,
        categories = categories.map {
          JalbeVikContent.Category(
              name = it.name,
              icon = it.icon,
              description = it.description,
              span = it.span,
              hasDivider = it.divider,
              speakableList = it.speakableList.map { speakable ->
                JalbeVikContent.Speakable(
                    text = speakable.text,
                    filter = speakable.filter?.run { JalbeVikContent.Filter(capability, version) }
                )
              },
              filter = it.filter?.run { JalbeVikContent.Filter(capability, version) }
          )
        }
    )
}

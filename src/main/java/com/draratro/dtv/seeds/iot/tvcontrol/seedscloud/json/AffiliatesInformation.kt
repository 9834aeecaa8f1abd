package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass
import app.tvinput.AffiliateMap
import app.tvinput.Affiliates

@JsonClass(generateAdapter = true)
data class AffiliatesInformation(val affiliates: List<AffiliateMapInformation>?) {
  /**
   * A null list is passed on as null, not as an empty list.
   */
  fun toDomain(): Affiliates {
    val mapped = affiliates?.mapTo(ArrayList()) { AffiliateMap(it.local, it.national) }
    return Affiliates(mapped)
  }
}

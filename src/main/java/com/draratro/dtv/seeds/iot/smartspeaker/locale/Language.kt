/*
 * Lists the supported speaker languages, each pairing a display-name string resource with its
 * locale code in language_COUNTRY form, such as "de_AT" for DE_AT.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.locale

import androidx.annotation.StringRes
import com.draratro.dtv.seeds.iot.R

/**
 * Several entries share a language and differ only by region, so only the full localeCode tells
 * them apart; declaration order sets each entry's ordinal and the order of values().
 */
enum class Language(@StringRes val stringResId: Int, val localeCode: String) {
    DE_DE(R.string.supported_language_de_de, "de_DE"),
    DE_AT(R.string.supported_language_de_at, "de_AT"),
    EN_AU(R.string.supported_language_en_au, "en_AU"),
    EN_CA(R.string.supported_language_en_ca, "en_CA"),
    EN_IN(R.string.supported_language_en_in, "en_IN"),
    EN_NZ(R.string.supported_language_en_nz, "en_NZ"),
    EN_GB(R.string.supported_language_en_gb, "en_GB"),
    EN_US(R.string.supported_language_en_us, "en_US"),
    ES_ES(R.string.supported_language_es_es, "es_ES"),
    ES_US(R.string.supported_language_es_us, "es_US"),
    ES_MX(R.string.supported_language_es_mx, "es_MX"),
    FR_CA(R.string.supported_language_fr_ca, "fr_CA"),
    FR_FR(R.string.supported_language_fr_fr, "fr_FR"),
    IT_IT(R.string.supported_language_it_it, "it_IT"),
    PT_BR(R.string.supported_language_pt_br, "pt_BR"),
    JA_JP(R.string.supported_language_ja_jp, "ja_JP")
}

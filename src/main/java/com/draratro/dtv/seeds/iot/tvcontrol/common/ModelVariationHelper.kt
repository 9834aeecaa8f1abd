/*
 * Answers yes-or-no questions about the device by fetching a string from the injected provider and
 * testing whether it appears in fixed lists held in the companion object. Each check suspends, so
 * it must be called from a coroutine. Nothing is cached, so every call asks the provider again.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.common

import common.AsyncStringProvider

class ModelVariationHelper(private val repository: AsyncStringProvider) {

    suspend fun isJpBoard() = repository.provideSecond() in jpBoardDestinations

    suspend fun isCableAntennaSupported() = repository.provideSecond() in cableAntennaDestinations

    suspend fun isAtsc3Supported() = repository.provideSecond() in atsc3Destinations

    suspend fun shouldRenameInputOfDestinations() = repository.provideSecond() in renameInputDestinations

    /**
     * Only one sentinel is rejected, so any other string counts as valid, including one that
     * appears in none of the lists below.
     */
    suspend fun isValidDestination() =
        repository.provideSecond() != "DESTINATION_UNKNOWN"

    suspend fun isResolution2kOr4k(): Boolean {
        val panelResolution = repository.provideFifth()
        // This early return gives the same false as the membership test would, since the sentinel
        // is not in the panel list.
        if (panelResolution == "PANEL_RESOLUTION_UNKNOWN") {
            return false
        }
        // For example, FHD or PANEL_RESOLUTION_QFHD yields true, and any other value yields false.
        return panelResolution in resolution2kOr4kPanels
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so both spellings of a value, such as
         * DESTINATION_ISDB_JPN and JP-ISDB, must be listed. A value in several lists, such as
         * AM-ATSC3, makes several checks true at once.
         */
        private val jpBoardDestinations =
            listOf("DESTINATION_ISDB_JPN", "JP-ISDB")

        private val cableAntennaDestinations =
            listOf(
                "DESTINATION_ATSC_UC",
                "DESTINATION_ATSC_LTN",
                "DESTINATION_ISDB_LTN",
                "DESTINATION_ISDB_PH",
                "AM-ATSC3",
                "LA-ISDB",
                "PA-ISDB",
            )

        private val atsc3Destinations = listOf(
            "DESTINATION_ATSC_UC",
            "DESTINATION_ATSC_LTN",
            "DESTINATION_ATSC_KR",
            "AM-ATSC3"
        )

        private val renameInputDestinations = listOf(
            "DESTINATION_ATSC_UC",
            "DESTINATION_ATSC_LTN",
            "DESTINATION_ISDB_PH",
            "DESTINATION_ISDB_LTN",
            "AM-ATSC3",
            "LA-ISDB",
            "PA-ISDB",
        )

        private val resolution2kOr4kPanels =
            listOf(
                "PANEL_RESOLUTION_FHD",
                "PANEL_RESOLUTION_QFHD",
                "FHD",
                "QFHD"
            )
    }
}

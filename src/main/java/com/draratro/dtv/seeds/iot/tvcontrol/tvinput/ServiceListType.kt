package com.draratro.dtv.seeds.iot.tvcontrol.tvinput

/**
 * Service list type which is recognized by the app.
 */
enum class ServiceListType {
    /**
     * Analog Terrestrial
     */
    SERVICE_LIST_TYPE_ANALOG_TERR,

    /**
     * Analog Cable
     */
    SERVICE_LIST_TYPE_ANALOG_CABLE,

    /**
     * DVB Terrestrial
     */
    SERVICE_LIST_TYPE_DVB_TERR,

    /**
     * DVB Cable
     */
    SERVICE_LIST_TYPE_DVB_CABLE,

    /**
     * DVB Satellite
     */
    SERVICE_LIST_TYPE_DVB_GENERAL_SATELLITE,

    /**
     * DVB Satellite Preferred
     */
    SERVICE_LIST_TYPE_DVB_PREFERRED_SATELLITE,

    /**
     * DVB CAM
     */
    SERVICE_LIST_TYPE_DVB_CAM,

    /**
     * ATSC Terrestrial
     */
    SERVICE_LIST_TYPE_ATSC_TERR,

    /**
     * ATSC3 Terrestrial
     */
    SERVICE_LIST_TYPE_ATSC3_TERR,

    /**
     * ATSC Cable
     */
    SERVICE_LIST_TYPE_ATSC_CABLE,

    /**
     * ISDB International Terrestrial
     */
    SERVICE_LIST_TYPE_ISDB_INTERNATIONAL_TERR,

    /**
     * ISDB Japan Terrestrial
     */
    SERVICE_LIST_TYPE_ISDB_JP_TERR,

    /**
     * ISDB Japan BS
     */
    SERVICE_LIST_TYPE_ISDB_JP_BS,

    /**
     * ISDB Japan CS
     */
    SERVICE_LIST_TYPE_ISDB_JP_CS,

    /**
     * ISDB Japan advanced BS
     */
    SERVICE_LIST_TYPE_ISDB_JP_ADVBS,

    /**
     * ISDB Japan advanced CS
     */
    SERVICE_LIST_TYPE_ISDB_JP_ADVCS
}

/*
 * Holds one capability as JSON data and converts it to and from the Capability model. toModel
 * needs both name and type, and copies props field by field into CapabilityProps.
 * ModelMapper.fromModel goes the other way.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.CapabilityType
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.PropsInformation
import com.squareup.moshi.JsonClass
import deviceregistration.Capability
import model.CapabilityProps as Props

@JsonClass(generateAdapter = true)
data class CapabilityInformation(
    val name: CapabilityName?,
    val type: CapabilityType?,
    val props: PropsInformation?
) {
    /**
     * Returns null when name or type is null, so callers can drop incomplete entries. A null props
     * here stays null in the model.
     */
    fun toModel(): Capability? = name?.let { capName ->
        type?.let { capType ->
            Capability(
                capName,
                capType,
                props?.let {
                    Props(
                        commands = it.commands,
                        values = it.values,
                        min = it.min,
                        max = it.max,
                        span = it.span,
                        report = it.report
                    )
                }
            )
        }
    }

    object ModelMapper {
        /**
         * The result always carries a PropsInformation. When model.props is null, each of its six
         * fields is null.
         */
        fun fromModel(model: Capability): CapabilityInformation {
            val propsInformation = PropsInformation(
                commands = model.props?.commands,
                values = model.props?.values,
                min = model.props?.min,
                max = model.props?.max,
                span = model.props?.span,
                report = model.props?.report
            )
            return CapabilityInformation(
                name = model.name,
                type = model.type,
                props = propsInformation
            )
        }
    }
}

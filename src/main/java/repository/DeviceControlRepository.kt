/*
 * Suspending operations on the Device Control Service. getTraits and execute use the wrapper
 * types, while executeCommand and getTrait use the core Command and Trait, which is imported as
 * CoreTrait.
 */
package repository

import android.os.Bundle
import com.draratro.dtv.devicecontrolservice.base.Result
import com.draratro.dtv.devicecontrolservice.core.trait.Command
import com.draratro.dtv.devicecontrolservice.core.trait.Trait as CoreTrait
import com.draratro.dtv.devicecontrolservice.trait.base.Result as WrapperResult
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState
import com.draratro.dtv.devicecontrolservice.wrapper.Command as WrapperCommand
import com.draratro.dtv.devicecontrolservice.wrapper.EnumCommandProperty
import com.draratro.dtv.devicecontrolservice.wrapper.Trait

/**
 * Access to the Device Control Service: v1 traits (getTraits, getCommands, getState, execute) and
 * v2 traits (getTrait, executeCommand).
 */
interface DeviceControlRepository {
    suspend fun getState(traitName: String, stateName: String): BaseState<*>

    /**
     * Takes a core Command with its arguments in a Bundle and returns the base Result, unlike
     * execute, which takes and returns wrapper types.
     */
    suspend fun executeCommand(command: Command, bundle: Bundle): Result

    suspend fun getTraits(): List<Trait>

    suspend fun getEnumCommandProperty(traitName: String, commandName: String): EnumCommandProperty?

    suspend fun execute(command: WrapperCommand): WrapperResult

    suspend fun getCommands(traitName: String): List<String>

    /**
     * CoreTrait is the core package's Trait, aliased to keep it apart from the wrapper Trait that
     * getTraits returns.
     */
    suspend fun getTrait(traitName: String): CoreTrait?
}

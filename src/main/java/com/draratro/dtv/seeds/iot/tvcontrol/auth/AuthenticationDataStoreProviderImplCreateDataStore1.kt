package com.draratro.dtv.seeds.iot.tvcontrol.auth

import androidx.datastore.dataStoreFile
import java.io.File

class AuthenticationDataStoreProviderImplCreateDataStore1(
    private val provider: AuthenticationDataStoreProviderImpl,
) : Function0<File> {
    /**
     * Resolves to authentication.pb in the datastore directory of the provider's context.
     */
    override fun invoke(): File = provider.context.dataStoreFile("authentication.pb")
}

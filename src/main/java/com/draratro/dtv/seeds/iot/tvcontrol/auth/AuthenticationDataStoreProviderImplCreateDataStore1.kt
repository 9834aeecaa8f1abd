/*
 * Supplies the authentication DataStore file, datastore/authentication.pb under the app's files
 * directory, as a Function0<File>.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.auth

import java.io.File

class AuthenticationDataStoreProviderImplCreateDataStore1(
    private val provider: AuthenticationDataStoreProvider,
) : Function0<File> {
    override fun invoke(): File = File(provider.context.applicationContext.filesDir, "datastore/authentication.pb")
}

/*
 * Builds the list of applications that a device-control trait advertises and returns it as a JSON
 * state object. fetchState asks getPackageNames for package names, which come from the
 * availableApplications attribute of the trait that getTrait resolves and caches. Each name is
 * looked up in PackageManager to get its label, and a banner URI is built from a digest of the
 * name. The result goes through the State and ApplicationInfo Moshi adapters into a JSONObject.
 * Commands are not handled: execute answers every payload with NOT_SUPPORTED.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.application

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import app.tvcontrol.result.NotificationSource

import com.draratro.dtv.devicecontrolservice.core.trait.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.common.MessageDigestUtil
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import repository.DeviceControlRepository

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logging.Logger

import org.json.JSONObject

import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StructuredSuccess
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue

import app.capability2.NoneSecurityCapability
import app.capability2.NonceSecurityCapability

/** Capability exposing the applications that the device control service reports as available. */
public class ApplicationInfoCapability(
  repository: DeviceControlRepositoryImpl,
  private val packageManager: PackageManager,
) : RemoteCapability.MarkerCapability {
  /**
   * Cached trait. It stays null until the repository returns one, so a failed lookup is tried
   * again on the next call.
   */
  private var trait: Trait? = null

  private val repository: DeviceControlRepository = repository

  /**
   * Moshi resolves this through the JSON adapter class declared for State, and that adapter in
   * turn writes each ApplicationInfo.
   */
  private val stateAdapter: JsonAdapter<State> = Moshi.Builder().build().adapter(State::class.java)

  override val name: CapabilityName = CapabilityName.APPLICATION_INFO

  private val stateHolder = NoneSecurityCapability()
  private val eventHolder = NonceSecurityCapability()

  /**
   * Returns false when no trait can be found, as well as when the trait reports itself
   * unavailable.
   */
  override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) { getTrait()?.isAvailable ?: false }

  override val request: RemoteSource get() = stateHolder

  override suspend fun fetchState(): Any {
    return withContext(Dispatchers.IO) {
      val applications =
        getPackageNames().mapNotNull { packageName ->
          try {
            // Flag 0 asks for no extra data. A package that is not installed makes this throw, and
            // the catch below handles it.
            val appInfo = packageManager.getApplicationInfo(packageName, 0)
            ApplicationInfo(
              id = packageName,
              label = appInfo.loadLabel(packageManager).toString(),
              bannerUri =
                Uri.parse(
                    "iot-resource://app-banner/${MessageDigestUtil.digestSha256(packageName)}",
                  )
                  .toString(),
            )
          } catch (e: Throwable) {
            Logger.e(e)
            Logger.w("Can not create ApplicationInfo. package=$packageName")
            // A failure for one package drops only that entry. For example, three names with one
            // uninstalled yield two entries.
            null
          }
        }

      val state = State(applications)
      // The state is written to a JSON string and parsed back into a JSONObject. With no trait or
      // no names, this becomes {"applications":[]}.
      StructuredSuccess(TypedValue.ObjectValue.JsonObjectValue(JSONObject(stateAdapter.toJson(state))))
    }
  }

  override val securityState: SecurityState get() = eventHolder

  override suspend fun sendCommand(): Any = NotificationSource.None

  /**
   * Every payload is rejected, because this capability only serves state.
   */
  override suspend fun execute(payload: Payload): Outcome.Command2 =
    Outcome.Command2.CommandFailure(ErrorType.NOT_SUPPORTED)

  override val status: Toggle? get() {
    return null
  }

  private suspend fun getPackageNames(): List<String> =
    withContext(Dispatchers.IO) {
      // A missing trait, a missing attribute and a null value array all lead to an empty list,
      // which fetchState turns into an empty applications array.
      val trait = getTrait() ?: return@withContext emptyList()
      val attribute = trait.getAttribute("availableApplications")
      if (attribute == null) {
        Logger.w("attribute is not found.")
        return@withContext emptyList()
      }
      // Entries that are not Bundles, or that have no packageName string, are skipped with a
      // warning instead of failing the whole list.
      attribute
        .values
        ?.mapNotNull { item ->
          val bundle = item as? Bundle
          if (bundle == null) {
            Logger.w("item is not Bundle.")
            null
          } else {
            bundle.getString(KEY_PACKAGE_NAME).also { if (it == null) Logger.w("id[$KEY_PACKAGE_NAME] is not found.") }
          }
        }
        ?: emptyList<String>().also { Logger.w("attribute is not ParcelableArray.") }
    }

  private suspend fun getTrait(): Trait? =
    withContext(Dispatchers.IO) {
      // Returns the cached trait when there is one. Otherwise it queries the repository and stores
      // the answer, so a null answer leaves the cache empty for the next call.
      trait ?: TRAIT_APPLICATION.let {
        trait = repository.getTrait(it)
        if (trait == null) {
          Logger.w("Trait is not found. trait=$it")
        }
        trait
      }
    }

  @JsonClass(generateAdapter = true)
  data class State(val applications: List<ApplicationInfo>)

  /**
   * The banner URI is written under the key banner_uri, while the other fields keep their property
   * names.
   */
  @JsonClass(generateAdapter = true)
  data class ApplicationInfo(
    val id: String,
    val label: String,
    @JsonField(name = "banner_uri") val bannerUri: String,
  )

  private companion object {
    private const val TRAIT_APPLICATION = "com.draratro.dtv.devicecontrolservice.trait.APPLICATION"

    private const val KEY_PACKAGE_NAME = "packageName"
  }
}

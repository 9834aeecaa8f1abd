/*
 * Builds the menu rows. It fetches the plugins from remote config and resolves each plugin's
 * title. A row is added only for a plugin type that has a matching SelectMenuType. Failed fetches
 * or lookups are logged and skipped. A spacer follows any plugin rows, and the Settings row always
 * comes last. The live data is then set only if the list changed.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu

import com.draratro.dtv.seeds.iot.R
import common.DataResult
import logging.Logger
import app.menu.SelectMenuItem

suspend fun SelectMenuViewModel.loadMenuItems() {
    val plugins = when (val result = firebaseRemoteConfigRepository.getPlugins()) {
        is DataResult.Success -> result.data
        is DataResult.Failure -> {
            Logger.tree.warn("getPlugins failed. %s", result.throwable.message)
            Logger.tree.error(result.throwable)
            // A failed fetch still yields a menu holding just the Settings row.
            null
        }
    }

    val items = arrayListOf<SelectMenuItem>().apply {
        if (plugins != null) {
            plugins.forEach { (type, pluginInfo) ->
                if (pluginInfo != null) {
                    val title = when (val result = stringResourceRepository.getString(pluginInfo.smartSpeakerNameId)) {
                        is DataResult.Success -> result.data
                        is DataResult.Failure -> {
                            Logger.tree.warn("getString failed. %s", result.throwable.message)
                            Logger.tree.error(result.throwable)
                            null
                        }
                    }

                    if (title != null) {
                        // Plugin types with no matching enum entry are dropped silently; the
                        // pluginType null check keeps SETTING out of this match.
                        SelectMenuType.values().firstOrNull { it.pluginType != null && it.pluginType == type }
                            ?.let { menuType ->
                                add(SelectMenuItem(true, false, title, menuType.actionId, menuType.fragmentId, R.drawable.ic_smartspeaker_default))
                            }
                    }
                }
            }
        }

        // For one Alexa row the result is [Alexa, EMPTY_ITEM, Settings]; with no plugin rows, no
        // spacer is added.
        if (isNotEmpty()) {
            add(SelectMenuViewModel.EMPTY_ITEM)
        }

        val settingTitle = context.getString(R.string.setting_device_settings)

        add(
            SelectMenuItem(
                true,
                true,
                settingTitle,
                SelectMenuType.SETTING.actionId,
                SelectMenuType.SETTING.fragmentId,
                R.drawable.ic_drawer_notification_setting
            )
        )
    }

    // Compares with list equality so observers are not notified again when a reload produces an
    // equal list.
    if (menuItemsLiveData.value != items) {
        menuItemsLiveData.value = items
    }
}

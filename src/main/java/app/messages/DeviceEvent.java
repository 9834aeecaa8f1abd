/*
 * Event hierarchy for device notifications. Its only case here, DeviceDiscovered, reports that a
 * device was found for an account and tags the event with a plugin type.
 */
package app.messages;

import app.account.Account;

import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType;

import kotlin.jvm.internal.Intrinsics;

public abstract class DeviceEvent {

    public static final class DeviceDiscovered extends DeviceEvent {
        public final Account account;
        public final PluginType pluginType;

        public DeviceDiscovered(Account account) {
            // A null account throws here. This lets hashCode call account.hashCode() without a
            // null check.
            Intrinsics.checkNotNullParameter(account, "account");
            this.account = account;
            // Every instance gets the same fixed plugin type, so equality in practice depends on
            // the account alone.
            this.pluginType = PluginType.ALEXA;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DeviceDiscovered)) {
                return false;
            }
            DeviceDiscovered deviceDiscovered = (DeviceDiscovered) obj;
            if (!Intrinsics.areEqual(this.account, deviceDiscovered.account) || this.pluginType != deviceDiscovered.pluginType) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            return this.pluginType.hashCode() + (this.account.hashCode() * 31);
        }

        public final String toString() {
            return "DeviceDiscovered(account=" + this.account + ", pluginType=" + this.pluginType + ")";
        }
    }
}

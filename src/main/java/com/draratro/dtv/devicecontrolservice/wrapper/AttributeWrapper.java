package com.draratro.dtv.devicecontrolservice.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.draratro.dtv.devicecontrolservice.IDeviceControlService;
import com.draratro.dtv.devicecontrolservice.core.trait.Attribute;

/**
 * Adapts a core Attribute so that each read asks the remote device control service for the current
 * value. Getters call queryBundle, which requests this single attribute of its trait under the
 * manager's lock, and then read the result by the attribute id. A failed bind or a remote error
 * yields an empty Bundle, so getters fall back to Bundle defaults instead of throwing.
 */
public class AttributeWrapper implements Attribute {

    public final Context context;

    public final com.draratro.dtv.devicecontrolservice.core.trait.Trait trait;

    /**
     * Only its id is used; values are read from the service.
     */
    public final Attribute attribute;

    public AttributeWrapper(Context context, com.draratro.dtv.devicecontrolservice.core.trait.Trait trait,
            Attribute attribute) {
        this.context = context;
        this.trait = trait;
        this.attribute = attribute;
    }

    @Override
    public String getId() {
        return attribute.getId();
    }

    @Override
    public Boolean getBooleanValue() {
        // An empty or unmatched bundle makes getBoolean return false, not null.
        Bundle bundle = queryBundle();
        try {
            return bundle.getBoolean(getId());
        } catch (ClassCastException e) {
            Log.w("AttributeWrapper", "value is not a type Boolean", e);
            return null;
        }
    }

    @Override
    public Parcelable[] getValues() {
        Bundle bundle = queryBundle();
        try {
            // Returns null when the key is absent.
            return bundle.getParcelableArray(getId());
        } catch (ClassCastException e) {
            Log.w("AttributeWrapper", "value is not a type ParcelableArrayList", e);
            return null;
        }
    }

    public Bundle queryBundle() {
        DeviceControlManager manager = DeviceControlManager.getInstance();
        String traitId = trait.getId();
        String[] attributeIds = {attribute.getId()};
        // Locking the manager serialises the bind and the remote call with the other wrappers;
        // getService locks the same monitor, which Java allows a thread to re-enter.
        synchronized (manager) {
            IDeviceControlService service = manager.getService(context);
            if (service == null) {
                Log.e(DeviceControlManager.TAG, "cannot bind to DeviceControlService");
                return Bundle.EMPTY;
            }
            try {
                return service.queryAttribute(traitId, attributeIds);
            } catch (Exception e) {
                Log.e(DeviceControlManager.TAG, "cannot query attributes", e);
                return Bundle.EMPTY;
            }
        }
    }

    @Override
    public String toString() {
        return "AttributeWrapper{" +
                "trait=" + trait +
                ", attribute=" + attribute +
                '}';
    }
}

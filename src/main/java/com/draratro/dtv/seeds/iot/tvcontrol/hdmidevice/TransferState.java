/*
 * Immutable value of three int status codes, with equality, hashing and text built from exactly
 * those three fields, so two instances holding the same codes are equal and hash alike, and can
 * stand in for each other as map keys or in change checks.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice;

public final class TransferState {

    public final int connectionStatus;
    public final int wifiStatus;
    public final int ethernetStatus;

    public TransferState(int connectionStatus, int wifiStatus, int ethernetStatus) {
        this.connectionStatus = connectionStatus;
        this.wifiStatus = wifiStatus;
        this.ethernetStatus = ethernetStatus;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TransferState)) return false;
        TransferState state = (TransferState) other;
        if (connectionStatus != state.connectionStatus) return false;
        if (wifiStatus != state.wifiStatus) return false;
        return ethernetStatus == state.ethernetStatus;
    }

    @Override
    public int hashCode() {
        // Folds the fields as (connectionStatus*31 + wifiStatus)*31 + ethernetStatus; for codes 1,
        // 2, 3 that is (31+2)*31+3 = 1026, and large codes wrap silently in int arithmetic.
        int i = Integer.hashCode(connectionStatus) * 31;
        i = (i + Integer.hashCode(wifiStatus)) * 31;
        return i + Integer.hashCode(ethernetStatus);
    }

    @Override
    public String toString() {
        return "TransferState(connectionStatus=" + connectionStatus +
                ", wifiStatus=" + wifiStatus +
                ", ethernetStatus=" + ethernetStatus + ")";
    }
}

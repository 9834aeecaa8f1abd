/*
 * Keeps a copy of the six fields of an IxnoVoDeviceInfo, with portId renamed to port and
 * displayName to osdName. Equality and hashing use all six fields, so two copies of the same
 * device compare equal.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.ixnovo.IxnoVoDeviceInfo;

import java.util.Objects;

public final class CecDeviceInfo {
  public final int logicalAddress;
  
  public final int physicalAddress;
  
  public final int port;
  
  public final int deviceType;
  
  public final int vendorId;
  
  public final String osdName;
  
  public CecDeviceInfo(IxnoVoDeviceInfo src) {
    this.logicalAddress = src.logicalAddress;
    this.physicalAddress = src.physicalAddress;
    this.port = src.portId;
    this.deviceType = src.deviceType;
    this.vendorId = src.vendorId;
    this.osdName = src.displayName;
  }
  
  @Override
  public final boolean equals(Object other) {
    if (this == other)
      return true; 
    if (other == null || getClass() != other.getClass())
      return false; 
    CecDeviceInfo that = (CecDeviceInfo)other;
    // A null osdName on this instance throws NullPointerException here. A null osdName on the
    // other instance just makes the result false.
    return (this.logicalAddress == that.logicalAddress && this.physicalAddress == that.physicalAddress && this.port == that.port && this.deviceType == that.deviceType && this.vendorId == that.vendorId && this.osdName.equals(that.osdName));
  }
  
  @Override
  public final int hashCode() {
    // Hashes the same six fields that equals compares, so equal instances get equal hashes.
    return Objects.hash(new Object[] { Integer.valueOf(this.logicalAddress), Integer.valueOf(this.physicalAddress), Integer.valueOf(this.port), Integer.valueOf(this.deviceType), Integer.valueOf(this.vendorId), this.osdName });
  }
}

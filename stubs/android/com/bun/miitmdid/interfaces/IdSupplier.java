package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the device-ID SDK's supplier of device identifiers (see MdidSdkHelper).
 */
public interface IdSupplier {
    String getOAID();
}

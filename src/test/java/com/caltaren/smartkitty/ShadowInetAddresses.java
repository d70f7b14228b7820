/*
 * Robolectric shadow that puts its own static isNumericAddress in place of the platform's once a
 * test configuration registers it.
 */
package com.caltaren.smartkitty;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric answers InetAddresses.isNumericAddress by resolving the name, so "localhost" counts
 * as numeric there, unlike on a device. The OSS SDK then takes the endpoint OSSMgr is given in
 * tests (http://localhost:port) for an IP endpoint and fails for want of a Host header. This keeps
 * the device's answer: only an IPv4 or IPv6 literal is numeric.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}

package com.melbebex.stub.server;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's shadow of libcore's InetAddressUtils parses an address by resolving it, so a host
 * name such as "localhost" counts as a numeric address, as on no device. The storage SDK sends a
 * numeric endpoint's objects with a Host header only its DNS service fills (null here, which fails
 * the upload), and a named one's to the path of their key: the stand-in's loopback name is such a
 * name. This shadow takes only IPv4 and IPv6 literals as numeric, as a device does.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class ShadowNumericAddresses {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (!address.matches("\\d{1,3}(\\.\\d{1,3}){3}") && !address.contains(":")) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}

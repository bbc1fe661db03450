// Stand-in for the one-key phone sign-in SDK (com.mobile.auth.gatewayauth): a carrier's settings.
package com.mobile.auth.gatewayauth.model;

public class VendorConfig {
}

/*
 * Declares no members; the private constructor prevents creating instances.
 */
package com.cyletec.sdk;

public class SDKGMEConfig {
    private SDKGMEConfig(){}
}

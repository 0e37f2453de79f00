/*
 * Inherits all SDKBase behaviour unchanged and overrides no hooks.
 */
package com.cyletec.sdk;

public class SDKGME extends SDKBase {
}

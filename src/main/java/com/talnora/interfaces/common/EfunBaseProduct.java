package com.talnora.interfaces.common;

/**
 * Base of the feature implementations that the factories hand out.
 */
public class EfunBaseProduct {
}

package com.fenvino.util;

/**
 * Another name for Utils' conversions (dip2px).
 */
public class DisplayUtil extends Utils {
}

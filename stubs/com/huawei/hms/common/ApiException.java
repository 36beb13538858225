package com.huawei.hms.common;

/**
 * Stand-in for the error a Huawei HMS call throws.
 */
public class ApiException extends Exception {
}

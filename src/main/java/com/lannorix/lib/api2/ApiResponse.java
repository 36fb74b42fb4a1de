package com.lannorix.lib.api2;

/**
 * The name the callbacks use for ApiResult; the screens' handlers take ApiResult.
 */
public class ApiResponse extends ApiResult {
}

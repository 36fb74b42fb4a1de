package com.lannorix.lib.api2;

/**
 * 请求结果: code 0 为成功, data 为解析后的数据, message 为错误信息。
 */
public class ApiResult {
    public int code;
    public Object data;
    public String message;
}

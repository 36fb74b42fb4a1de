/*
 * Reads the box's command host and ports from system properties on each call, falling back to
 * built-in defaults, and builds the file-service base URL from them.
 */
package com.lannorix.car.service;

/**
 * 车载盒子的地址。默认是设备热点上的地址；系统属性 box.host、box.port（指令端口）
 * 和 box.http.port（文件端口）可以改为别的地址，例如本机上的替身设备。
 */
public final class HardWareConnection {

    public static String getHost() {
        return System.getProperty("box.host", "192.168.222.254");
    }

    public static int getPort() {
        // Integer.parseInt throws NumberFormatException when box.port is not a number.
        return Integer.parseInt(System.getProperty("box.port", "34952"));
    }

    public static int getHttpPort() {
        return Integer.parseInt(System.getProperty("box.http.port", "80"));
    }

    /**
     * 文件服务的地址，如 "http://192.168.222.254"
     */
    public static String getHttpUrl() {
        int port = getHttpPort();
        return "http://" + getHost() + (port == 80 ? "" : ":" + port);
    }
}

/*
 * Deserializes a Result from the file ResultHistroy in the app's cache directory.
 */
package com.lannorix.car.scan;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * 读取上一次添加到电台时保存的扫描结果(缓存文件 ResultHistroy)
 */
final class ScanResultLoader {

    /**
     * Null when there is no saved result or it cannot be read.
     */
    static Result load(Context context) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(new File(context.getCacheDir(), "ResultHistroy")));
            return (Result) in.readObject();
        } catch (Exception e) {
            // Any failure, such as a missing file, an incompatible stored class or a failed cast,
            // yields null instead of an exception.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}

/*
 * Serializable container that groups scanned audio files under their folders and records the paths
 * of skipped files.
 */
package com.lannorix.car.scan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描结果: 找到的文件夹(及其中的音频文件), 以及被过滤掉的文件路径
 */
public class Result implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<ResultFolder> folders = new ArrayList<ResultFolder>();

    /** Files left out for being too small or too short. */
    public List<String> filters = new ArrayList<String>();

    public Result() {
    }

    public void addFilter(String absolutePath) {
        filters.add(absolutePath);
    }

    public void addResultFile(ResultFolder folder, ResultFile file) {
        // contains uses ResultFolder.equals, which compares ids, so each folder is listed once.
        // The file is still added to the children of the instance passed in.
        if (!folders.contains(folder)) {
            folders.add(folder);
        }
        folder.children.add(file);
    }
}

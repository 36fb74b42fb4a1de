package com.lannorix.lib.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Where removable storage (SD cards, USB disks) is mounted. */
public class StoragePathUtils {

    /**
     * The readable mounted paths of removable storage, not the phone's primary external storage.
     * Never null; empty when no such storage is mounted.
     */
    public static List<String> getMountedPaths() {
        List<String> paths = new ArrayList<String>();
        File primaryDir = Environment.getExternalStorageDirectory();
        String primary = primaryDir == null ? null : primaryDir.getAbsolutePath();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\\s+");
                if (fields.length < 3) {
                    continue;
                }
                String mountPoint = fields[1];
                String fsType = fields[2];
                boolean removable = fsType.equals("vfat") || fsType.equals("exfat")
                        || fsType.equals("fuse") || fsType.equals("sdcardfs");
                if (removable && (mountPoint.startsWith("/storage/") || mountPoint.startsWith("/mnt/"))
                        && !isPrimaryView(mountPoint, primary) && !paths.contains(mountPoint)) {
                    File dir = new File(mountPoint);
                    if (dir.isDirectory() && dir.canRead()) {
                        paths.add(mountPoint);
                    }
                }
            }
        } catch (IOException e) {
            // no mount table: no removable storage is known
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return paths;
    }

    /** True for the primary storage and the system's own views of it (emulated, runtime, self). */
    private static boolean isPrimaryView(String mountPoint, String primary) {
        if (primary != null && (primary.equals(mountPoint) || primary.startsWith(mountPoint + "/"))) {
            return true;
        }
        return mountPoint.contains("/emulated") || mountPoint.startsWith("/mnt/runtime")
                || mountPoint.startsWith("/storage/self") || mountPoint.startsWith("/mnt/user");
    }
}

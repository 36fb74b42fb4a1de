/*
 * Contract for a storage back end addressed by URI or path strings: it validates paths, lists
 * remote nodes under a browse path, and opens, saves and deletes content.
 */
package com.lannorix.lib.storage;

import com.lannorix.car.hardware.RemoteNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface Storage {

    boolean isValid(String path);

    List<RemoteNode> listItems(String browsePath, int type) throws IOException;

    boolean contains(String uri);

    boolean exists(String uri);

    InputStream open(String uri);

    boolean save(String uri, InputStream source, long length);

    boolean delete(String uri);

}

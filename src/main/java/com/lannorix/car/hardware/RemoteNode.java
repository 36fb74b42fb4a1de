package com.lannorix.car.hardware;

import java.util.List;

/**
 * 车载盒子磁盘上的一个文件或目录
 */
public final class RemoteNode
{
    /**
     * 相对于 /USB-disk-a1/ 的路径，不以 "/" 开头，如 "专辑" 或 "专辑/album_info.xml"
     */
    public String path;
    /** 文件名，如 "album_voice.mp3" */
    public String name;
    public boolean isDirectory;
    /** 目录下的文件 */
    public List<RemoteNode> children;

    @Override
    public String toString()
    {
        return path;
    }
}

/*
 * Serializes a list of albums into an XML file, with one album element per entry in list order
 * under an album_list root. Each album element holds eight text child elements, one per album
 * field. saveAlbumList opens the file and drives an XmlPull serializer through the document, and
 * writeElement writes each field. Any failure is logged and swallowed, so the caller gets no sign
 * that it happened.
 */
package com.lannorix.car.hardware;

import android.util.Xml;

import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.model.Album;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 写车载盒子上的专辑列表 radio_album.xml，专辑按列表顺序（显示顺序）排列，元素与 album_info.xml 的专辑部分相同
 */
public final class AlbumListXml {

    public static void saveAlbumList(File xml, List<Album> albums) {
        FileOutputStream fos = null;
        try {
            File dir = xml.getParentFile();
            // Creates any missing parent directories, because FileOutputStream does not create
            // them and would throw.
            if (!dir.exists()) dir.mkdirs();
            fos = new FileOutputStream(xml);
            XmlSerializer serializer = Xml.newSerializer();
            // The output stream has to be set before startDocument, since the serializer has
            // nowhere to write until then.
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag("", "album_list");
            for (Album album : albums) {
                serializer.startTag("", "album");
                // Concatenating with "" turns each value into text, so a null getter result is
                // written as the literal text "null".
                writeElement(serializer, "id", "" + album.getId());
                writeElement(serializer, "title", "" + album.getTitle());
                writeElement(serializer, "image_url", "" + album.getImageUrl());
                writeElement(serializer, "type", "" + album.getType());
                writeElement(serializer, "source", "" + album.getSource());
                writeElement(serializer, "track_count", "" + album.getTrackCount());
                writeElement(serializer, "sort_type", "" + album.getSortType());
                writeElement(serializer, "data_order", "" + album.getDataOrder());
                serializer.endTag("", "album");
            }
            serializer.endTag("", "album_list");
            // endDocument closes any open tags and flushes the output, so on success the close in
            // finally runs after all bytes are written.
            serializer.endDocument();
        } catch (Exception e) {
            DebugLog.logError("HardWare", "saveAlbumList", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    DebugLog.logError("HardWare", "saveAlbumList", e);
                }
            }
        }
    }

    /**
     * Writes one leaf element; text() escapes markup characters such as & and <.
     */
    private static void writeElement(XmlSerializer serializer, String tagName, String text) throws IOException {
        serializer.startTag("", tagName);
        serializer.text(text);
        serializer.endTag("", tagName);
    }
}

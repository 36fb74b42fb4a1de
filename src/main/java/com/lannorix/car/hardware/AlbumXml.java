/*
 * Converts an album and its tracks to and from a small XML document. saveAlbum writes an album
 * element holding the album fields and then a track_list of track elements. parseAlbum reads such
 * a document back with a pull parser. The parser keeps three pieces of state: the album, the
 * current track list and the current track. Shared tags such as id, title and image_url go to the
 * track while one is open and to the album otherwise. Track-level type and source use the tags
 * track_type and track_source, so they never mix with the album's own type and source.
 */
package com.lannorix.car.hardware;

import android.util.Xml;

import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.FileUtils;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.DurationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds only static methods; no state is kept between calls.
 */
public final class AlbumXml {

    /**
     * Walks the parser events once and builds the Album as tags arrive. Returns null when the
     * stream has no album tag, or when any exception is thrown while reading or handling a tag.
     */
    public static Album parseAlbum(final InputStream xmlStream) {
        DebugLog.logDebug("HardWare");
        Album album = null;
        XmlPullParser xml = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        try {
            xml.setInput(xmlStream, "UTF-8"); //设置输入流 并指明编码方式
            ArrayList<Track> trackList = null;
            Track track = null;
            int eventType = xml.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = xml.getName(); //获取解析器当前指向的元素的名称
                        if (name.equals("album")) {
                            // Each value tag moves once to its TEXT event and reads it there. The
                            // next() at the bottom of the loop then moves to the END_TAG, so the
                            // switch never sees those TEXT events. For an empty element, this
                            // next() lands on the END_TAG, getText() returns null, and that
                            // END_TAG is skipped.
                            xml.next(); //获取解析器当前指向元素的值
                            // The first album tag is the root and creates the Album. Any later
                            // album tag is the one saveAlbum writes inside a track, and its text
                            // becomes that track's album title.
                            if (album == null) {
                                album = new Album();
                            } else {
                                if (track != null) {
                                    track.setAlbumTitle(xml.getText());
                                }
                            }
                            new StringBuilder("album: ").append(xml.getText());
                            DebugLog.logDebug("Sync");
                        } else if (name.equals("track_list")) {
                            // track_list must come after the root album tag, because album is used
                            // here without a null check.
                            trackList = new ArrayList<>();
                            album.setTrackList(trackList);
                        } else if (name.equals("track")) {
                            // A new Track is added to the list at its start tag. The value tags
                            // that follow fill it until </track> clears it.
                            track = new Track();
                            trackList.add(track);
                        } else if (name.equals("id")) {
                            xml.next(); //获取解析器当前指向元素的值
                            if (track != null) {
                                // The (int) cast keeps the low 32 bits of the long. The id goes to
                                // the open track if there is one, else to the album, and is
                                // dropped if neither exists.
                                track.setId((int) DurationUtil.toLong(xml.getText()));
                            } else {
                                if (album != null) {
                                    album.setId((int) DurationUtil.toLong(xml.getText()));
                                }
                            }
                        } else if (name.equals("title")) {
                            xml.next(); //获取解析器当前指向元素的值
                            if (track != null) {
                                track.setTitle(xml.getText());
                            } else {
                                if (album != null) {
                                    album.setTitle(xml.getText());
                                }
                            }
                            new StringBuilder("title: ").append(xml.getText());
                            DebugLog.logDebug("Sync");
                        } else if (name.equals("image_url")) {
                            xml.next(); //获取解析器当前指向元素的值
                            if (track != null) {
                                track.setImageUrl(xml.getText());
                            } else {
                                if (album != null) {
                                    album.setImageUrl(xml.getText());
                                }
                            }
                        } else if (name.equals("type")) {
                            xml.next();//获取解析器当前指向元素的值
                            album.setType(DurationUtil.toInt((Object) xml.getText()));
                        } else if (name.equals("source")) {
                            xml.next();//获取解析器当前指向元素的值
                            album.setSource(DurationUtil.toInt((Object) xml.getText()));
                        } else if (name.equals("description")) {
                            xml.next();//获取解析器当前指向元素的值
                            album.setDescription(xml.getText());
                        } else if (name.equals("track_count")) {
                            xml.next();//获取解析器当前指向元素的值
                            album.setCount(DurationUtil.toInt((Object) xml.getText()));
                        } else if (name.equals("mp3_url")) {
                            xml.next(); //获取解析器当前指向元素的值
                            track.setTrackUrl32kbits(xml.getText());
                        } else if (name.equals("duration")) {
                            xml.next();//获取解析器当前指向元素的值
                            track.setDuration(xml.getText());
                        } else if (name.equals("singer")) {
                            xml.next(); //获取解析器当前指向元素的值
                            track.setSinger(xml.getText());
                        } else if (name.equals("data_order")) {
                            xml.next();//获取解析器当前指向元素的值
                            track.setDataOrder(DurationUtil.toInt((Object) xml.getText()));
                        } else if (name.equals("sort_type")) {
                            xml.next();//获取解析器当前指向元素的值
                            album.setSortType(DurationUtil.toInt((Object) xml.getText()));
                        } else if (name.equals("file_size")) {
                            xml.next();//获取解析器当前指向元素的值
                            // Holds the size that FileUtils.getTrackFileSize gave when the file
                            // was saved.
                            track.setFileSize32kbits(DurationUtil.toLong(xml.getText()));
                        } else if (name.equals("album_id")) {
                            xml.next();//获取解析器当前指向元素的值
                            new StringBuilder("track_album_id: ").append(xml.getText());
                            DebugLog.logDebug("Sync");
                            track.setAlbumId(DurationUtil.toInt((Object) xml.getText()));
                        } else if (name.equals("track_source")) {
                            xml.next();//获取解析器当前指向元素的值
                            new StringBuilder("track_source: ").append(xml.getText());
                            DebugLog.logDebug("Sync");
                            track.setSource(DurationUtil.toInt((Object) xml.getText()));
                        } else if (name.equals("track_type")) {
                            xml.next();//获取解析器当前指向元素的值
                            new StringBuilder("track_type: ").append(xml.getText());
                            DebugLog.logDebug("Sync");
                            track.setType(DurationUtil.toInt((Object) xml.getText()));
                        } else if (name.equals("extension")) {
                            xml.next();//获取解析器当前指向元素的值
                            // When DurationUtil.isEmpty reports the text as empty, setExtension is
                            // not called and the track keeps its earlier extension.
                            if (!DurationUtil.isEmpty(xml.getText())) {
                                track.setExtension(xml.getText());
                            }
                        } else if (name.equals("file_size")) {
                            xml.next(); //获取解析器当前指向元素的值
                            track.setFileSize32kbits(DurationUtil.toLong(xml.getText()));
                        }
                        break;
                    case XmlPullParser.TEXT:

                        break;

                    case XmlPullParser.END_TAG:
                        String n = xml.getName(); //获取解析器当前指向元素的名称
                        // Closing tags only reset state. </track_list> and </track> drop the
                        // current list and track, so later id, title and image_url tags fall back
                        // to the album. </album> changes nothing, because the inner album tags
                        // close inside a track.
                        if (!n.equals("album")) {
                            if (n.equals("track_list")) {
                                trackList = null;
                            } else if (n.equals("track")) {
                                track = null;
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = xml.next();
            }
        } catch (Exception ex) {
            DebugLog.logError("HardWare", "parseAlbum", ex);
            // Any exception, including one thrown while setting a value, throws away the partly
            // built album.
            album = null;
        }
        return album;
    }

    /**
     * Writes album to the given file as XML in the layout parseAlbum reads, replacing any earlier
     * file. Errors are printed and not rethrown, so the caller cannot tell whether the write
     * worked.
     */
    public static void saveAlbum(Album album, File xml) {
        FileOutputStream fos = null;
        try {
            File dir = xml.getParentFile();
            // Missing parent folders are created first, so that createNewFile works on a new path.
            if (!dir.exists()) dir.mkdirs();
            if (xml.exists()) {
                xml.delete();
            }
            xml.createNewFile();
            fos = new FileOutputStream(xml);


            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument("UTF-8", true);//true表示：该文件是独立文件

            // Sets the pull-parser indent-output feature so each element is written on its own
            // indented line.
            serializer.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#indent-output",
                    true);

            // Album fields are written before track_list. parseAlbum then reads id, title and
            // image_url while no track is open and gives them to the album.
            serializer.startTag("", "album");
            writeElement(serializer, "id", "" + album.getId());
            writeElement(serializer, "title", "" + album.getTitle());
            writeElement(serializer, "image_url", "" + album.getImageUrl());
            writeElement(serializer, "type", "" + album.getType());
            writeElement(serializer, "source", "" + album.getSource());
            writeElement(serializer, "description", "" + album.getDescription());
            writeElement(serializer, "track_count", "" + album.getTrackCount());
            writeElement(serializer, "sort_type", "" + album.getSortType());


            serializer.startTag("", "track_list");
            List<Track> trackList = album.getTrackList();
            if (trackList != null) {
                for (Track track : trackList) {
                    // Tracks whose album title is null are left out of the file.
                    if (track.getAlbumTitle() != null) {
                        serializer.startTag("", "track");
                        // The nested album element, with the encoded album title, is written only
                        // when the album id is negative. parseAlbum reads it back as the track's
                        // album title.
                        if (album.getId() < 0)
                            writeElement(serializer, "album", track.getEncodedAlbumTitle());
                        // album_id, track_source and track_type use names only tracks have, so on
                        // reading they go to the track and not the album.
                        writeElement(serializer, "album_id", "" + track.getAlbumId());

                        writeElement(serializer, "track_source", "" + track.getSource());
                        writeElement(serializer, "track_type", "" + track.getType());

                        // String fields are passed as they are; writeElement writes an empty
                        // element for a null value.
                        writeElement(serializer, "mp3_url", track.getTrackUrl32kbits());
                        writeElement(serializer, "duration", track.getDuration());
                        writeElement(serializer, "singer", track.getSinger());
                        writeElement(serializer, "id", "" + track.getId());
                        writeElement(serializer, "title", track.getTitle());
                        writeElement(serializer, "image_url", track.getImageUrl());
                        writeElement(serializer, "path", track.getPath());
                        writeElement(serializer, "extension", track.getExtension());
                        writeElement(serializer, "data_order", "" + track.getDataOrder());
                        // The size comes from FileUtils.getTrackFileSize, not from a Track getter.
                        writeElement(serializer, "file_size", "" + FileUtils.getTrackFileSize(track));
                        serializer.endTag("", "track");
                    }
                }
            }
            serializer.endTag("", "track_list");
            serializer.endTag("", "album");
            // endDocument closes any open tags and flushes the serializer's output into fos.
            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when writing throws, so the stream is always flushed and closed.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Writes <tagName>text</tagName> with no namespace. If text is null, only the tags are
     * written, and parseAlbum reads that as null text.
     */
    private static void writeElement(XmlSerializer serializer,
                                     String tagName, String text) throws IOException {
        serializer.startTag("", tagName);
        if (text != null) {
            serializer.text(text);
        }
        serializer.endTag("", tagName);
    }


}

/*
 * Receives a multipart upload. onRequest rejects any other body with 400, then makes an Upload the
 * body's part callback and adds an end callback on the request. Upload streams each file part to
 * disk, counts the bytes to show progress on the screen, and records each written file under its
 * folder in saved. When the request ends, the end callback closes the last stream and deletes a
 * half-written file if the connection failed. It then turns the saved files into tracks and
 * answers with 500 and the error, or with a redirect to the page.
 */
package com.lannorix.car.widget.wifiTransfer;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.scan.ResultFile;
import com.lannorix.car.scan.ResultFolder;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /upload (multipart/form-data from the page: a "type" field, "music" or "audio", before the
 * file parts). Each audio file is written into the music or audio import folder; when the request
 * ends, the files received become tracks (waiting to sync) of the folder's album "导入的音乐" or
 * "导入的音频", and the page is shown again.
 */
public class UploadRequestHandler implements HttpServerRequestCallback {

    final WifiTransferServerHolder holder;

    public UploadRequestHandler(WifiTransferServerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
        // A null body also fails this instanceof test, so the cast below can't fail.
        if (!(request.getBody() instanceof MultipartFormDataBody)) {
            response.code(400);
            response.send("multipart/form-data required");
            return;
        }
        holder.transferView.showImporting();
        // Content-Length covers the whole request, boundaries and fields included, so it is the
        // denominator of the percentage in onDataAvailable.
        final Upload upload = new Upload((MultipartFormDataBody) request.getBody(),
                request.getHeaders().get("Content-Length"));
        // From here on each part goes to Upload.onPart, which picks the data callback for that
        // part.
        upload.body.setMultipartCallback(upload);
        request.setEndCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                // Closing first flushes the last file before addTracks reads its length; close may
                // itself set error.
                upload.close();
                if (ex != null) {
                    // the request broke off: the file being received is incomplete
                    if (upload.file != null) {
                        // The deleted file stays in saved, but addTracks skips it because isFile
                        // is then false.
                        upload.file.delete();
                    }
                    // An error already set by a part, such as an unsupported format or a write
                    // failure, is kept over the connection's message.
                    if (upload.error == null) {
                        upload.error = String.valueOf(ex.getMessage());
                    }
                }
                // Tracks are added even when an error is then reported, so files fully received
                // before the failure are still imported.
                upload.addTracks();
                if (upload.error != null) {
                    holder.transferView.showImportError(upload.error);
                    response.code(500);
                    response.send(upload.error);
                } else {
                    // received counts file bytes only, never the form's boundaries and fields, so
                    // the whole request arrived is 100%
                    if (upload.percent >= 0) {
                        holder.transferView.showImportProgress("正在导入 " + upload.name + " 100%");
                    }
                    holder.transferView.showImportDone();
                    response.redirect("/");
                }
            }
        });
    }

    /** One upload request: the file being written and the files written per import folder. */
    final class Upload implements MultipartFormDataBody.MultipartCallback, DataCallback {
        final MultipartFormDataBody body;
        /**
         * 0 when Content-Length is missing or isn't a number, which turns the percentage off.
         */
        final long total;
        long received;
        /**
         * -1 until a percentage has been shown; the end callback shows 100% only when it is 0 or
         * more.
         */
        int percent = -1;
        String name;
        OutputStream out;
        File file;
        String error;
        /**
         * LinkedHashMap keeps the folders in the order of their first file, so addTracks stores
         * the albums in upload order.
         */
        final Map<File, List<File>> saved = new LinkedHashMap<File, List<File>>();

        Upload(MultipartFormDataBody body, String contentLength) {
            this.body = body;
            long length = 0;
            try {
                // Long.parseLong throws on null as well as on text, so a missing header also
                // leaves length at 0.
                length = Long.parseLong(contentLength);
            } catch (Exception e) {
                // unknown length: no percentage
            }
            this.total = length;
        }

        @Override
        public void onPart(Part part) {
            if (!part.isFile()) {
                return; // a field: the body keeps it (getField)
            }
            // A new file part ends the previous one, so the previous stream is closed before a new
            // one is opened.
            close();
            // the browser sends the name as UTF-8 bytes; the part's header holds one byte per char
            String filename = part.getFilename();
            // Example: "é" sent as the UTF-8 bytes C3 A9 arrives as the chars U+00C3 U+00A9.
            // Casting each char back gives C3 A9, which decodes to "é".
            byte[] bytes = new byte[filename.length()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) filename.charAt(i);
            }
            // getName drops any directory part, so "a/b.mp3" is written as "b.mp3" directly in the
            // import folder.
            name = new File(new String(bytes, StandardCharsets.UTF_8)).getName();
            if (!Track.isProgramFileName(name)) {
                error = "不支持的文件格式: " + name;
                // NullDataCallback discards the rejected part's data, so it never reaches a stream
                // or counts toward received.
                body.setDataCallback(new DataCallback.NullDataCallback());
                return;
            }
            // The type field has to arrive before the file parts. Any value other than "audio",
            // null included, gives the music folder.
            File dir = WifiTransferServerHolder.getImportDir(body.getField("type"));
            dir.mkdirs();
            file = new File(dir, name);
            try {
                // A file of the same name already in the folder is truncated and overwritten.
                out = new FileOutputStream(file);
            } catch (IOException e) {
                error = "导入失败: " + name;
                body.setDataCallback(new DataCallback.NullDataCallback());
                return;
            }
            // A file is listed only after its stream has opened, so a failed open leaves nothing
            // for addTracks.
            List<File> files = saved.get(dir);
            if (files == null) {
                files = new ArrayList<File>();
                saved.put(dir, files);
            }
            files.add(file);
            // The data of this part now goes to onDataAvailable.
            body.setDataCallback(this);
        }

        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
            try {
                while (bb.size() > 0) {
                    ByteBuffer buffer = bb.remove();
                    // received is never reset between parts, so the percentage covers the whole
                    // request, not the current file.
                    received += buffer.remaining();
                    // After a write failure, close sets out to null, so later data is still
                    // counted and recycled but not written.
                    if (out != null) {
                        // Writing starts at arrayOffset plus position, which is the buffer's first
                        // unread byte in its backing array.
                        out.write(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
                    }
                    ByteBufferList.reclaim(buffer);
                }
            } catch (IOException e) {
                error = "导入失败: " + name;
                close();
            }
            // The screen is updated only when the whole percentage changes. With total 2,000,000,
            // received 1,010,000 gives 50, and 1,015,000 gives 50 again, so there is no second
            // update.
            if (total > 0 && received * 100 / total != percent) {
                percent = (int) (received * 100 / total);
                holder.transferView.showImportProgress("正在导入 " + name + " " + percent + "%");
            }
        }

        /**
         * With no open stream this does nothing, which lets onPart and the end callback both call
         * it.
         */
        void close() {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    error = "导入失败: " + name;
                }
                out = null;
            }
        }

        /**
         * The files received become tracks of their folder's album, as the scan screen adds files
         * (AddToRadioTask): the album is stored if new, tracks stored before keep their status, new
         * ones wait to sync (20). Earlier imports are not marked waiting delete.
         */
        void addTracks() {
            // The same type and source go to the album and to each track, and they are part of the
            // duplicate lookup below.
            int local = Constants.TrackType.LOCAL.getIntValue();
            int source = Constants.TrackSource.LOCAL_WIFI_IMPORT.getIntValue();
            for (Map.Entry<File, List<File>> entry : saved.entrySet()) {
                File dir = entry.getKey();
                // The album id is the id ResultFolder gives the folder, so every file in one
                // folder joins the same album.
                Album album = new Album(new ResultFolder(dir).getId());
                album.setSource(source);
                album.setType(local);
                // A folder named audioImport gets the audio title; any other folder gets the music
                // title.
                album.setTitle(TextUtils.equals("audioImport", dir.getName()) ? "导入的音频" : "导入的音乐");
                // Each call puts the album one place after the highest sort order stored.
                album.setDataOrder(CarDataManager.getMaxAlbumSortOrder() + 1);
                BaseApplication.instance.dataProvider.insertAlbum(album);
                for (File received : entry.getValue()) {
                    ResultFile file = new ResultFile(received);
                    // Skipped: a file that was deleted or is empty, and a file already stored as a
                    // track of this album with the same type and source.
                    if (!received.isFile() || received.length() == 0
                            || CarDataManager.getTrackByIds(file.getId(), album.getId(), local, source) != null) {
                        continue;
                    }
                    Track track = new Track();
                    track.setId(file.getId());
                    track.setSource(source);
                    track.setType(local);
                    track.setTitle(file.getTrackName());
                    track.setExtension(file.getExtension());
                    track.setFileSize32kbits(received.length());
                    track.setTrackUrl32kbits(received.getAbsolutePath());
                    track.setDuration(readDuration(received));
                    track.setAlbumId(album.getId());
                    track.setStatus(20);
                    BaseApplication.instance.dataProvider.insertTrack(album, track, 20);
                    BaseApplication.instance.dataProvider.insertTrackUnchecked(album, track, 20);
                }
            }
        }
    }

    /** "HH:MM:SS" of an audio file, "00:00:00" when it can't be read. */
    static String readDuration(File file) {
        long seconds = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(duration)) {
                // Milliseconds become whole seconds, kept below one day: 3,723,500 ms gives 3723
                // s, shown as 01:02:03.
                seconds = Long.parseLong(duration) / 1000 % (24 * 60 * 60);
            }
        } catch (Exception e) {
            // unreadable: no duration
        } finally {
            // release runs in finally so the retriever is freed even when the file can't be read;
            // a failure of release is ignored so the duration is still returned.
            try {
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
        }
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}

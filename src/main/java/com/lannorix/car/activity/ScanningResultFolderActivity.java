/*
 * Shows the folders found by a media scan, lets the user tick, untick or rename them, and turns
 * the ticked files into local albums. The Result arrives as a serialized intent extra, so the
 * screen edits its own copy of it. onCreate fills the summary line and the list, and onClick
 * handles the add, rename and tick-all buttons. onActivityResult merges per-file choices made in
 * the file screen back into that copy by id. collectAlbums and isAlbumNameUsed read the same
 * Result, and the add task runs on the application thread pool.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.scan.Result;
import com.lannorix.car.scan.ResultFile;
import com.lannorix.car.scan.ResultFolder;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.car.widget.CarActionBar.ViewPosition;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanningResultFolderActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    Result result = null;
    ListView listView = null;
    FrameLayout scanAddLayout = null;
    BaseAdapter adapter = null;
    TextView infoText = null;

    // 把扫描结果中勾选的文件整理成本地专辑
    static void collectAlbums(Result result, List<Album> albums)
    {
        for (ResultFolder folder : result.folders) {
            Album album = new Album();
            album.setSource(folder.getSource().getIntValue());
            album.setType(Constants.TrackType.LOCAL.getIntValue());
            album.setTitle(folder.getAlbumName());
            album.setId(folder.getId());
            // Each album is placed after the highest existing sort order, which is read again for
            // every folder.
            album.setDataOrder(CarDataManager.getMaxAlbumSortOrder() + 1);
            DebugLog.logDebug("scan");
            List<ResultFile> children = folder.children;
            ArrayList<Track> tracks = new ArrayList<>();
            for (ResultFile file : children) {
                Track track = new Track();
                track.setSource(file.getSource().getIntValue());
                track.setType(Constants.TrackType.LOCAL.getIntValue());
                track.setTitle(file.getTrackName());
                track.setExtension(file.getExtension());
                track.setId(file.getId());
                track.setTrackUrl32kbits(file.getFile().getAbsolutePath());
                track.setStatus(file.getStatus());
                track.setDuration(file.getDuration());
                // Every track is built, but only ticked ones are kept; for those the copied scan
                // status is replaced with 20 and the album id is set.
                if (file.isToAdd()) {
                    track.setAlbumId(album.getId());
                    track.setStatus(20);
                    tracks.add(track);
                }
            }
            album.setTrackList(tracks);
            album.setCount(tracks.size());
            // The album reaches the output list only when the folder has at least one ticked file,
            // and its count is the number of ticked tracks.
            if (folder.hasToAdd()) {
                albums.add(album);
            }
        }
    }

    // 名称是否已被其他扫描目录或已有专辑使用
    static boolean isAlbumNameUsed(ScanningResultFolderActivity activity, ResultFolder folder, String name)
    {
        // A name clashes with another scanned folder if it equals that folder's trimmed album
        // name, either exactly or after StringUtil.normalize; the folder being renamed is skipped,
        // so keeping its own name is allowed.
        for (ResultFolder other : activity.result.folders) {
            if (other.equals(folder)) {
                continue;
            }
            String otherName = other.getAlbumName().trim();
            if (name.equals(otherName) || StringUtil.normalize(name).equals(StringUtil.normalize(otherName))) {
                return true;
            }
        }
        // Stored albums are compared by encoded title, skipping the album whose id equals this
        // folder's id; for example, naming folder 7 with album 7's own title is not a clash. The
        // name argument itself is not trimmed here.
        for (Album album : CarDataManager.queryAlbumsByTrackSelection(null, null)) {
            if (album.getId() != folder.getId()) {
                String encodedTitle = album.getEncodedTitle();
                if (!name.equals(encodedTitle)
                        && !StringUtil.normalize(name).equals(StringUtil.normalize(encodedTitle))) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    // 多字节字符按 2 计数，超出范围或为空时返回 true
    static boolean isInvalidNameLength(String name)
    {
        // Starting at -1 makes the result one less than the weighted length. Example: "abc" gives
        // -1+3=2 and is valid; a single ASCII letter gives 0 and an empty name gives -1, so both
        // are rejected; 25 ASCII letters give 24 and pass, while 26 give 25 and fail.
        int length = -1;
        char[] chars = name.toCharArray();
        for (char ch : chars) {
            // A character that takes two or more bytes in the default charset counts as 2, so 12
            // such characters give -1+24=23 and pass, and 13 give 25 and fail.
            if (String.valueOf(ch).getBytes().length >= 2) {
                length += 2;
            } else {
                length++;
            }
        }
        return length > 24 || length <= 0;
    }

    public static void start(Context context, Result result)
    {
        Intent intent = new Intent(context, ScanningResultFolderActivity.class);
        // The Result must be Serializable; onCreate reads it back under the same "result" key.
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        result = (Result) getIntent().getSerializableExtra("result");
        setContentView(R.layout.activity_scanning_result_folder);
        CarActionBar actionBar = (CarActionBar) findViewById(R.id.action_bar);
        actionBar.reset();
        actionBar.setTitle(getString(R.string.scanning_result_folder_title));
        actionBar.addImageButton(R.drawable.sel_action_bar_back_common,
                new ResultFolderFinishClickListener(this),
                ViewPosition.LEFT);

        listView = (ListView) findViewById(R.id.scanning_result);
        infoText = (TextView) findViewById(R.id.scanning_result_info);
        scanAddLayout = (FrameLayout) findViewById(R.id.scanning_add);

        // Counts folders, every scanned file whether ticked or not, and filtered entries; each
        // number is wrapped in font markup that Html.fromHtml renders in a fixed colour.
        int folderCount = result.folders.size();
        int filterCount = result.filters.size();
        int fileCount = 0;
        for (ResultFolder folder: result.folders) {
            fileCount += folder.children.size();
        }
        String info = getString(R.string.scanning_result_folder_sum, "<font color='#444444'>" + folderCount + "</font>",
                "<font color='#444444'>" + fileCount + "</font>", "<font color='#444444'>" + filterCount + "</font>");
        infoText.setText(Html.fromHtml(info));

        adapter = new ResultFolderAdapter(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        scanAddLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.scanning_add) {
            // Album building runs off the UI thread on the shared application pool.
            new AddToRadioTask(this).executeOnExecutor(BaseApplication.getThreadPool(), new Void[0]);
        } else if (id == R.id.rename) {
            // The rename and tick views carry their ResultFolder as the view tag.
            final ResultFolder folder = (ResultFolder) v.getTag();
            CarDialogBuilder builder = new CarDialogBuilder(this);
            builder.title = getString(R.string.scanning_result_folder_dialog_title);
            builder.message = folder.getAlbumName();
            // An input prefilled with the current name; RenameFolderClickListener reads editText.
            builder.contentMode = CarDialogBuilder.CONTENT_MODE_EDIT;
            builder.setPositiveButton(R.string.common_confirm,
                    new RenameFolderClickListener(this, builder, folder))
                    .setNegativeButton(R.string.common_cancel, null);
            builder.create().show();
        } else if (id == R.id.check) {
            ResultFolder folder = (ResultFolder) v.getTag();
            // Tick-all toggles per folder: if any file is ticked, all are cleared, and only a
            // folder with nothing ticked becomes fully ticked. Example: 2 of 5 ticked becomes 0 of
            // 5.
            if (folder.hasToAdd()) {
                for (ResultFile file: folder.children) {
                    file.setToAdd(false);
                }
            } else {
                for (ResultFile file: folder.children) {
                    file.setToAdd(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // The row position is used directly as an index into result.folders, so the list must show
        // folders in that order.
        ScanningResultFileActivity.launch(this, result.folders.get(i));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The returned folder is a separate deserialized copy, so it is matched to the
                // local folder by id, and each file's toAdd flag is copied across by file id;
                // files with no match keep their flag.
                ResultFolder folder = (ResultFolder) data.getSerializableExtra("folder");
                if (folder != null) {
                    for (ResultFolder f: result.folders) {
                        if (f.getId() == folder.getId()) {
                            for (ResultFile file1: f.children) {
                                for (ResultFile file2: folder.children) {
                                    if (file1.getId() == file2.getId()) {
                                        file1.setToAdd(file2.isToAdd());
                                    }
                                }
                            }
                            // The search stops at the first folder with that id.
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

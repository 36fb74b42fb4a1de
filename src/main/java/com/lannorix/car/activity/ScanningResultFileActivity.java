/*
 * Lists the files of one scanned folder and lets the user choose which to add. The folder arrives
 * as a serializable extra. Each tap flips a file's toAdd flag and refreshes the count and path
 * labels. The Back key returns the changed folder with RESULT_OK, because the activity works on a
 * copy read from the intent and changes reach the caller only through the result.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.car.scan.ResultFile;
import com.lannorix.car.scan.ResultFolder;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.car.widget.CarActionBar.ViewPosition;
import com.lannorix.fasion.R;

/**
 * 本地文件扫描结果文件列表。
 */
public class ScanningResultFileActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Started for a result with request code 1; the caller reads the updated folder from the
     * "folder" extra.
     */
    public static void launch(Activity activity, ResultFolder folder) {
        Intent intent = new Intent(activity, ScanningResultFileActivity.class);
        intent.putExtra("folder", folder);
        activity.startActivityForResult(intent, 1);
    }

    ListView listView = null;
    BaseAdapter adapter = null;

    TextView tvDir;
    TextView tvSelect;

    ResultFolder folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folder = (ResultFolder) getIntent().getSerializableExtra("folder");

        setContentView(R.layout.activity_scanning_result_file);

        CarActionBar actionBar = (CarActionBar) findViewById(R.id.action_bar);
        actionBar.init();
        actionBar.setTitle(folder.getAlbumName());
        actionBar.addButton(R.drawable.sel_action_bar_back_common, new ResultFileClickListener(this), ViewPosition.LEFT);

        listView = (ListView) findViewById(R.id.scanning_result);
        tvSelect = (TextView) findViewById(R.id.text_select);
        tvDir = (TextView) findViewById(R.id.text_dir);

        adapter = new ResultFileAdapter(this);

        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        updateLabels();
    }

    private void updateLabels() {
        // The count is wrapped in a font tag so Html.fromHtml colours it. getToAddSize is read
        // again on each call, so this runs after every toggle.
        tvSelect.setText(Html.fromHtml(getString(R.string.scanning_result_file_select, "<font color='#ff4200'>" + folder.getToAddSize() + "</font>")));
        tvDir.setText(Html.fromHtml(getString(R.string.scanning_result_file_dir, folder.getFile().getAbsolutePath())));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back always finishes with RESULT_OK and the folder, so there is no cancel result through
        // the Back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    final void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("folder", folder);
        this.setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a file marked to add unmarks it and vice versa; the labels are updated first,
        // then the list is redrawn.
        ResultFile file = (ResultFile) adapter.getItem(position);
        if (file.isToAdd()) {
            file.setToAdd(false);
        } else {
            file.setToAdd(true);
        }
        updateLabels();
        adapter.notifyDataSetChanged();
    }
}

package com.lannorix.car.activity;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.adapter.AlbumTrackAdapter;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

/**
 * 等待同步 / 等待删除的节目管理: albums with their tracks; in edit mode a selection can be deleted,
 * and tracks waiting to be deleted from the box can be recovered.
 */
public class SyncDeletionContentManagerActivity extends BaseActivity implements View.OnClickListener {

    /** 60000 等待同步 (status 20), 60001 等待删除 (status 101) */
    int mode;
    ArrayList<Album> albums = new ArrayList<Album>();
    AlbumTrackAdapter adapter;
    View operationLayout;
    CompoundButton editCheckBox;
    /** Cleared while selecting, so coming back to the screen does not reload under a selection. */
    boolean refreshEnabled = true;
    private View deleteButton;
    private View recoverButton;
    private View backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_deletion_content_manager);
        mode = getIntent().getIntExtra("extra_type", 60000);

        CarActionBar actionBar = (CarActionBar) findViewById(R.id.sync_deletion_actionbar);
        actionBar.init();
        actionBar.setTitle(mode == 60000 ? "等待同步" : "等待删除");
        backButton = actionBar.addButton(R.drawable.sel_action_bar_back_common, this, CarActionBar.ViewPosition.LEFT);

        ExpandableListView listView = (ExpandableListView) findViewById(R.id.sync_deletion_list);
        adapter = new AlbumTrackAdapter(this, albums);
        adapter.clearListener = new SyncDeletionSelectionListener(this);
        adapter.albumSelectionListener = new SyncDeletionRefreshListener(this);
        adapter.trackSelectionListener = new SyncDeletionUpdateListener(this);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new SyncDeletionGroupClickListener(this));
        listView.setOnChildClickListener(new SyncDeletionChildClickListener(this));

        operationLayout = findViewById(R.id.sync_deletion_operation_layout);
        editCheckBox = (CheckBox) findViewById(R.id.sync_deletion_edit_cb);
        editCheckBox.setOnCheckedChangeListener(new SyncDeletionCheckedListener(this));
        deleteButton = findViewById(R.id.sync_deletion_delete_btn);
        recoverButton = findViewById(R.id.sync_deletion_recover_btn);
        deleteButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        // Only tracks waiting to be deleted from the box can go back to the box's list.
        recoverButton.setVisibility(mode == 60000 ? View.GONE : View.VISIBLE);
        // A row tap selects without telling the listeners, but every selection change redraws
        // the list, so the buttons follow the adapter's changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateSelectionState();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshEnabled) {
            loadData();
        }
    }

    final void loadData() {
        new SyncDeletionLoadTask(this).executeOnExecutor(BaseApplication.getThreadPool());
    }

    /** The operations are offered only while something is selected. */
    final void updateSelectionState() {
        boolean selected = !adapter.selectedTracks.isEmpty();
        deleteButton.setEnabled(selected);
        recoverButton.setEnabled(selected);
    }

    /** A delete or recover finished: selection mode ends, which reloads the list. */
    final void onTaskCompleted() {
        adapter.setSelectionMode(false);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
            return;
        }
        if (adapter.selectedTracks.isEmpty()) {
            return;
        }
        if (view.getId() == R.id.sync_deletion_delete_btn) {
            new SyncDeletionDeleteTask(this).executeOnExecutor(BaseApplication.getThreadPool());
        } else if (view.getId() == R.id.sync_deletion_recover_btn) {
            new SyncDeletionRecoverTask(this).executeOnExecutor(BaseApplication.getThreadPool());
        }
    }
}

/*
 * Lists unfinished downloads and lets the user work with them. One row at a time can be slid open,
 * and an edit mode lets the user select and delete rows. The action bar shows whether the download
 * service is paused. DownloadingActivity_ finds the views, opens and observes the cursor, attaches
 * the adapter and binds the service; this class reacts to clicks, slides and state callbacks.
 * updateLeftCount requeries the shared cursor and closes the screen once no unfinished download
 * remains. It checks downloadTarget for null before use, but onStateChanged does not.
 */
package com.lannorix.car.activity;

import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.car.adapter.DownloadingAdapter;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.car.widget.ListViewCompat;
import com.lannorix.car.widget.SlideItemView;
import com.lannorix.car.widget.SlideListener;
import com.lannorix.fasion.R;
import com.lannorix.lib.providers.downloads.DownloadBinder;
import com.lannorix.lib.providers.downloads.DownloadInfoStore;
import com.lannorix.lib.providers.downloads.DownloadService;
import com.lannorix.lib.providers.downloads.DownloadStateListener;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_downloading)
public class DownloadingActivity extends BaseActivity implements View.OnClickListener, SlideListener,
        DownloadStateListener {

    @ViewById
    CarActionBar actionBar;
    @ViewById
    ListViewCompat listView;
    /**
     * Not injected; DownloadingActivity_ creates this label in code and adds it to the left side
     * of the action bar.
     */
    TextView leftCountText;
    /**
     * Set from the action bar's addImageButton in DownloadingActivity_.
     */
    ImageView manageImage;
    @ViewById
    TextView downloadAllButton;
    @ViewById
    TextView selectAllButton;
    @ViewById
    TextView deleteButton;
    @ViewById
    LinearLayout manageLayout;

    DownloadingAdapter adapter;
    Cursor cursor;
    ContentObserver contentObserver;

    /**
     * The row that is currently slid open (slide state 2). onSlide closes it when another row
     * slides, so at most one row stays open.
     */
    SlideItemView selectedView;
    DownloadBinder downloadTarget;

    /**
     * A field initializer, so it exists before onViewChanged passes it to bindService and before
     * onDestroy passes it to unbindService.
     */
    ServiceConnection serviceConnection = new DownloadServiceConnection2(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The observer is unregistered from the content resolver it was registered with.
        if (contentObserver != null) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }

        // Matches the bindService call made in DownloadingActivity_.onViewChanged.
        unbindService(serviceConnection);
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first. Only outside edit mode does it close the screen with the
        // slide-out animation.
        if (adapter.editMode) {
            adapter.setEditMode(false);
        } else {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.slide_out_to_top);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLeftCount();
    }

    @Click({R.id.tvCancel, R.id.tvSelectAll, R.id.tvDelete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                if (adapter.editMode) {
                    adapter.setEditMode(false);
                }
                break;
            case R.id.tvSelectAll:
                // Toggles the selection. If every row is selected, the set is cleared; otherwise
                // the id of every cursor row is added.
                if (adapter.isAllSelected()) {
                    adapter.selectedIds.clear();
                } else {
                    // Select every row of the adapter's cursor
                    adapter.getCursor().moveToFirst();
                    // The first row is read before moveToNext is checked, so this loop relies on
                    // the cursor having at least one row.
                    do {
                        adapter.selectedIds.add(adapter.getCursor().getInt(adapter.idColumn));
                    } while (adapter.getCursor().moveToNext());
                }
                adapter.notifyDataSetChanged();
                updateSelectionUi();
                break;
            case R.id.tvDelete:
                // Each selected id is removed from CarDataManager's track store and from the
                // download store, in that order.
                for (int id : adapter.selectedIds) {
                    CarDataManager.deleteTrackById(id);
                    DownloadInfoStore.deleteDownload(this, id);
                }

                // The set is cleared only after the loop, so it is not modified while it is being
                // iterated.
                adapter.selectedIds.clear();
                adapter.notifyDataSetChanged();
                updateSelectionUi();
                break;
            default:
                break;
        }
    }

    /**
     * Updates both buttons from the adapter's selection. Select-all reads "unselect all" and is
     * marked selected when every row is selected. Delete shows the count: 3 selected gives
     * common_delete_args filled with 3 and a selected button, while 0 gives the plain label.
     */
    final void updateSelectionUi() {
        selectAllButton.setText(adapter.isAllSelected() ? R.string.common_unselect_all
                : R.string.common_select_all);
        selectAllButton.setSelected(adapter.isAllSelected());

        int count = adapter.selectedIds.size();
        deleteButton.setText(count > 0 ? getString(R.string.common_delete_args, count)
                : getString(R.string.common_delete));
        deleteButton.setSelected(count > 0);
    }

    /**
     * Requeries the cursor to count the unfinished downloads and shows the result as the
     * action-bar label, for example "label (2)". A null or closed cursor counts as 0.
     */
    protected final void updateLeftCount() {
        int count = 0;

        if (cursor != null && !cursor.isClosed()) {
            cursor.requery();
            count = cursor.getCount();
        }

        leftCountText.setText(getString(R.string.downloading_left) + " (" + count + ")");

        // When nothing is left, the service's paused flag is cleared (only if bound) and the
        // screen closes with the slide-out animation.
        if (count == 0) {
            if (downloadTarget != null) {
                DownloadService.clearPaused(downloadTarget.service);
            }
            finish();
            overridePendingTransition(0, R.anim.slide_out_to_top);
        }
    }

    /**
     * Any previously open row other than the sliding one is closed. State 2 marks the row that
     * becomes the open one.
     */
    @Override
    public final void onSlide(View swipeView, int curState) {
        if (selectedView != null && selectedView != swipeView) {
            selectedView.close();
        }

        if (curState == 2) {
            selectedView = (SlideItemView) swipeView;
        }
    }

    /**
     * The download-all button reads "start all" while the service is paused and "pause all"
     * otherwise, and it is marked selected only while the service is not paused.
     */
    @Override
    public final void onStateChanged() {
        manageImage.setImageResource(R.drawable.btn_manage_unpress);
        downloadAllButton.setText(DownloadService.isPaused(downloadTarget.service) ? R.string.downloading_start_all : R.string.downloading_pause_all);
        downloadAllButton.setSelected(!DownloadService.isPaused(downloadTarget.service));
    }
}

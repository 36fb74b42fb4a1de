/*
 * Binds a downloads cursor to slide-to-reveal rows that show each job's title, progress, speed and
 * status, and supports an edit mode with per-row selection. newView wraps the inflated row in a
 * SlideItemView tagged with a TrackItemViewHolder. bindView fills the row from the cursor and tags
 * the selection, play and alert views with the row's _id. Selection lives in selectedIds and
 * changes through setItemSelected. Slide events pass through SlideListenerAdapter, which records
 * openedItem and forwards to slideListener.
 */
package com.lannorix.car.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorix.car.widget.SlideItemView;
import com.lannorix.car.widget.SlideListener;
import com.lannorix.fasion.R;

import java.util.HashSet;

/**
 * 下载中列表数据适配类
 */
public final class DownloadingAdapter extends CursorAdapter {

    /**
     * Holds the _id values of selected rows and is cleared on every edit mode change.
     */
    public HashSet<Integer> selectedIds = new HashSet<Integer>();
    /**
     * Receives onDone after every selection change.
     */
    public LoadCallback selectionListener;
    public boolean editMode;
    /**
     * True after the downloads screen paused all downloads, until it starts them again.
     */
    public boolean allPaused;
    public SlideItemView openedItem;
    private boolean slidable = true;

    public View.OnClickListener actionClickListener;
    public SlideListener slideListener;

    /**
     * Column indexes are resolved once from the first cursor. getColumnIndexOrThrow throws
     * IllegalArgumentException when a column is missing, and any later cursor must have the same
     * columns at the same indexes.
     */
    public final int idColumn;
    private final int titleColumn;
    private final int statusColumn;
    private final int reasonColumn;
    private final int totalBytesColumn;
    private final int currentBytesColumn;
    private final int speedColumn;

    public DownloadingAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        idColumn = cursor.getColumnIndexOrThrow("_id");
        titleColumn = cursor.getColumnIndexOrThrow("real_title");
        statusColumn = cursor.getColumnIndexOrThrow("status");
        reasonColumn = cursor.getColumnIndexOrThrow("reason");
        totalBytesColumn = cursor.getColumnIndexOrThrow("total_bytes");
        currentBytesColumn =
                cursor.getColumnIndexOrThrow("current_bytes");
        speedColumn = cursor.getColumnIndexOrThrow("speed");
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Clearing here means a selection never carries over between edit sessions, and sliding is
        // turned off while editing.
        selectedIds.clear();
        slidable = !editMode;
        notifyDataSetChanged();
        // Called only when a listener is set, and it gets onCancel on every mode change, whether
        // entering or leaving edit mode.
        if (globalListener != null) {
            globalListener.onCancel();
        }
    }

    public void setAllPaused(boolean allPaused) {
        this.allPaused = allPaused;
    }

    /**
     * Static, so one listener is shared by every instance, and setGlobalListener replaces it for
     * all of them.
     */
    private static ActionCallback globalListener;

    public static void setGlobalListener(ActionCallback listener) {
        globalListener = listener;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // newView always returns a SlideItemView, so this check passes for rows this adapter
        // created.
        if (view instanceof SlideItemView) {

            ((SlideItemView) view).setSlideAble(slidable);

            TrackItemViewHolder holder = (TrackItemViewHolder) view.getTag();

            // Values come from mCursor, which CursorAdapter has moved to this row before calling
            // bindView.
            String title = mCursor.getString(titleColumn);

            long totalBytes = mCursor.getLong(totalBytesColumn);

            long currentBytes = mCursor.getLong(currentBytesColumn);

            int status = mCursor.getInt(statusColumn);

            int reason = mCursor.getInt(reasonColumn);

            // Percentage of bytes done, computed in long arithmetic. An unknown or zero total
            // gives 0. For 2,500,000 of 10,000,000 bytes this is 25.
            int progress =
                    totalBytes <= 0 ? 0 : (int) ((currentBytes * 100L) / totalBytes);

            int speed = mCursor.getInt(speedColumn);

            int id = mCursor.getInt(idColumn);

            // Statuses other than the five handled below leave the progress, speed and alert views
            // as the recycled row last had them.
            holder.titleText.setText(title);

            // 状态: 13 失败, 20 完成, 10 下载中, 11 等待, 12 暂停
            if (status == 13) {
                holder.progressBar.setVisibility(ProgressBar.INVISIBLE);
                holder.durationText.setVisibility(TextView.GONE);
                holder.downloadView.setVisibility(View.VISIBLE);
                holder.subtitleText.setText("下载失败 ");
            } else if (status == 20) {
                holder.progressBar.setVisibility(ProgressBar.INVISIBLE);
                holder.durationText.setVisibility(TextView.GONE);
                holder.downloadView.setVisibility(TextView.GONE);
                holder.subtitleText.setText("下载完成 ");
            } else if (status == 10) {
                // Primary and secondary progress are set to the same value.
                holder.progressBar.setProgress(progress);
                holder.progressBar.setSecondaryProgress(progress);
                holder.progressBar.setVisibility(ProgressBar.VISIBLE);
                holder.durationText.setVisibility(TextView.VISIBLE);
                holder.durationText.setText((formatSize(speed) + "/s"));
                holder.downloadView.setVisibility(View.GONE);
                holder.subtitleText.setText(formatSize(currentBytes) + "/"
                        + formatSize(totalBytes));

            } else if (status == 11) {
                holder.progressBar.setVisibility(ProgressBar.INVISIBLE);
                holder.durationText.setVisibility(TextView.GONE);
                holder.downloadView.setVisibility(View.GONE);
                holder.subtitleText.setText("等待下载");
            } else if (status == 12) {
                holder.progressBar.setVisibility(ProgressBar.INVISIBLE);
                holder.durationText.setVisibility(TextView.GONE);
                holder.downloadView.setVisibility(View.GONE);
                holder.subtitleText.setText("已暂停");
            }

            // Edit mode overrides whatever the status branch set: progress, speed and the alert
            // are hidden and the subtitle is replaced.
            if (editMode) {
                holder.progressBar.setVisibility(ProgressBar.INVISIBLE);
                holder.durationText.setVisibility(TextView.GONE);
                holder.downloadView.setVisibility(View.INVISIBLE);
                holder.subtitleText.setText("已暂停");
            }
            // The check indicator appears only in edit mode. Its selected state mirrors
            // selectedIds, and its tag holds the row's _id for SelectToggleClickListener.
            holder.coverImage.setSelected(selectedIds.contains(mCursor.getInt(idColumn)));
            holder.coverImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.coverImage.setTag(mCursor.getInt(idColumn));
            holder.coverImage.setOnClickListener(new SelectToggleClickListener(this));

            // Play clicks go to the caller's actionClickListener, which is wired only when one has
            // been set.
            if (actionClickListener != null)
            {
                holder.playView.setOnClickListener(actionClickListener);
                holder.playView.setTag(mCursor.getInt(idColumn));
            }

            holder.downloadView.setTag(mCursor.getInt(idColumn));
            // The alert view is tagged with _id for a StatusUpdateClickListener created on each
            // bind.
            holder.downloadView.setOnClickListener(new StatusUpdateClickListener(this));
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        TrackItemViewHolder holder = new TrackItemViewHolder();

        // The inflated row becomes the content of a SlideItemView, and the play and more views are
        // looked up on the SlideItemView, not the inflated row.
        SlideItemView slideItemView = new SlideItemView(mContext);

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_downloading, null);
        holder.titleText =
                (TextView) view.findViewById(R.id.downloading_job_title);
        holder.subtitleText =
                (TextView) view.findViewById(R.id.downloading_size);

        holder.progressBar =
                (ProgressBar) view.findViewById(R.id.downloading_progress);

        holder.durationText =
                (TextView) view.findViewById(R.id.downloading_speed);

        holder.coverImage = (ImageView) view.findViewById(R.id.check_indicator);

        holder.downloadView = view.findViewById(R.id.downloading_alert);
        holder.playView = slideItemView.findViewById(R.id.holder);
        holder.moreView = slideItemView.findViewById(R.id.shadow);
        slideItemView.setContentView(view);
        // The action view width is fixed at 55dp converted with the display density, for example
        // 165px at density 3.
        LinearLayout.LayoutParams imageLayoutParams =
                new LinearLayout.LayoutParams((int) TypedValue
                        .applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                55f,
                                slideItemView.getContext()
                                        .getResources()
                                        .getDisplayMetrics()),
                        LinearLayout.LayoutParams.MATCH_PARENT);

        slideItemView.actionView.setLayoutParams(imageLayoutParams);

        slideItemView.setTag(holder);

        // Each row gets its own SlideListenerAdapter tied to this adapter.
        slideItemView.setOnSlideListener(new SlideListenerAdapter(this));

        return slideItemView;
    }

    public boolean isAllSelected() {
        // Compares counts only: it is true when the selection holds as many ids as the cursor has
        // rows, so an empty list with no selection counts as all selected.
        return selectedIds.size() == getCount();
    }

    public void setItemSelected(Integer id, boolean checked)
    {
        // Since this is a HashSet, adding an already selected id or removing an absent one changes
        // nothing, yet the list is still redrawn and the listener is still told.
        if (checked)
        {
            selectedIds.add(id);
            notifyDataSetChanged();
        } else
        {
            selectedIds.remove(id);
            notifyDataSetChanged();
        }
        if (selectionListener != null) {
            selectionListener.onDone();
        }
    }

    /**
     * Negative sizes render as an empty string, and other sizes are formatted by the platform with
     * units.
     */
    private String formatSize(long size) {
        if (size >= 0) {
            return Formatter.formatFileSize(mContext, size);
        }
        return "";
    }
}

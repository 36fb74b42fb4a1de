/*
 * Shows one album's description in a scrolling text view and reports this fragment's pause and
 * resume to ActivityStatsTracker under its class name. The caller assigns the public album field,
 * and the text is filled in only when the view is created.
 */
package com.lannorix.car.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.stats.ActivityStatsTracker;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;

public class AlbumContentFragment extends Fragment {
    /**
     * Read only in onCreateView, so it must be assigned before the view is created; assigning it
     * later does not refresh the text.
     */
    public Album album;
    public TextView contentTextView;

    private View rootView;

    public static AlbumContentFragment newInstance() {
        return new AlbumContentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the view is created again, so
        // inflation happens once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_album_content, container, false);
        }
        contentTextView = (TextView) rootView.findViewById(R.id.album_content_textview);
        contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (album != null) {
            contentTextView.setText(album.getDescription());
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity parentActivity = getActivity();
        // getActivity() returns null once the fragment is detached, so the tracker call is skipped
        // then.
        if (parentActivity != null) {
            ActivityStatsTracker.onPause(parentActivity, getClass().getName());
        }

    }

    @Override
    public void onResume() {
        if (getActivity() != null) {
            ActivityStatsTracker.onResume(getActivity(), getClass().getName());
        }
        super.onResume();
    }
}

/*
 * Pause screen with previous, next, play/pause and slide-down buttons. createViews inflates the
 * layout and finds the buttons, and loadData then gives each button its own listener bound to this
 * fragment. The host activity is kept as listener only while attached, and only if it implements
 * ProgressCallback.
 */
package com.lannorix.car.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.lannorix.fasion.R;

public class PlayerPauseFragment extends BaseFragmentVersionTwo {

    private ImageView previousButton, playNextButton, playPauseButton, slideDownButton;
    ProgressCallback listener;

    @Override
    protected final void createViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_player_pause, null);
        // The buttons are looked up right after inflation because loadData attaches listeners to
        // them with no null check.
        previousButton = (ImageView) findViewById(R.id.playerPause_iv_playPrevious);
        playNextButton = (ImageView) findViewById(R.id.playerPause_iv_pause_playNext);
        playPauseButton = (ImageView) findViewById(R.id.playerPause_pause_iv_playPause);
        slideDownButton = (ImageView) findViewById(R.id.playerPause_iv_slideDown);
    }

    @Override
    protected final void loadData() {
        playPauseButton.setOnClickListener(new PausePlayClickListener(this));
        previousButton.setOnClickListener(new PausePrevClickListener(this));
        playNextButton.setOnClickListener(new PauseNextClickListener(this));
        slideDownButton.setOnClickListener(new PauseAuxClickListener(this));
    }

    @Override
    protected final void initViews() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ProgressCallback) listener = (ProgressCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

    }

    @Override
    protected final void bindEvents() {
    }
}

/*
 * Keeps a started service running while the shared PlayerEngine plays. startPlay starts the
 * service, then gives the engine a one-track playlist with that track selected and plays it.
 * Stopping the service through stop() runs onDestroy, which stops the engine.
 */
package com.lannorix.car.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.bean.Playlist;
import com.lannorix.car.playback.PlayerEngine;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

/**
 * 手机端播放服务: 把要播放的节目交给共用的播放引擎, 服务在播放期间保持运行
 */
public class PlayService extends Service {

    /**
     * Plays the track through the shared engine as a one-track playlist.
     */
    public static void startPlay(Activity activity, Track track) {
        activity.startService(new Intent(activity, PlayService.class));
        ArrayList<Track> tracks = new ArrayList<Track>();
        tracks.add(track);
        Playlist playlist = new Playlist(tracks);
        // Index 0 is the only entry; it is selected before the engine receives the playlist.
        playlist.select(0);
        PlayerEngine engine = BaseApplication.getConfig();
        engine.setPlaylist(playlist);
        engine.play();
    }

    public static void stopPlayback() {
        BaseApplication.getConfig().stop();
    }

    public static void stop() {
        Context c = BaseApplication.instance;
        c.stopService(new Intent(c, PlayService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is not recreated by the system after its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopPlayback();
        super.onDestroy();
    }
}

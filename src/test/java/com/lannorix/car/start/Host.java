package com.lannorix.car.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import carbox.CarBox;
import contentserver.ContentServer;

/**
 * The host's part of a start, as Android would do it: the stand-ins on loopback with the app's
 * settings pointed at them, the launcher activity resolved through the PackageManager, the main
 * looper run, activities the app starts are created, finished ones destroyed, taps and
 * screenshots. It creates nothing the app creates itself.
 */
public class Host {

    public static ContentServer content;
    public static CarBox box;
    /** Every intent the app asked to start, in order. */
    public final List<Intent> started = new ArrayList<Intent>();
    private final List<ActivityController<? extends Activity>> running = new ArrayList<ActivityController<? extends Activity>>();
    private int shots;

    /** Starts the content and box stand-ins on free loopback ports and points the settings at them. */
    public static void startStandIns() throws IOException {
        content = ContentServer.start(0, "stubs/contentserver/catalogue.json");
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + content.getPort());
        File disk = new File("target/start-box-disk");
        disk.mkdirs();
        box = CarBox.start(1, 0, 0, disk);
        System.setProperty("box.host", "127.0.0.1");
        System.setProperty("box.port", String.valueOf(box.commandPort()));
        System.setProperty("box.http.port", String.valueOf(box.httpPort()));
    }

    public static void stopStandIns() {
        if (content != null) content.stop();
        if (box != null) box.stop();
        content = null;
        box = null;
    }

    /** Points the API setting at a loopback port nobody listens on (the server is down). */
    public static void contentDown() throws IOException {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        s.close();
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + s.getLocalPort());
    }

    /** Starts the activity the manifest names for MAIN/LAUNCHER, as the launcher does. */
    public Activity launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(main);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> previous = top();
        if (previous != null) previous.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup().visible();
        running.add(c);
        if (previous != null && !previous.get().isFinishing()) previous.stop();
        return c.get();
    }

    private ActivityController<? extends Activity> top() {
        for (int i = running.size() - 1; i >= 0; i--) {
            if (!running.get(i).get().isFinishing()) return running.get(i);
        }
        return null;
    }

    /** The activity in front, or null. */
    public Activity current() {
        ActivityController<? extends Activity> c = top();
        return c == null ? null : c.get();
    }

    /** Starts what the app asked for (activities of this app) and destroys finished activities. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next);
            if (next.getComponent() == null) {
                List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(next, 0);
                if (found.isEmpty()) continue;
                next.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
            }
            start(next);
        }
        for (int i = running.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = running.get(i);
            if (c.get().isFinishing()) {
                running.remove(i);
                c.pause().stop().destroy();
                ActivityController<? extends Activity> t = top();
                if (t != null && i == running.size()) t.start().resume();
            }
        }
    }

    /** Runs the main looper for the given app time (ms), in 20 ms steps with real time for the network. */
    public void run(long ms) {
        for (long t = 0; t < ms; t += 20) {
            step();
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        follow();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the looper until the condition holds; false after timeoutMs of real time. */
    public boolean until(Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) return false;
                step();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Runs until an activity of the given class is in front; returns it (or null after 20 s). */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T reach(final Class<T> type) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return type.isInstance(current());
            }
        }, 20000);
        run(200);
        return type.isInstance(current()) ? (T) current() : null;
    }

    /** A finger tap in the middle of the view: down and up through the window, as a user taps. */
    public void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        run(100);
    }

    /** A finger swipe from right to left across the view, as a user turns a page. */
    public void swipeLeft(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = at[1] + v.getHeight() / 2f, from = at[0] + v.getWidth() * 0.8f, to = at[0] + v.getWidth() * 0.2f;
        View root = v.getRootView();
        long start = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
        for (int i = 1; i <= 10; i++) {
            e = MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        e = MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, to, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
        run(800);
    }

    /** Draws the front activity's window into target/NN-name.png. */
    public File shot(String name) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}

package com.lannorix.car.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.car.AppConfig;
import com.lannorix.car.activity.GuideActivity_;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.ProtocolActivity_;
import com.lannorix.fasion.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import carbox.CarBox;
import contentserver.ContentServer;

/**
 * The host's part, as Android does it: stand-ins on loopback with the settings pointed at them,
 * the launcher activity, the looper, the activities and services the app starts, a user's taps,
 * screenshots. It creates nothing the app creates itself.
 */
public class Host {

    public static ContentServer content;
    public static CarBox box;
    /** Every activity intent the app started, in order. */
    public final List<Intent> started = new ArrayList<Intent>();
    private final List<ActivityController<?>> running = new ArrayList<ActivityController<?>>();
    private final Map<String, Service> services = new HashMap<String, Service>();
    private int shots, startIds;
    /** Whether shot() writes PNGs (the start command); tests leave it off. */
    public boolean screenshots;

    /** A fresh process: Robolectric keeps static fields, so the settings singleton would keep the last test's app. */
    public Host() {
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
    }

    public static void startStandIns() throws Exception {
        content = ContentServer.start(0, "stubs/contentserver/catalogue.json");
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + content.getPort());
        File disk = new File("target/start-box-disk");
        disk.mkdirs();
        new File("target/start-box-disk.settings").delete(); // a new box: no phone bound by an earlier run
        box = CarBox.start(1, 0, 0, disk);
        System.setProperty("box.host", "127.0.0.1");
        System.setProperty("box.port", String.valueOf(box.commandPort()));
        System.setProperty("box.http.port", String.valueOf(box.httpPort()));
    }

    public static void stopStandIns() {
        content.stop();
        box.stop();
        System.clearProperty("robolectric.bindRealServices");
        ShadowChoreographer.setPaused(false);
    }

    /** Points the API setting at a loopback port nobody listens on (the server is down). */
    public static void contentDown() throws Exception {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        s.close();
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + s.getLocalPort());
    }

    /** Starts the activity the manifest names for MAIN/LAUNCHER, as the launcher does. */
    public Activity launch() throws Exception {
        ShadowChoreographer.setPaused(true);
        // bindService creates and binds the real service, as Android does
        System.setProperty("robolectric.bindRealServices", "true");
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        return start(main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        ActivityController<?> previous = top();
        if (previous != null) previous.pause();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<?> c = Robolectric.buildActivity(type, intent).setup().visible();
        running.add(c);
        if (previous != null && !a(previous).isFinishing()) previous.stop();
        return a(c);
    }

    private static Activity a(ActivityController<?> c) {
        return (Activity) c.get();
    }

    private ActivityController<?> top() {
        for (int i = running.size() - 1; i >= 0; i--) {
            if (!a(running.get(i)).isFinishing()) return running.get(i);
        }
        return null;
    }

    /** The activity in front, or null. */
    public Activity current() {
        return top() == null ? null : a(top());
    }

    @SuppressWarnings("unchecked")
    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, oneInstance(next));
            }
            services.get(name).onStartCommand(next, 0, ++startIds);
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next);
            if (next.getComponent() != null) start(next);
        }
        for (int i = running.size() - 1; i >= 0; i--) {
            ActivityController<?> c = running.get(i);
            if (a(c).isFinishing()) {
                running.remove(i);
                c.pause().stop().destroy();
                if (top() != null && i == running.size()) top().start().resume();
            }
        }
    }

    /**
     * Android keeps one instance of a service, started and bound alike; Robolectric's real binding keeps its own
     * records and would make a second. So a started service is the bound one, and its start keeps it from being
     * destroyed when the last client unbinds.
     */
    @SuppressWarnings("unchecked")
    private static Service oneInstance(Intent start) throws Exception {
        Object real = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
        Map<ComponentName, Object> records = ReflectionHelpers.getField(real, "records");
        Object record = records.get(start.getComponent());
        if (record == null) {
            Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(start.getComponent().getClassName()), start).create().get();
            record = ReflectionHelpers.callConstructor(Class.forName("org.robolectric.shadows.RealBoundServices$ServiceRecord"),
                    ClassParameter.from(ComponentName.class, start.getComponent()));
            ReflectionHelpers.setField(record, "service", service);
            records.put(start.getComponent(), record);
        }
        ((Set<Object>) ReflectionHelpers.getField(record, "connections")).add(start);
        return ReflectionHelpers.getField(record, "service");
    }

    /** Runs the main looper for ms of app time, in 20 ms steps each as long in real time (the app's System.currentTimeMillis keeps pace, as on a phone). */
    public void run(long ms) {
        for (long t = 0; t < ms; t += 20) step();
    }

    private void step() {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            frame();
            Thread.sleep(20);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lays out (when asked) and draws the front window as the display does each frame (Robolectric draws none), so scrolls settle. */
    private void frame() {
        if (current() == null) return;
        View decor = current().getWindow().getDecorView();
        if (decor.getWidth() == 0) return;
        if (decor.isLayoutRequested()) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
            decor.layout(decor.getLeft(), decor.getTop(), decor.getRight(), decor.getBottom());
        }
        if (!decor.isDirty()) return;
        Picture picture = new Picture();
        decor.draw(picture.beginRecording(decor.getWidth(), decor.getHeight()));
        picture.endRecording();
    }

    /** Runs the looper until the condition holds; false after timeoutMs of real time. */
    public boolean until(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) return false;
            step();
        }
        return true;
    }

    /** Runs until an activity of the given class is in front; returns it (or null after 20 s). */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T reach(Class<T> type) throws Exception {
        until(() -> type.isInstance(current()), 20000);
        run(200);
        return type.isInstance(current()) ? (T) current() : null;
    }

    /** A finger tap in the middle of the view, through its window; not through a dialog over it. */
    public void tap(View v) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && v.getRootView() != d.getWindow().getDecorView()) throw new IllegalStateException("a dialog covers the screen");
        }
        drag(v, 0.5f, 0.5f, 0);
        run(100);
    }

    /** A finger swipe from right to left across the view, as a user turns a page. */
    public void swipeLeft(View v) {
        drag(v, 0.9f, 0.05f, 10);
        run(800);
    }

    /** A finger from one point to another across the middle of the view (a tap when they are the same), through its window. */
    public static void drag(View v, float from, float to, int moves) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= moves + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = from + (to - from) * Math.min(i, moves) / Math.max(1, moves);
            MotionEvent e = MotionEvent.obtain(t, t + i * 10 + (i > moves ? 40 : 0), action, at[0] + v.getWidth() * f, at[1] + v.getHeight() / 2f, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A first run as a user does it: splash, guide pages swiped, start tapped, terms agreed once loaded. */
    public MainActivity firstRun() throws Exception {
        launch();
        run(500);
        shot("splash");
        ViewPager pager = (ViewPager) reach(GuideActivity_.class).findViewById(R.id.viewPager);
        int pages = pager.getAdapter().getCount();
        for (int i = 1; i < pages; i++) {
            shot("guide-" + i);
            swipeLeft(pager);
        }
        shot("guide-" + pages);
        tap(shownPage(pager).findViewById(R.id.ivGuideTxt));
        View agree = reach(ProtocolActivity_.class).findViewById(R.id.btnAgree);
        until(agree::isClickable, 20000);
        shot("terms");
        tap(agree);
        MainActivity home = reach(MainActivity.class);
        run(2000);
        shot("home");
        return home;
    }

    /** The page of a ViewPager that is on screen. */
    public static View shownPage(ViewPager pager) {
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (shown == null || Math.abs(page.getLeft() - pager.getScrollX()) < Math.abs(shown.getLeft() - pager.getScrollX())) shown = page;
        }
        return shown;
    }

    /** The first shown view under root that matches, or null. */
    public static View find(View root, Predicate<View> match) {
        if (root.isShown() && match.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown TextView under root with exactly this text, or null. */
    public static TextView text(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The user closes the dialogs shown over the screen with back (after a moment for late ones). */
    public void closeDialogs() {
        run(1000);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.onBackPressed();
        }
        run(300);
    }

    /** Back pressed by the user on the front activity. */
    public void back() {
        current().onBackPressed();
        run(300);
    }

    /** Draws the front window, and dialogs over it, into target/NN-name.png (when screenshots is on). */
    public void shot(String name) throws Exception {
        if (!screenshots) return;
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // dialogs dimmed behind and centred, as the window manager places them
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View w = d.getWindow().getDecorView();
            if (!d.isShowing() || w.getWidth() == 0) continue;
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - w.getWidth()) / 2f, (bitmap.getHeight() - w.getHeight()) / 2f);
            w.draw(canvas);
            canvas.restore();
        }
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream(new File("target", String.format("%02d-%s.png", ++shots, name)));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

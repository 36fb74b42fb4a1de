/*
 * Robolectric tests that drive the search, login and in-app web screens against the
 * CatalogueServer rule, which serves the enlarged catalogue on a loopback port and points the app
 * at it. Each test starts a plain host activity and has a screen start itself from it. open() then
 * builds the recorded intent, and the test works the views directly. await() idles the main looper
 * until answers from the server have reached the lists or toasts. Two tests clear the AppConfig
 * singleton by reflection, so search history and user key from one test do not leak into the next.
 */
package com.lannorix.car.catalogue;

import static com.lannorix.car.catalogue.CatalogueServer.await;
import static com.lannorix.car.catalogue.CatalogueServer.host;
import static com.lannorix.car.catalogue.CatalogueServer.loadingFrames;
import static com.lannorix.car.catalogue.CatalogueServer.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.car.AppConfig;
import com.lannorix.car.activity.LoginActivity;
import com.lannorix.car.activity.SearchActivity;
import com.lannorix.car.activity.SubscribeActivity;
import com.lannorix.car.util.DeepLinkRouter;
import com.lannorix.fasion.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/** Search with its history, login into the subscriptions and the in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class SearchLoginWebTest {

    /**
     * The rule runs before() and after() around every test, so each test gets a fresh server and a
     * fresh catalogue file. Tests read server.port to build the exact URLs they expect the app to
     * load.
     */
    @Rule
    public CatalogueServer server = new CatalogueServer();

    /**
     * Counts only real rows: from the adapter count it subtracts the header and footer frames that
     * hold the pull-to-refresh LoadingLayout. If the adapter held 22 items and 2 of them were
     * loading frames, this returns 20. A list with no adapter yet counts as 0, so await(count > 0)
     * keeps polling instead of failing.
     */
    static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - loadingFrames(list);
    }

    void search(Activity activity, String word) {
        EditText box = (EditText) activity.findViewById(R.id.edit_search);
        // typing goes into the focused box
        box.requestFocus();
        // Both the view's focus and the activity's recorded current focus are set, so screen code
        // that asks the activity for its focused view finds the box.
        shadowOf(activity).setCurrentFocus(box);
        box.setText(word);
        // Clicking the button is what runs the search; setting the text alone does nothing here.
        activity.findViewById(R.id.btn_search).performClick();
    }

    /**
     * Searches a word found in all four tabs, then a word found nowhere, then five short words to
     * fill the history, and finally deletes one history row.
     */
    @Test
    public void searchShowsResultsInEachTabAndKeepsFiveNewestWords() throws Exception {
        Activity from = host();
        SearchActivity.start(from);
        final SearchActivity activity = open(from);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // An empty search must not add anything to the history. The auto-complete box's adapter is
        // the history list; it is read once here and checked again after the later searches.
        search(activity, "");
        ListAdapter history = ((AutoCompleteTextView) activity.findViewById(R.id.edit_search)).getAdapter();
        assertEquals(0, history.getCount());

        search(activity, "长篇");
        // Each tab's fragment is looked up by the pager adapter's "android:switcher:<pager
        // id>:<position>" tag. setCurrentItem comes first so that the fragment for that tab exists
        // before the lookup.
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
            final ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.root_scroll_view)).getRefreshableView();
            // The rule's added albums, their tracks and the music album all match "长篇", so every
            // one of the four tabs must fill.
            await(() -> count(list) > 0);
        }
        // Tab 3's empty logo is fetched before the next search, which reuses the same fragment.
        // The await then waits for the logo to appear after a word with no hits.
        final View empty = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3")
                .getView().findViewById(R.id.search_empty_logo);
        search(activity, "没有这个词");
        await(() -> empty.isShown());

        // The history keeps only the five newest words, newest first. After "一" to "五", rows 0 to
        // 4 read 五, 四, 三, 二, 一, and "长篇" and the no-hit word have been pushed out.
        for (String word : Arrays.asList("一", "二", "三", "四", "五")) {
            search(activity, word);
        }
        assertEquals(5, history.getCount());
        assertEquals("五", history.getItem(0));
        assertEquals("一", history.getItem(4));
        // The delete button on row 0 removes "五" from the history AppConfig stores, leaving the
        // four older words in newest-first order.
        history.getView(0, null, null).findViewById(R.id.search_delete).performClick();
        assertEquals(Arrays.asList("四", "三", "二", "一"), AppConfig.getInstance().getSearchHistory());
    }

    @Test
    public void aFailedSearchShowsTheRetryViewAndATapSearchesAgain() throws Exception {
        Activity from = host();
        SearchActivity.start(from);
        SearchActivity activity = open(from);
        // With the server stopped, the search request fails, and tab 0 shows its network-problem
        // view.
        server.stop();
        search(activity, "长篇");
        View tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        final View retry = tab.findViewById(R.id.search_network_problem);
        await(() -> retry.isShown());
        // start() reuses the port field, which still holds the first port, so the API address
        // already set for the app stays valid.
        server.start();
        // Retry is tapped only after the server is back up; the tap must run the search again and
        // fill the same tab's list.
        retry.performClick();
        final ListView list = ((PullToRefreshListView) tab.findViewById(R.id.root_scroll_view)).getRefreshableView();
        await(() -> count(list) > 0);
        // a fresh process for the next test: AppConfig would keep this word in the search history
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
    }

    @Test
    public void loginStoresTheUserKeyAndOpensSubscriptions() throws Exception {
        Activity from = host();
        LoginActivity.launch(from);
        final LoginActivity login = open(from);
        EditText account = (EditText) login.findViewById(R.id.lannorix_account_edit_text);
        EditText password = (EditText) login.findViewById(R.id.lannorix_password_edit_text);
        View button = login.findViewById(R.id.lannorix_login_button);
        // the web login dialog: the page answers through a lannorix://login/... address
        login.findViewById(R.id.sina_login_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = (WebView) dialog.findViewById(R.id.wv_login_platform);
        // The web login page comes from the server's /authlogin/sina path, so its URL starts with
        // the loopback address the rule set.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:" + server.port + "/authlogin/sina?"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "lannorix://login/status/fail");
        assertFalse(dialog.isShowing());
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        // Each row holds an account, a password and the name of the string resource the toast must
        // show. The rows run in order: empty password, unknown account, wrong password, then the
        // right pair. Only the last row may start an activity.
        String[][] tries = {{"13800000001", "", "login_input_empty_notice"},
                {"13900000000", "secret1", "login_fail_please_use_lannorix_account"},
                {"13800000001", "wrong", "login_wrong_password"},
                {"13800000001", "secret1", "login_success"}};
        for (String[] attempt : tries) {
            // Clearing the toast lets await see this attempt's toast rather than the previous one.
            ShadowToast.reset();
            account.setText(attempt[0]);
            password.setText(attempt[1]);
            button.performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            // The resource is looked up by name at run time, so the table can hold names instead
            // of R ids.
            int message = login.getResources().getIdentifier(attempt[2], "string", login.getPackageName());
            assertEquals(login.getString(message), ShadowToast.getTextOfLatestToast());
            if (!"login_success".equals(attempt[2])) {
                assertNull(shadowOf(login).getNextStartedActivity());
            }
        }
        // The stored user key is "uk-" followed by the account number that succeeded.
        assertEquals("uk-13800000001", AppConfig.getInstance().getString2("user_key"));
        assertTrue(login.isFinishing());
        // After a successful login the screen finishes and has already started the subscription
        // screen. open() builds that screen, and the test account's list must show exactly two
        // entries.
        SubscribeActivity subscriptions = open(login);
        final ListView list = ((PullToRefreshListView) subscriptions.findViewById(R.id.subscribe_list)).getRefreshableView();
        await(() -> count(list) == 2);
    }

    @Test
    public void sinaWebSignInTakesTheUserKeyFromThePagesAnswer() throws Exception {
        // a fresh process: AppConfig would keep an earlier test's user key
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        Activity from = host();
        LoginActivity.launch(from);
        LoginActivity login = open(from);
        login.findViewById(R.id.sina_login_button).performClick();
        WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_login_platform);
        // Robolectric's WebView loads nothing: the test fills the page's form and posts it back to the page
        String url = shadowOf(page).getLastLoadedUrl();
        // The "\\A" delimiter makes the Scanner return the whole response body as one token.
        String form = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(form, form.contains("name=\"mobile\"") && form.contains("name=\"password\""));
        // A second request posts the filled form. Redirects are not followed, so the Location
        // header, the address the page would move to next, can be passed to the web client by
        // hand.
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write("mobile=13800000001&password=secret1".getBytes("UTF-8"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, post.getHeaderField("Location"));
        assertEquals("uk-13800000001", AppConfig.getInstance().getString2("user_key"));
        assertTrue(login.isFinishing());
        // A sign-in made through the page ends the same way as a typed one: the key is stored, the
        // screen finishes, and SubscribeActivity is the next started activity.
        assertEquals(SubscribeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webPageOpensFromALinkAndBackWalksItsHistory() throws Exception {
        String first = "http://127.0.0.1:" + server.port + "/chezai/protocol";
        String second = "http://127.0.0.1:" + server.port + "/version";
        Activity from = host();
        // Routing an http link opens the in-app web screen, which must load that exact link.
        DeepLinkRouter.handleDeepLink(from, first, "条款", 4);
        Activity page = open(from);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(first, shadowOf(web).getLastLoadedUrl());
        // the engine records each page it shows
        shadowOf(web).pushEntryToHistory(first);
        // A link followed inside the page must load in the same WebView rather than leave the
        // screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second);
        assertEquals(second, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(second);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two history entries, back returns to the first page, and onKeyDown returns true
        // because it handled the key. The screen stays open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(first, web.getUrl());
        assertFalse(page.isFinishing());
        // With one entry left, a full down/up back press falls through to the activity's default
        // handling, which finishes it.
        page.dispatchKeyEvent(back);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}

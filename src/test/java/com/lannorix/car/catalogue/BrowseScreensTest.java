/*
 * Opens the category, program list, sub-category, topic, rank and "more" screens under
 * Robolectric, with a CatalogueServer rule serving their data. It checks paging, sub-category
 * switches, album opening and recovery after the server is stopped and started again. Shared
 * static helpers count loaded items without loading frames, click adapter positions, and read the
 * album id from the next started detail activity. Paging is driven by calling the screens'
 * pull-to-refresh listeners directly, and every wait goes through CatalogueServer.await.
 */
package com.lannorix.car.catalogue;

import static com.lannorix.car.catalogue.CatalogueServer.await;
import static com.lannorix.car.catalogue.CatalogueServer.host;
import static com.lannorix.car.catalogue.CatalogueServer.loadingFrames;
import static com.lannorix.car.catalogue.CatalogueServer.open;
import static com.lannorix.car.catalogue.CatalogueServer.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.car.activity.AlbumDetailActivity_2_0;
import com.lannorix.car.activity.AudioRankActivity;
import com.lannorix.car.activity.CategoryActivity;
import com.lannorix.car.activity.MoreRecommendActivity;
import com.lannorix.car.fragment.ProgramCategoryFragment_;
import com.lannorix.car.start.Host;
import com.lannorix.car.util.DeepLinkRouter;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.car.widget.ProgramCategoryItemView;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Category, program list, sub-category, topic, rank and "more" screens against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {

    /**
     * The rule is an instance field, so tests can call server.stop and server.start mid-test to
     * make loads fail and then succeed.
     */
    @Rule
    public CatalogueServer server = new CatalogueServer();

    static int count(AdapterView<?> view) {
        // A null adapter counts as 0, so await conditions can run before the first load.
        // loadingFrames is subtracted so that only real items are counted.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - loadingFrames(view);
    }

    static void click(AdapterView<?> view, int position) {
        // A fresh view is built from the adapter with no recycled view, so positions that are not
        // laid out on screen can still be clicked.
        View item = view.getAdapter().getView(position, null, view);
        view.performItemClick(item, position, view.getAdapter().getItemId(position));
    }

    /** Album screens open at most once a second: waits, taps, and returns the album opened. */
    static long openAlbum(Activity from, Runnable tap) throws InterruptedException {
        // A real 1100 ms sleep keeps this open just over a second after the previous one.
        Thread.sleep(1100);
        tap.run();
        return openedAlbum(from);
    }

    static long openedAlbum(Activity from) {
        // getNextStartedActivity hands back each started intent once, so every call checks the
        // next start in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AlbumDetailActivity_2_0.class.getName(), intent.getComponent().getClassName());
        return ((Album) intent.getSerializableExtra("data_album")).getId();
    }

    @Test
    public void categoryAlbumsPageOpenAndReloadForSubCategory() throws Exception {
        Intent intent = new Intent(host(), CategoryActivity.class).putExtra("category_id", 1).putExtra("category_title", "相声小品");
        final CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().visible().get();
        final GridView hottest = views(activity.getWindow().getDecorView(), GridView.class).get(0);
        await(() -> count(hottest) == 20);
        PullToRefreshBase<?> grid = (PullToRefreshBase<?>) hottest.getParent().getParent();
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, grid.getMode());
        ((PullToRefreshBase.OnRefreshListener2<GridView>) activity).onPullUpToRefresh((PullToRefreshBase<GridView>) grid);
        // 27 items and mode DISABLED: the second page added 7 and no further page is offered.
        await(() -> count(hottest) == 27);
        assertEquals(PullToRefreshBase.Mode.DISABLED, grid.getMode());
        assertEquals(1001, openAlbum(activity, () -> click(hottest, 0)));

        ((CarActionBar) activity.findViewById(R.id.activity_category_titleBar)).titleView.performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView subCategories = (GridView) popup.getContentView().findViewById(R.id.category_grid);
        click(subCategories, 1);
        // Picking sub-category position 1 reloads the same grid down to one album.
        await(() -> count(hottest) == 1);
        assertEquals(1002, openAlbum(activity, () -> click(hottest, 0)));
    }

    @Test
    public void programListFromCategoryCellPagesAndTogglesSubCategories() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // commitNow adds the fragment synchronously, so its list can be looked up on the next
        // line.
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProgramCategoryFragment_.builder().setCategoryType("fm").build()).commitNow();
        final ListView categories = (ListView) main.findViewById(R.id.listView);
        await(() -> count(categories) == 2);
        ProgramCategoryItemView row = (ProgramCategoryItemView) categories.getAdapter().getView(0, null, categories);
        // The cell tagged 0 in the first category row opens the program list screen.
        row.findViewWithTag(0).performClick();
        final Activity list = open(main);
        TextView selected = (TextView) list.findViewById(R.id.categoryProgram_tv_selectedSub);
        assertEquals("传统相声", selected.getText().toString());
        final ListView albums = views(list.findViewById(R.id.categoryProgram_lv_pros), ListView.class).get(0);
        // album rows hold two albums each, after the header
        await(() -> count(albums) > 1);
        int firstPage = count(albums);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) list).onPullUpToRefresh((PullToRefreshListView) list.findViewById(R.id.categoryProgram_lv_pros));
        await(() -> count(albums) > firstPage);

        // the floating panel collapses once the list is past its header and expands again
        View panel = list.findViewById(R.id.categoryProgram_inc_head);
        // The height of the expanded panel is compared again after the second toggle restores it.
        int open = panel.getHeight();
        assertTrue(open > 0);
        // the last album row: before the pull-to-refresh library's loading footer, which can't be selected
        albums.setSelection(albums.getCount() - 1 - albums.getFooterViewsCount());
        // Idling the main looper lets the scroll from setSelection be handled before the toggle.
        shadowOf(Looper.getMainLooper()).idle();
        View toggle = list.findViewById(R.id.categoryProgram_btn_ToggleSub);
        toggle.performClick();
        // A second of looper time lets the collapse finish before the height is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, panel.getHeight());
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(open, panel.getHeight());

        // another sub-category starts again at its first page
        GridView grid = (GridView) panel.findViewById(R.id.sub_category);
        click(grid, 2);
        // Exactly 2 rows after the switch, fewer than the paged list held, so loading restarted
        // from the first page.
        await(() -> count(albums) == 2);
        assertEquals("小品", selected.getText().toString());
    }

    @Test
    public void rankAndMoreListsPageAndRetryAfterTheServerComesBack() throws Exception {
        // Pass 0 checks the rank screen and pass 1 the "more" screen; each starts with the server
        // stopped, so the first load fails.
        for (int i = 0; i < 2; i++) {
            server.stop();
            Activity from = host();
            if (i == 0) {
                from.startActivity(new Intent(from, AudioRankActivity.class));
            } else {
                MoreRecommendActivity.launch(from, 1, "热门节目");
            }
            Activity screen = open(from);
            final ListView list = views(screen.getWindow().getDecorView(), ListView.class).get(0);
            // The problem view may not exist until the failure is handled, hence the null check
            // before isShown.
            await(() -> screen.findViewById(R.id.search_network_problem) != null
                    && screen.findViewById(R.id.search_network_problem).isShown());
            View problem = screen.findViewById(R.id.search_network_problem);
            // A failed load must show the network problem view, not the empty logo.
            assertFalse(screen.findViewById(R.id.search_empty_logo).isShown());
            server.start();
            // a finger on the text: the rank screen listens on the whole empty view, "more" on the text
            Host.drag(problem, 0.5f, 0.5f, 0);
            await(() -> count(list) > 0);
            int firstPage = count(list);
            PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) list.getParent().getParent();
            // With a page loaded, pulling from the end is on; after the second page it becomes
            // DISABLED.
            assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, ptr.getMode());
            // Rank listens with OnRefreshListener2 and gets a pull-up; "more" uses the single
            // OnRefreshListener.
            if (i == 0) {
                ((PullToRefreshBase.OnRefreshListener2<ListView>) screen).onPullUpToRefresh((PullToRefreshBase<ListView>) ptr);
            } else {
                ((PullToRefreshBase.OnRefreshListener<ListView>) screen).onRefresh((PullToRefreshBase<ListView>) ptr);
            }
            await(() -> count(list) > firstPage);
            assertEquals(PullToRefreshBase.Mode.DISABLED, ptr.getMode());
        }
    }

    @Test
    public void topicFromMoreListsAlbumsAndHotChannelLinkOpensSubCategoryList() throws Exception {
        Activity from = host();
        MoreRecommendActivity.launch(from, 1, "热门节目");
        Activity more = open(from);
        final ListView rows = views(more.getWindow().getDecorView(), ListView.class).get(0);
        await(() -> count(rows) > 0);
        // (after the pull-to-refresh library's loading header)
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        // the first item of the column is its topic
        List<View> cells = new ArrayList<View>();
        for (View v : views(row, View.class)) {
            if (v.getId() == R.id.list_item_recommend_item) {
                cells.add(v);
            }
        }
        // Cell 1 opens album 1003; cell 0, the topic, opens the topic screen next.
        assertEquals(1003, openAlbum(more, () -> cells.get(1).performClick()));
        cells.get(0).performClick();
        Activity topic = open(more);
        final ListView albums = (ListView) topic.findViewById(R.id.topic_album_list);
        await(() -> count(albums) == 2);
        // Position 1 of the topic's two albums opens album 1002.
        assertEquals(1002, openAlbum(topic, () -> click(albums, 1)));

        // the sub-categories fail first: the retry view shows, a tap asks again
        server.stop();
        // The hot channel deep link opens the sub-category list while the server is down.
        DeepLinkRouter.handleDeepLink(from, "lannorix://forward/hotChannel/2", "有声小说", 10);
        Activity sub = open(from);
        // The error view replaces the loading view once the request fails.
        await(() -> sub.findViewById(R.id.sub_category_error).isShown());
        assertFalse(sub.findViewById(R.id.sub_category_loading).isShown());
        server.start();
        // Tapping the error view requests again now that the server is back.
        sub.findViewById(R.id.sub_category_error).performClick();
        final ListView subRows = views(sub.findViewById(R.id.sub_category_list), ListView.class).get(0);
        await(() -> count(subRows) > 1);
        GridView panel = (GridView) sub.findViewById(R.id.sub_category_grid);
        // Three sub-categories fill the panel grid once the retry succeeds.
        assertEquals(3, count(panel));
    }
}

/*
 * Drives three pull-to-refresh widgets with synthetic drags in a Robolectric activity and counts
 * the callbacks they fire. All three share items as the backing list of one ArrayAdapter, so
 * changes made by the widgets or by the test show up in the views, and calls holds the refresh and
 * load-more counts. idle advances Robolectric's paused clock so that delayed work finishes, such
 * as the return to state 0 that the checks after idle(3000) expect.
 */
package com.base.customView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.pelrerex.com.workutil.R;
import com.mineno.cardboardvr.HostRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class RefreshViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit makes a new instance for each test, so each test starts with a, b and zero counts.
     */
    private final List<String> items = new ArrayList<>(Arrays.asList("a", "b"));
    private final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
    /** Calls seen: refresh, load more. */
    private final int[] calls = new int[2];

    private View show(int layout) {
        // The root is inflated without a parent, so its own layout_ attributes are dropped, and
        // setContentView then sizes it to fill the window.
        View root = LayoutInflater.from(activity).inflate(layout, null);
        activity.setContentView(root);
        idle(0);
        return root;
    }

    private static void idle(int ms) {
        // The first call runs what is already due; the second moves the clock ms forward and runs
        // what becomes due, so idle(3000) lets timed work of up to three seconds finish.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A finger put down, moved dy pixels in ten steps and lifted. */
    private static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // Downward drags start near the top and upward ones at 460, so both stay inside the view
        // for a move of 400 pixels.
        int y = dy > 0 ? 10 : 460;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Makes ten moves of dy/10 each, 40 pixels for a dy of 400, one millisecond apart.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, y + dy, 0));
        idle(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void customRefreshListViewPullsRefreshAndLoadMore() {
        View root = show(R.layout.cutom_refresh_item);
        CustomRefreshListView list = new CustomRefreshListView(root, adapter, new PullToRefreshLayout.OnCutomRefreshListener() {
            public void onRefresh(PullToRefreshLayout l) { calls[0]++; }
            public void onLoadMore(PullToRefreshLayout l) { calls[1]++; }
        }, null);
        // Lets the widget finish its own posted setup before the first drag.
        idle(100);
        PullToRefreshLayout layout = list.getRefresh_view();
        View head = root.findViewById(R.id.head_view);
        drag(layout, 400);
        assertEquals(1, calls[0]);
        // The state is 2 while the refresh is pending, and the header is fully shown: its bottom
        // equals its height.
        assertEquals(2, layout.getState());
        assertEquals(head.getHeight(), head.getBottom());
        // Added before succed, so the list shows three rows once the result is handled.
        items.add("c");
        list.succed();
        assertEquals(activity.getString(R.string.refresh_succeed), text(root, R.id.state_tv));
        idle(3000);
        // After the 3 s idle the layout is back at state 0 and the header is pushed off, with its
        // bottom at 0.
        assertEquals(0, layout.getState());
        assertEquals(0, head.getBottom());
        assertEquals(3, list.getListView().getCount());

        // An upward drag goes to onLoadMore instead and sets state 4; fall then reports the
        // failure in the footer's text.
        drag(layout, -400);
        assertEquals(1, calls[1]);
        assertEquals(4, layout.getState());
        list.fall();
        assertEquals(activity.getString(R.string.load_fail), text(root, R.id.loadstate_tv));
        idle(3000);
        assertEquals(0, layout.getState());
    }

    private final RefreshListView.PullEvent listEvent = new RefreshListView.PullEvent() {
        public void refreshEvent() { calls[0]++; }
        public void loadMoreEvent() { calls[1]++; }
    };

    @Test
    public void refreshListViewPullsAndPages() {
        View root = show(R.layout.item_refresh);
        // Emptied first: with no rows, both the downward and the upward drag below count as
        // refresh, and neither counts as load more.
        items.clear();
        RefreshListView list = new RefreshListView(root, activity, null, items, adapter, listEvent, null);
        PullToRefreshView pull = list.getRefreshView();
        drag(pull, 400);
        drag(pull, -400);
        assertEquals(2, calls[0]);
        assertEquals(0, calls[1]);
        assertEquals(0, pull.getScrollY());

        // loadMoreList appends each page to items in order; an empty page adds nothing and shows
        // the end-of-list toast.
        list.loadMoreList(Arrays.asList("a", "b"));
        list.loadMoreList(Arrays.asList("c"));
        assertEquals(Arrays.asList("a", "b", "c"), items);
        list.loadMoreList(new ArrayList());
        assertEquals("到底了，亲!", ShadowToast.getTextOfLatestToast());
        idle(100);
        // Once rows exist, an upward drag reaches loadMoreEvent; after setUpPullState(false) it no
        // longer does.
        drag(pull, -400);
        assertEquals(1, calls[1]);
        list.setUpPullState(false);
        drag(pull, -400);
        assertEquals(1, calls[1]);

        // Clicking the empty-data text also triggers a refresh.
        root.findViewById(R.id.tv_nodata).performClick();
        assertEquals(3, calls[0]);
        list.setTextColor(0xFFFF0000);
        assertEquals(0xFFFF0000, ((TextView) root.findViewById(R.id.pull_to_refresh_text)).getCurrentTextColor());
    }

    @Test
    public void refreshGridViewKeepsOneHeaderAndReplacesPages() {
        View root = show(R.layout.item_gridrefresh);
        final int[] clicked = {-1};
        TextView header = new TextView(activity);
        header.setText("header");
        RefreshGridView grid = new RefreshGridView(root, activity, new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> p, View v, int position, long id) { clicked[0] = position; }
        }, items, adapter, new RefreshGridView.PullEvent() {
            public void refreshEvent() { calls[0]++; }
            public void loadMoreEvent() { calls[1]++; }
        }, header);
        HeaderGridView gv = grid.getListview();
        // A second initViews with the same header still leaves one header.
        grid.initViews(header);
        assertEquals(1, gv.getHeaderViewCount());
        // Unlike RefreshListView's, the grid's loadMoreList replaces items with the page rather
        // than appending to them.
        grid.loadMoreList(Arrays.asList("x", "y", "z"));
        assertEquals(Arrays.asList("x", "y", "z"), items);
        idle(100);
        assertEquals(gv.getWidth(), header.getWidth());
        // Two header positions plus three items give five children.
        assertEquals(5, gv.getChildCount());
        // The header row takes the two first positions; the first item reports 0.
        gv.performItemClick(gv.getChildAt(2), 2, 0);
        assertEquals(0, clicked[0]);
        final int[] loading = {0};
        // Over one downward and one upward drag the loading listener fires once, alongside one
        // refresh event and one load-more event.
        grid.setLoadingListener(() -> loading[0]++);
        drag(grid.getRefreshView(), 400);
        drag(grid.getRefreshView(), -400);
        assertEquals(1, loading[0]);
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);

        View plainRoot = show(R.layout.item_gridrefresh);
        // This grid is built without a header or pull event; initListView with a null list shows
        // the empty-data text and hides the pull view.
        new RefreshGridView(plainRoot, activity, null, items, adapter, null).initListView(null);
        assertEquals(View.VISIBLE, plainRoot.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, plainRoot.findViewById(R.id.pull_refresh_view).getVisibility());
    }
}

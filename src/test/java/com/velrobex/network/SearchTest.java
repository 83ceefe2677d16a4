package com.velrobex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lzy.okgo.OkGo;
import com.velrobex.network.activity.DemandDetailsActivity;
import com.velrobex.network.activity.LiveVideoDetailsActivity;
import com.velrobex.network.activity.NewsDetailsActivity;
import com.velrobex.network.activity.SearchActivity;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import okhttp3.Dispatcher;

/**
 * Search: a Mongolian word through the input page's "android" interface, paging, refusals and opening results.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static final String WORD = "ᠮᠣᠩᠭᠣᠯ"; // 38 titles hold it: 20 on the first page, 18 on the second

    @Before
    public void setUp() {
        BackendServer.shared();
    }

    /** No reply of this test may arrive in the next one. */
    @After
    public void tearDown() {
        settle();
    }

    @Test
    public void mongolianWordFindsItsTitlesAndLoadsTheNextPage() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        submit(search, WORD);
        assertTrue(Screen.idleUntil(() -> list.getAdapter() != null));
        assertEquals(20, titles(list).size());

        pullUp(search);
        assertTrue(Screen.idleUntil(() -> list.getAdapter().getItemCount() != 20));
        List<String> titles = titles(list);
        // the second page follows the first: 38 in all, not the first page twice
        assertEquals(38, titles.size());
        for (String title : titles) {
            assertTrue(title, title.contains(WORD));
        }
        assertEquals("ᠮᠣᠩᠭᠣᠯ ᠨᠣᠮ ᠰᠣᠨᠢᠨ", titles.get(20));
        assertEquals("ᠮᠣᠩᠭᠣᠯ ᠳᠠᠭᠤ ᠨᠡᠪᠲᠡᠷᠬᠡᠢ", titles.get(37));

        // past the last page nothing more is asked for
        pullUp(search);
        Screen.idleUntil(() -> true);
        assertEquals("没有更多的内容了", ShadowToast.getTextOfLatestToast());
        assertEquals(38, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyOrNonMongolianTextIsRefused() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        submit(search, "abc");
        assertEquals(search.getString(R.string.text_not_chinese_letter), toastText());
        submit(search, "蒙古");
        assertEquals(search.getString(R.string.text_not_chinese_letter), toastText());
        submit(search, "");
        assertEquals(search.getString(R.string.input_content), toastText());
        Screen.idleUntil(() -> true);
        assertNull(((RecyclerView) search.findViewById(R.id.mRecyclerView)).getAdapter());
    }

    @Test
    public void eachResultOpensTheScreenForItsType() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        submit(search, "ᠨᠠᠭᠠᠳᠤᠮ"); // audio, audio, vedio, article, vedioalbum, article, live (video)
        assertTrue(Screen.idleUntil(() -> list.getAdapter() != null));
        assertEquals(7, list.getAdapter().getItemCount());

        // audio, video and article open the details screen as 2, 3 and 4
        int[][] rows = {{0, 1010, 2}, {2, 1060, 3}, {3, 1085, 4}};
        for (int[] row : rows) {
            row(list, row[0]).findViewById(R.id.mRlContentItem).performClick();
            Intent next = shadowOf(search).getNextStartedActivity();
            assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
            NewsDetailsParcelable item = next.getExtras().getParcelable("newsDetailsKey");
            assertEquals(row[1], item.getNewsId());
            assertEquals(row[2], item.getAlbum());
        }
        // the video album opens the album screen with its id as an int, the live item the live video screen
        row(list, 4).findViewById(R.id.mRlContentItem).performClick();
        Intent album = shadowOf(search).getNextStartedActivity();
        assertEquals(DemandDetailsActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(1110, album.getExtras().getInt("ItemID"));
        assertEquals(1, album.getExtras().getInt("newsType"));
        row(list, 6).findViewById(R.id.mRlContentItem).performClick();
        Intent live = shadowOf(search).getNextStartedActivity();
        assertEquals(LiveVideoDetailsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("3007", live.getExtras().getString("ItemID"));
    }

    // ---- helpers ----

    /** Idles until no request is queued or running and every reply has been handled. */
    private static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        assertTrue(Screen.idleUntil(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle()));
    }

    /** Gives the word to the input page's "android" interface, as edittext_search.html does on submit. */
    private static void submit(SearchActivity search, String word) throws Exception {
        search.findViewById(R.id.mTvSearchSubmit).performClick();
        Object bridge = shadowOf((WebView) search.findViewById(R.id.mWebViewEditText)).getJavascriptInterface("android");
        Method setTitle = bridge.getClass().getMethod("setTitle", String.class);
        setTitle.setAccessible(true);
        setTitle.invoke(bridge, word);
    }

    /** Scrolls the list to its end and pulls it up there, as a finger would. */
    private static void pullUp(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Screen.idleUntil(() -> !list.canScrollVertically(1)));
        View layout = search.findViewById(R.id.mRefreshLayout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((MongolianTextView) row(list, i).findViewById(R.id.mTvTextIntroduce)).getText().toString());
        }
        return titles;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        return ((MongolianTextView) view.findViewById(R.id.mTvToastMsg)).getText().toString();
    }
}

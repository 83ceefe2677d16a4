package com.velrobex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.velrobex.network.activity.DemandDetailsActivity;
import com.velrobex.network.activity.LiveVideoDetailsActivity;
import com.velrobex.network.activity.NewsDetailsActivity;
import com.velrobex.network.activity.SearchActivity;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Search: a Mongolian word through the input page's "android" interface, paging, refusals and opening results.
 */
public class SearchTest extends BackendTestBase {

    private static final String WORD = "ᠮᠣᠩᠭᠣᠯ"; // 38 titles hold it: 20 on the first page, 18 on the second

    @Test
    public void mongolianWordFindsItsTitlesAndLoadsTheNextPage() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        submit(search, WORD);
        // The adapter is set only when the search reply has come.
        assertTrue(Screen.idleUntil(() -> list.getAdapter() != null));
        assertEquals(20, titles(list).size());

        Screen.pullUp(search.findViewById(R.id.mRefreshLayout));
        // Waiting for the count to change, rather than for a fixed number, also ends if the second
        // page is wrong.
        assertTrue(Screen.idleUntil(() -> list.getAdapter().getItemCount() != 20));
        List<String> titles = titles(list);
        // the second page follows the first: 38 in all, not the first page twice
        assertEquals(38, titles.size());
        for (String title : titles) {
            assertTrue(title, title.contains(WORD));
        }
        // These are the first and last titles of the second page.
        assertEquals("ᠮᠣᠩᠭᠣᠯ ᠨᠣᠮ ᠰᠣᠨᠢᠨ", titles.get(20));
        assertEquals("ᠮᠣᠩᠭᠣᠯ ᠳᠠᠭᠤ ᠨᠡᠪᠲᠡᠷᠬᠡᠢ", titles.get(37));

        // past the last page nothing more is asked for
        Screen.pullUp(search.findViewById(R.id.mRefreshLayout));
        // A condition that is always true gives a single idle, enough for any request to be sent
        // and answered.
        Screen.idleUntil(() -> true);
        assertEquals("没有更多的内容了", ShadowToast.getTextOfLatestToast());
        // The count staying at 38 shows no further page was added.
        assertEquals(38, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyOrNonMongolianTextIsRefused() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        submit(search, "abc");
        // Refusals are shown at once without idling, so no request is involved.
        assertEquals(search.getString(R.string.text_not_chinese_letter), Screen.toast());
        submit(search, "蒙古");
        assertEquals(search.getString(R.string.text_not_chinese_letter), Screen.toast());
        submit(search, "");
        assertEquals(search.getString(R.string.input_content), Screen.toast());
        // After one idle, a null adapter shows that no search reply was handled.
        Screen.idleUntil(() -> true);
        assertNull(((RecyclerView) search.findViewById(R.id.mRecyclerView)).getAdapter());
    }

    @Test
    public void eachResultOpensTheScreenForItsType() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        // Positions 1 and 5 repeat the audio and article types and are not tapped.
        submit(search, "ᠨᠠᠭᠠᠳᠤᠮ"); // audio, audio, vedio, article, vedioalbum, article, live (video)
        assertTrue(Screen.idleUntil(() -> list.getAdapter() != null));
        assertEquals(7, list.getAdapter().getItemCount());

        // audio, video and article open the details screen as 2, 3 and 4
        int[][] rows = {{0, 1010, 2}, {2, 1060, 3}, {3, 1085, 4}};
        for (int[] row : rows) {
            Screen.row(list, row[0]).findViewById(R.id.mRlContentItem).performClick();
            Intent next = Screen.next(NewsDetailsActivity.class);
            NewsDetailsParcelable item = next.getExtras().getParcelable("newsDetailsKey");
            assertEquals(row[1], item.getNewsId());
            assertEquals(row[2], item.getAlbum());
        }
        // the video album opens the album screen with its id as an int, the live item the live video screen
        Screen.row(list, 4).findViewById(R.id.mRlContentItem).performClick();
        Intent album = Screen.next(DemandDetailsActivity.class);
        // The album screen gets ItemID as an int and the live screen gets it as a String. getInt
        // gives 0 if the album's ItemID were a String.
        assertEquals(1110, album.getExtras().getInt("ItemID"));
        assertEquals(1, album.getExtras().getInt("newsType"));
        Screen.row(list, 6).findViewById(R.id.mRlContentItem).performClick();
        Intent live = Screen.next(LiveVideoDetailsActivity.class);
        assertEquals("3007", live.getExtras().getString("ItemID"));
    }

    // ---- helpers ----

    /** Gives the word to the input page's "android" interface, as edittext_search.html does on submit. */
    private static void submit(SearchActivity search, String word) throws Exception {
        // The submit tap comes first, then the word arrives as the page would send it.
        search.findViewById(R.id.mTvSearchSubmit).performClick();
        Screen.setTitle((WebView) search.findViewById(R.id.mWebViewEditText), word);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is bound fresh, so rows that are not shown are read too.
            titles.add(((MongolianTextView) Screen.row(list, i).findViewById(R.id.mTvTextIntroduce)).getText().toString());
        }
        return titles;
    }
}

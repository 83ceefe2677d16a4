/*
 * Robolectric tests that drive the collect button (mIbCollection) on the article, live-video and
 * album screens, and judge its state only by the drawable it shows: icon_collect for not collected
 * and icon_collection for collected. Most tests first register and log in with a number from
 * Screen.freshPhone, then open screens through the article, liveVideo and album helpers, which
 * build the extras each screen reads. Screen.settle is called between every click or open and the
 * next assertion. The favourites list is read through titles and tapped through tap, which both
 * reach rows by adapter position via Screen.row.
 */
package com.velrobex.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.velrobex.network.activity.BunchPlantingDetailsActivity;
import com.velrobex.network.activity.CollectionListActivity;
import com.velrobex.network.activity.DemandDetailsActivity;
import com.velrobex.network.activity.LiveVideoDetailsActivity;
import com.velrobex.network.activity.LoginActivity;
import com.velrobex.network.activity.NewsDetailsActivity;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Favourites: collecting and uncollecting on the article, live and album screens, and the favourites list.
 */
public class FavouritesTest extends BackendTestBase {

    @Test
    public void articleLiveAndAlbumAreCollectedShownAndUncollected() throws Exception {
        // Log in first; collectAndUncollect expects each screen to open as not collected, so the
        // account must start without these items.
        Screen.registerAndLogIn(Screen.freshPhone(), "abc123", "ᠰᠠᠷᠠᠨ");
        // Each supplier opens a new activity on every call, so the second and third checks in
        // collectAndUncollect see state loaded anew rather than the view that was clicked.
        collectAndUncollect(() -> article(16101, 1079));
        collectAndUncollect(() -> liveVideo("3001", "ᠮᠣᠩᠭᠣᠯ ᠳᠦᠷᠰ"));
        collectAndUncollect(() -> album(1014, 15496, 0));
    }

    @Test
    public void collectingWhileLoggedOutOpensLogIn() {
        // No log-in here, so for each of the three screens the click must start LoginActivity and
        // the icon must stay icon_collect.
        for (Activity screen : new Activity[]{article(16101, 1079), liveVideo("3001", "ᠮᠣᠩᠭᠣᠯ ᠳᠦᠷᠰ"), album(1014, 15496, 0)}) {
            Screen.settle();
            screen.findViewById(R.id.mIbCollection).performClick();
            Screen.next(LoginActivity.class);
            assertEquals(R.mipmap.icon_collect, icon(screen));
        }
    }

    @Test
    public void favouritesListShowsCollectedItemsAndReopensThem() throws Exception {
        Screen.registerAndLogIn(Screen.freshPhone(), "abc123", "ᠰᠠᠷᠠᠨ");
        // Collects one article, one live item and one album, using ids other than those in the
        // first test.
        for (Activity screen : new Activity[]{article(16101, 1080), liveVideo("3002", "ᠰᠣᠶᠣᠯ ᠳᠦᠷᠰ"), album(1044, 15503, 1)}) {
            Screen.settle();
            screen.findViewById(R.id.mIbCollection).performClick();
            Screen.settle();
        }

        // The list is opened only after all three collections, and the expected order (article,
        // live title passed to liveVideo, album) fixes the rows tapped below: 0 article, 1 live, 2
        // album.
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        Screen.settle();
        RecyclerView grid = list.findViewById(R.id.mRecyclerView);
        assertEquals(List.of("ᠠᠯᠲᠠᠨ ᠠᠭᠤᠯᠠ ᠰᠣᠨᠢᠨ", "ᠰᠣᠶᠣᠯ ᠳᠦᠷᠰ", "ᠰᠢᠨᠡ ᠭᠡᠷᠡᠯ ᠵᠦᠵᠢᠭᠡ"), titles(grid));
        // The shadow records what the list starts, read back by getNextStartedActivity and
        // getNextStartedActivityForResult.
        ShadowActivity shadow = shadowOf(list);

        // the article reopens its details screen, which shows it as collected
        tap(grid, 0);
        // The article row starts with a plain start; its parcel under newsDetailsKey carries the
        // ids it was collected with, and album 4 matches the third argument article passes to
        // Screen.newsDetails.
        Intent article = shadow.getNextStartedActivity();
        NewsDetailsParcelable item = article.getExtras().getParcelable("newsDetailsKey");
        assertEquals(1080, item.getNewsId());
        assertEquals(16101, item.getModuleId());
        assertEquals(4, item.getAlbum());
        // Opened with the exact intent the list built, the details screen must already show the
        // collected icon.
        Activity reopened = Screen.open(NewsDetailsActivity.class, article);
        Screen.settle();
        assertEquals(R.mipmap.icon_collection, icon(reopened));

        // the album opens with its id as an int and its media type
        tap(grid, 2);
        // The album's ItemID is read as an int here, while the live row's ItemID below is a
        // String.
        Intent album = Screen.next(DemandDetailsActivity.class);
        assertEquals(1044, album.getExtras().getInt("ItemID"));
        assertEquals(1, album.getExtras().getInt("newsType"));

        // the live item opens for result; uncollected there, the list reloads without it on return
        tap(grid, 1);
        // The live row is started for result with request code 100, the only row type here that
        // is.
        ShadowActivity.IntentForResult live = shadow.getNextStartedActivityForResult();
        assertEquals(100, live.requestCode);
        assertEquals("3002", live.intent.getExtras().getString("ItemID"));
        Activity liveScreen = Screen.open(LiveVideoDetailsActivity.class, live.intent);
        Screen.settle();
        assertEquals(R.mipmap.icon_collection, icon(liveScreen));
        liveScreen.findViewById(R.id.mIbCollection).performClick();
        Screen.settle();
        // The result is RESULT_CANCELED with no data, yet the list must reload and drop the live
        // row, so the reload cannot depend on a RESULT_OK.
        shadow.receiveResult(live.intent, Activity.RESULT_CANCELED, null);
        Screen.settle();
        assertEquals(List.of("ᠠᠯᠲᠠᠨ ᠠᠭᠤᠯᠠ ᠰᠣᠨᠢᠨ", "ᠰᠢᠨᠡ ᠭᠡᠷᠡᠯ ᠵᠦᠵᠢᠭᠡ"), titles(grid));
    }

    // ---- helpers ----

    /**
     * Collects on a fresh screen, reopens it (the server is asked and says collected), uncollects, and
     * reopens it once more (not collected).
     */
    private static void collectAndUncollect(Supplier<Activity> open) {
        // First screen: not collected, then collected after one click.
        Activity screen = open.get();
        Screen.settle();
        assertEquals(R.mipmap.icon_collect, icon(screen));
        screen.findViewById(R.id.mIbCollection).performClick();
        Screen.settle();
        assertEquals(R.mipmap.icon_collection, icon(screen));

        // A new activity for the same item must read the collected state again and show
        // icon_collection.
        Activity again = open.get();
        Screen.settle();
        assertEquals(R.mipmap.icon_collection, icon(again));
        again.findViewById(R.id.mIbCollection).performClick();
        Screen.settle();
        assertEquals(R.mipmap.icon_collect, icon(again));

        // After uncollecting, a third new activity must show icon_collect.
        Activity last = open.get();
        Screen.settle();
        assertEquals(R.mipmap.icon_collect, icon(last));
    }

    private static Activity article(int moduleId, int newsId) {
        // The 4 passed here comes back as getAlbum() in the favourites test.
        return Screen.open(NewsDetailsActivity.class, Screen.newsDetails(moduleId, newsId, 4));
    }

    private static Activity liveVideo(String itemId, String title) {
        // ItemID is a String for live items and ModuleID is 15505 for every one of them.
        Intent intent = new Intent().putExtra("ItemID", itemId).putExtra("ModuleID", 15505).putExtra("titleName", title);
        return Screen.open(LiveVideoDetailsActivity.class, intent);
    }

    private static Activity album(int itemId, int moduleId, int newsType) {
        // Unlike liveVideo, ItemID goes in as an int, matching how the list reopens albums.
        Intent intent = new Intent().putExtra("ItemID", itemId).putExtra("ModuleID", moduleId).putExtra("newsType", newsType);
        return Screen.open(DemandDetailsActivity.class, intent);
    }

    private static int icon(Activity screen) {
        ImageView button = screen.findViewById(R.id.mIbCollection);
        // getCreatedFromResId gives the resource id the drawable was loaded from, so it can be
        // compared with the R.mipmap constants.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static List<String> titles(RecyclerView grid) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        List<String> titles = new ArrayList<>();
        // Loops over the adapter's item count, so each position must be reachable through
        // Screen.row.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(((MongolianTextView) Screen.row(grid, i).findViewById(R.id.mTvItemText)).getText().toString());
        }
        return titles;
    }

    private static void tap(RecyclerView grid, int position) {
        // The click goes to the row's mRlContentItem view, not to the row root.
        Screen.row(grid, position).findViewById(R.id.mRlContentItem).performClick();
    }

    @Test
    public void onDemandStripsCollectOnlyWhatTheServerTakes() throws Exception {
        // Video strip: module 15448, newsType 0, row 2; the radio strip below uses module 15499,
        // newsType 1, row 1.
        collectThenLoseTheSession(15448, 0, 2, "http://video.mediasite.example/Media/2024/05/v1053.mp4");
        collectThenLoseTheSession(15499, 1, 1, "http://video.media-site.example/Media/2024/05/a1002.mp3");
    }

    /**
     * Collects the strip's item; then the account logs out on another phone, so the server refuses to
     * uncollect it and it stays collected.
     */
    private static void collectThenLoseTheSession(int moduleId, int newsType, int item, String url) throws Exception {
        // The phone is kept because the logout request names it.
        String phone = Screen.freshPhone();
        Screen.registerAndLogIn(phone, "abc123", "ᠰᠠᠷᠠᠨ");
        Activity strip = Screen.open(BunchPlantingDetailsActivity.class,
                new Intent().putExtra("ModuleID", moduleId).putExtra("newsType", newsType));
        // The url is registered before the click so the chosen item can play.
        Screen.playable(url);
        Screen.click(Screen.loaded(strip.getWindow().getDecorView()), item, R.id.mLlContentItem);
        Screen.settle();
        strip.findViewById(R.id.mIbCollection).performClick();
        Screen.settle();
        assertEquals(R.mipmap.icon_collection, icon(strip));

        // An empty-bodied POST to the logout address, sent straight through OkGo's OkHttpClient,
        // ends the session without the app knowing; close releases the response.
        Request logout = new Request.Builder().post(RequestBody.create(null, new byte[0]))
                .url("http://www.media-portal.example/interface/api/accounts/account/logout?phone=" + phone).build();
        OkGo.getInstance().getOkHttpClient().newCall(logout).execute().close();
        // This click asks to uncollect, the request is refused, and the icon must stay
        // icon_collection.
        strip.findViewById(R.id.mIbCollection).performClick();
        Screen.settle();
        assertEquals(R.mipmap.icon_collection, icon(strip));
    }
}

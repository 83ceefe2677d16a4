package com.velrobex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.velrobex.network.activity.CollectionListActivity;
import com.velrobex.network.activity.DemandDetailsActivity;
import com.velrobex.network.activity.LiveVideoDetailsActivity;
import com.velrobex.network.activity.LoginActivity;
import com.velrobex.network.activity.NewsDetailsActivity;
import com.velrobex.network.activity.RegisteredAccountActivity;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import backend.BackendServer;
import okhttp3.Dispatcher;

/**
 * Favourites: collecting and uncollecting on the article, live and album screens, and the favourites list.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private static final AtomicInteger sPhones = new AtomicInteger();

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
    public void articleLiveAndAlbumAreCollectedShownAndUncollected() throws Exception {
        registerAndLogIn();
        collectAndUncollect(() -> article(16101, 1079));
        collectAndUncollect(() -> liveVideo("3001", "ᠮᠣᠩᠭᠣᠯ ᠳᠦᠷᠰ"));
        collectAndUncollect(() -> album(1014, 15496, 0));
    }

    @Test
    public void collectingWhileLoggedOutOpensLogIn() {
        for (Activity screen : new Activity[]{article(16101, 1079), liveVideo("3001", "ᠮᠣᠩᠭᠣᠯ ᠳᠦᠷᠰ"), album(1014, 15496, 0)}) {
            settle();
            screen.findViewById(R.id.mIbCollection).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(R.mipmap.icon_collect, icon(screen));
        }
    }

    @Test
    public void favouritesListShowsCollectedItemsAndReopensThem() throws Exception {
        registerAndLogIn();
        for (Activity screen : new Activity[]{article(16101, 1080), liveVideo("3002", "ᠰᠣᠶᠣᠯ ᠳᠦᠷᠰ"), album(1044, 15503, 1)}) {
            settle();
            screen.findViewById(R.id.mIbCollection).performClick();
            settle();
        }

        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        settle();
        RecyclerView grid = list.findViewById(R.id.mRecyclerView);
        assertEquals(List.of("ᠠᠯᠲᠠᠨ ᠠᠭᠤᠯᠠ ᠰᠣᠨᠢᠨ", "ᠰᠣᠶᠣᠯ ᠳᠦᠷᠰ", "ᠰᠢᠨᠡ ᠭᠡᠷᠡᠯ ᠵᠦᠵᠢᠭᠡ"), titles(grid));
        ShadowActivity shadow = shadowOf(list);

        // the article reopens its details screen, which shows it as collected
        tap(grid, 0);
        Intent article = shadow.getNextStartedActivity();
        NewsDetailsParcelable item = article.getExtras().getParcelable("newsDetailsKey");
        assertEquals(1080, item.getNewsId());
        assertEquals(16101, item.getModuleId());
        assertEquals(4, item.getAlbum());
        Activity reopened = Robolectric.buildActivity(NewsDetailsActivity.class, article).setup().get();
        settle();
        assertEquals(R.mipmap.icon_collection, icon(reopened));

        // the album opens with its id as an int and its media type
        tap(grid, 2);
        Intent album = shadow.getNextStartedActivity();
        assertEquals(DemandDetailsActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(1044, album.getExtras().getInt("ItemID"));
        assertEquals(1, album.getExtras().getInt("newsType"));

        // the live item opens for result; uncollected there, the list reloads without it on return
        tap(grid, 1);
        ShadowActivity.IntentForResult live = shadow.getNextStartedActivityForResult();
        assertEquals(100, live.requestCode);
        assertEquals("3002", live.intent.getExtras().getString("ItemID"));
        Activity liveScreen = Robolectric.buildActivity(LiveVideoDetailsActivity.class, live.intent).setup().get();
        settle();
        assertEquals(R.mipmap.icon_collection, icon(liveScreen));
        liveScreen.findViewById(R.id.mIbCollection).performClick();
        settle();
        shadow.receiveResult(live.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(List.of("ᠠᠯᠲᠠᠨ ᠠᠭᠤᠯᠠ ᠰᠣᠨᠢᠨ", "ᠰᠢᠨᠡ ᠭᠡᠷᠡᠯ ᠵᠦᠵᠢᠭᠡ"), titles(grid));
    }

    // ---- helpers ----

    /**
     * Collects on a fresh screen, reopens it (the server is asked and says collected), uncollects, and
     * reopens it once more (not collected).
     */
    private static void collectAndUncollect(Supplier<Activity> open) {
        Activity screen = open.get();
        settle();
        assertEquals(R.mipmap.icon_collect, icon(screen));
        screen.findViewById(R.id.mIbCollection).performClick();
        settle();
        assertEquals(R.mipmap.icon_collection, icon(screen));

        Activity again = open.get();
        settle();
        assertEquals(R.mipmap.icon_collection, icon(again));
        again.findViewById(R.id.mIbCollection).performClick();
        settle();
        assertEquals(R.mipmap.icon_collect, icon(again));

        Activity last = open.get();
        settle();
        assertEquals(R.mipmap.icon_collect, icon(last));
    }

    private static Activity article(int moduleId, int newsId) {
        NewsDetailsParcelable item = new NewsDetailsParcelable();
        item.setModuleId(moduleId);
        item.setNewsId(newsId);
        item.setAlbum(4);
        Bundle extras = new Bundle();
        extras.putParcelable("newsDetailsKey", item);
        return Robolectric.buildActivity(NewsDetailsActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    private static Activity liveVideo(String itemId, String title) {
        Intent intent = new Intent().putExtra("ItemID", itemId).putExtra("ModuleID", 15505).putExtra("titleName", title);
        return Robolectric.buildActivity(LiveVideoDetailsActivity.class, intent).setup().get();
    }

    private static Activity album(int itemId, int moduleId, int newsType) {
        Intent intent = new Intent().putExtra("ItemID", itemId).putExtra("ModuleID", moduleId).putExtra("newsType", newsType);
        return Robolectric.buildActivity(DemandDetailsActivity.class, intent).setup().get();
    }

    private static int icon(Activity screen) {
        ImageView button = screen.findViewById(R.id.mIbCollection);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** Idles until no request is queued or running and every reply has been handled. */
    private static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        assertTrue(Screen.idleUntil(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle()));
    }

    private static List<String> titles(RecyclerView grid) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(((MongolianTextView) row(grid, i).findViewById(R.id.mTvItemText)).getText().toString());
        }
        return titles;
    }

    private static void tap(RecyclerView grid, int position) {
        row(grid, position).findViewById(R.id.mRlContentItem).performClick();
    }

    private static View row(RecyclerView grid, int position) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Registers a new phone number through the register screen, then logs in with it. */
    private static void registerAndLogIn() throws Exception {
        String phone = String.format("17%09d", (System.currentTimeMillis() % 10000000L) * 100 + sPhones.incrementAndGet() % 100);
        RegisteredAccountActivity register = Robolectric.buildActivity(RegisteredAccountActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.mTetUserName)).setText(phone);
        ((EditText) register.findViewById(R.id.mEtPassword)).setText("abc123");
        ((EditText) register.findViewById(R.id.mEtConfirmPassword)).setText("abc123");
        register.findViewById(R.id.mRlRegister).performClick();
        Object bridge = shadowOf((WebView) register.findViewById(R.id.mWvNickName)).getJavascriptInterface("android");
        Method setTitle = bridge.getClass().getMethod("setTitle", String.class);
        setTitle.setAccessible(true);
        setTitle.invoke(bridge, "ᠰᠠᠷᠠᠨ");
        assertTrue(Screen.idleUntil(register::isFinishing));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mTetUserName)).setText(phone);
        ((EditText) login.findViewById(R.id.mEtPassword)).setText("abc123");
        login.findViewById(R.id.mRlLogin).performClick();
        assertTrue(Screen.idleUntil(login::isFinishing));
    }
}

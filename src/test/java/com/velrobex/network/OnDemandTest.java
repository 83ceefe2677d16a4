package com.velrobex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.velrobex.network.activity.BunchPlantingDetailsActivity;
import com.velrobex.network.activity.DemandDetailsActivity;
import com.velrobex.network.activity.HomeActivity;
import com.velrobex.network.activity.LiveBroadcastListActivity;
import com.velrobex.network.activity.MusicActivity;
import com.velrobex.network.activity.NewsListActivity;
import com.velrobex.network.activity.NewsManagerActivity;
import com.velrobex.network.view.widgets.widget.MongolianTextView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import backend.BackendServer;

/**
 * Jobs 7-9: on-demand lists, the strip that plays an item and the album; then the lists' last pages
 * and empty replies.
 */
@RunWith(RobolectricTestRunner.class)
public class OnDemandTest {

    private final List<MediaPlayer> mPlayers = new ArrayList<>();

    @Before
    public void setUp() {
        BackendServer.shared();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(player));
    }

    @After
    public void settle() {
        // let replies still on their way land in this test, not in the next one
        Screen.idleUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        Screen.idleUntil(() -> true);
    }

    @Test
    public void onDemandListPagesThroughItemsAndAlbumsAndMusicSwitchesLists() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // module 15405 holds 22 items: the first page shows 20, a pull brings the other two
        NewsListActivity news = open(NewsListActivity.class, fromHome(home, R.id.mRlHomeFive, NewsListActivity.class));
        RecyclerView items = loaded(news.getWindow().getDecorView());
        assertEquals(20, items.getAdapter().getItemCount());
        pullUp(news.findViewById(R.id.mRefreshLayout));
        assertTrue(Screen.idleUntil(() -> items.getAdapter().getItemCount() == 22));

        // the albums fit one page: a pull brings no more, and an album opens its episodes
        NewsListActivity albums = open(NewsListActivity.class, fromHome(home, R.id.mIvMiddleTwo, NewsListActivity.class));
        RecyclerView list = loaded(albums.getWindow().getDecorView());
        assertEquals(Arrays.asList("ᠤᠯᠠᠭᠠᠨ ᠡᠬᠡ ᠦᠯᠢᠭᠡᠷ", "ᠮᠣᠩᠭᠣᠯ ᠨᠣᠮ ᠦᠯᠢᠭᠡᠷ", "ᠠᠯᠲᠠᠨ ᠤᠯᠤᠰ ᠦᠯᠢᠭᠡᠷ", "ᠬᠥᠬᠡ ᠮᠠᠯᠴᠢᠨ ᠦᠯᠢᠭᠡᠷ"),
                Screen.texts(list));
        pullUp(albums.findViewById(R.id.mRefreshLayout));
        assertEquals(albums.getString(R.string.not_more_content), lastToast());
        assertEquals(4, list.getAdapter().getItemCount());
        click(list, 1, R.id.mRlContentItem);
        Intent album = next(DemandDetailsActivity.class);
        assertEquals(1014, album.getExtras().getInt("ItemID"));
        assertEquals(15496, album.getExtras().getInt("ModuleID"));
        assertEquals(0, album.getExtras().getInt("newsType", -1));

        // music: the video list first, the audio list after its tab
        MusicActivity music = open(MusicActivity.class, fromHome(home, R.id.mIvHomeVideoPic, MusicActivity.class));
        ViewPager pager = music.findViewById(R.id.mViewPager);
        List<Fragment> pages = music.getSupportFragmentManager().getFragments();
        assertEquals(Arrays.asList("ᠠᠯᠲᠠᠨ ᠠᠶᠠᠯᠭᠤ ᠳᠠᠭᠤ", "ᠬᠥᠬᠡ ᠴᠡᠴᠢᠭ ᠳᠠᠭᠤ", "ᠴᠠᠭᠠᠨ ᠭᠡᠷᠡᠯ ᠳᠠᠭᠤ", "ᠰᠢᠨᠡ ᠡᠭᠦᠯᠡ ᠳᠠᠭᠤ"),
                Screen.texts(loaded(pages.get(0).getView())));
        music.findViewById(R.id.mRlAudio).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("ᠮᠣᠩᠭᠣᠯ ᠰᠠᠯᠬᠢ ᠳᠠᠭᠤ", "ᠶᠡᠬᠡ ᠤᠰᠤ ᠳᠠᠭᠤ", "ᠰᠠᠶᠢᠬᠠᠨ ᠲᠡᠮᠡᠭᠡ ᠳᠠᠭᠤ", "ᠦᠨᠳᠦᠷ ᠣᠶᠤᠨ ᠳᠠᠭᠤ"),
                Screen.texts(loaded(pages.get(1).getView())));
        music.findViewById(R.id.mRlVideo).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void stripPlaysTheChosenItem() {
        // radio module 15499: audio
        ActivityController<BunchPlantingDetailsActivity> radioScreen =
                Robolectric.buildActivity(BunchPlantingDetailsActivity.class, details(15499, 1)).setup();
        BunchPlantingDetailsActivity radio = radioScreen.get();
        RecyclerView audios = loaded(radio.getWindow().getDecorView());
        assertEquals(Arrays.asList("ᠮᠣᠩᠭᠣᠯ ᠨᠤᠲᠤᠭ ᠳᠠᠭᠤ", "ᠠᠯᠲᠠᠨ ᠬᠡᠭᠡᠷᠡ ᠳᠠᠭᠤ", "ᠬᠥᠬᠡ ᠮᠣᠷᠢ ᠳᠠᠭᠤ", "ᠴᠠᠭᠠᠨ ᠭᠡᠷ ᠳᠠᠭᠤ"),
                Screen.texts(audios));
        String audioUrl = playable("http://video.media-site.example/Media/2024/05/a1002.mp3");
        click(audios, 1, R.id.mLlContentItem);
        assertTrue(Screen.idleUntil(() -> mPlayers.size() > 0 && last().isPlaying()));
        assertEquals(DataSource.toDataSource(audioUrl), shadowOf(last()).getDataSource());
        assertEquals(radio.getString(R.string.live_in_text), text(radio, R.id.mTvAudioTitle));
        radioScreen.pause().stop(); // leaving the screen ends the player and its progress timer

        // TV plate 15448: video
        BunchPlantingDetailsActivity tv = open(BunchPlantingDetailsActivity.class, details(15448, 0));
        RecyclerView videos = loaded(tv.getWindow().getDecorView());
        String videoUrl = playable("http://video.mediasite.example/Media/2024/05/v1053.mp4");
        click(videos, 2, R.id.mLlContentItem);
        NiceVideoPlayer player = tv.findViewById(R.id.mVideoPlayer);
        assertTrue(Screen.idleUntil(player::isPlaying));
        assertEquals(videoUrl, player.getUrl());
    }

    @Test
    public void albumListsItsEpisodesAndPlaysOne() {
        ActivityController<DemandDetailsActivity> audioScreen =
                Robolectric.buildActivity(DemandDetailsActivity.class, album(1014, 15496, 0)).setup();
        DemandDetailsActivity audioAlbum = audioScreen.get();
        RecyclerView episodes = loaded(audioAlbum.getWindow().getDecorView());
        assertEquals(Arrays.asList("ᠮᠣᠩᠭᠣᠯ ᠨᠣᠮ ᠦᠯᠢᠭᠡᠷ ᠑", "ᠮᠣᠩᠭᠣᠯ ᠨᠣᠮ ᠦᠯᠢᠭᠡᠷ ᠒", "ᠮᠣᠩᠭᠣᠯ ᠨᠣᠮ ᠦᠯᠢᠭᠡᠷ ᠓", "ᠮᠣᠩᠭᠣᠯ ᠨᠣᠮ ᠦᠯᠢᠭᠡᠷ ᠔"),
                Screen.texts(episodes));
        String audioUrl = playable("http://media.example/Media/album/1014_3.mp3");
        click(episodes, 2, R.id.mLlContentItem);
        assertTrue(Screen.idleUntil(() -> mPlayers.size() > 0 && last().isPlaying()));
        assertEquals(DataSource.toDataSource(audioUrl), shadowOf(last()).getDataSource());
        audioScreen.pause().stop(); // leaving the screen ends the player and its progress timer

        DemandDetailsActivity videoAlbum = open(DemandDetailsActivity.class, album(1043, 15503, 1));
        RecyclerView videos = loaded(videoAlbum.getWindow().getDecorView());
        assertEquals(3, videos.getAdapter().getItemCount());
        String videoUrl = playable("http://video.portal.example/Media/album/1043_1.mp4");
        click(videos, 0, R.id.mLlContentItem);
        NiceVideoPlayer player = videoAlbum.findViewById(R.id.mVideoPlayer);
        assertTrue(Screen.idleUntil(player::isPlaying));
        assertEquals(videoUrl, player.getUrl());
    }

    @Test
    public void listsStopAtTheirLastPageAndShowEmptyReplies() {
        // article list (23 items): the second page adds three, a further pull only toasts
        Intent section = new Intent(RuntimeEnvironment.getApplication(), NewsManagerActivity.class).putExtra("PID", 2811);
        NewsManagerActivity news = open(NewsManagerActivity.class, section);
        assertTrue(Screen.idleUntil(() -> news.getSupportFragmentManager().findFragmentByTag(page(0)) != null));
        View articlesPage = news.getSupportFragmentManager().findFragmentByTag(page(0)).getView();
        RecyclerView articles = loaded(articlesPage);
        TwinklingRefreshLayout articlesPull = articlesPage.findViewById(R.id.mRefreshLayout);
        pullUp(articlesPull);
        assertTrue(Screen.idleUntil(() -> articles.getAdapter().getItemCount() == 23));
        pullUp(articlesPull);
        assertEquals(news.getString(R.string.not_more_content), lastToast());
        assertEquals(23, articles.getAdapter().getItemCount());

        // the live list has no end check: past its last page the reply is empty and nothing repeats
        LiveBroadcastListActivity live = open(LiveBroadcastListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveBroadcastListActivity.class));
        RecyclerView streams = loaded(live.getWindow().getDecorView());
        Dialog firstLoad = ShadowDialog.getLatestDialog();
        pullUp(live.findViewById(R.id.mRefreshLayout));
        Dialog nextLoad = ShadowDialog.getLatestDialog();
        assertNotSame(firstLoad, nextLoad);
        assertTrue(Screen.idleUntil(() -> !nextLoad.isShowing()));
        assertEquals(4, new HashSet<>(Screen.texts(streams)).size());
        assertEquals(4, streams.getAdapter().getItemCount());
        assertEquals(View.GONE, live.findViewById(R.id.mRlEmptyContent).getVisibility());

        // an empty reply shows the empty view, and a pull only toasts
        NewsListActivity empty = open(NewsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class).putExtra("ModuleID", 15999));
        View emptyView = empty.findViewById(R.id.mRlEmptyContent);
        assertTrue(Screen.idleUntil(() -> emptyView.getVisibility() == View.VISIBLE));
        pullUp(empty.findViewById(R.id.mRefreshLayout));
        assertEquals(empty.getString(R.string.not_more_content), lastToast());
    }

    private MediaPlayer last() {
        return mPlayers.get(mPlayers.size() - 1);
    }

    /**
     * Scrolls the list to its end and pulls it up by hand, as a user asks for more.
     */
    private static void pullUp(TwinklingRefreshLayout layout) {
        ShadowToast.reset(); // a toast seen afterwards comes from this pull
        RecyclerView list = layout.findViewById(R.id.mRecyclerView);
        if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        Screen.idleUntil(() -> !list.canScrollVertically(1));
        float density = layout.getResources().getDisplayMetrics().density;
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        long down = SystemClock.uptimeMillis();
        touch(layout, down, MotionEvent.ACTION_DOWN, x, y);
        touch(layout, down, MotionEvent.ACTION_MOVE, x, y - 30 * density);
        touch(layout, down, MotionEvent.ACTION_MOVE, x, y - 200 * density);
        touch(layout, down, MotionEvent.ACTION_UP, x, y - 200 * density);
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String lastToast() {
        assertNotNull(ShadowToast.getLatestToast());
        return ((MongolianTextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mTvToastMsg)).getText().toString();
    }

    private static String playable(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return url;
    }

    private static Intent details(int moduleId, int newsType) {
        return new Intent(RuntimeEnvironment.getApplication(), BunchPlantingDetailsActivity.class)
                .putExtra("ModuleID", moduleId).putExtra("newsType", newsType);
    }

    private static Intent album(int itemId, int moduleId, int newsType) {
        return new Intent(RuntimeEnvironment.getApplication(), DemandDetailsActivity.class)
                .putExtra("ItemID", itemId).putExtra("ModuleID", moduleId).putExtra("newsType", newsType);
    }

    private static String page(int position) {
        return "android:switcher:" + R.id.mViewPager + ":" + position;
    }

    private static Intent fromHome(HomeActivity home, int tile, Class<?> expected) {
        home.findViewById(tile).performClick();
        return next(expected);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list under the given view, once it shows its rows. */
    private static RecyclerView loaded(View root) {
        assertTrue(Screen.idleUntil(() -> root.findViewById(R.id.mRecyclerView) != null
                && ((RecyclerView) root.findViewById(R.id.mRecyclerView)).getChildCount() > 0));
        return root.findViewById(R.id.mRecyclerView);
    }

    private static void click(RecyclerView list, int position, int viewId) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    private static Intent next(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((MongolianTextView) activity.findViewById(id)).getText().toString();
    }
}

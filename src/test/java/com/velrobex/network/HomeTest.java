/*
 * Robolectric tests of HomeActivity, which setUp builds and fully starts anew for each test. Pages
 * are found by fragment type with fragment(), which fails with an AssertionError when no such
 * fragment exists. Tests wait with Screen.idleUntil until a list has both an adapter and at least
 * one laid-out child before reading rows, then click into them and check the intent that was
 * started. The tab, Back and service-link tests act on mHome directly; the recreate test swaps
 * mHome for the recreated instance so fragment() searches the new one.
 */
package com.velrobex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.velrobex.network.activity.HomeActivity;
import com.velrobex.network.activity.LoginActivity;
import com.velrobex.network.activity.NewsDetailsActivity;
import com.velrobex.network.bean.HomePageBean;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.fragment.HomeFragment;
import com.velrobex.network.fragment.LiveFragment;
import com.velrobex.network.fragment.ServiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen: its pages filled from the server, its bottom tabs, a service link and the back-twice exit.
 */
public class HomeTest extends BackendTestBase {

    /**
     * Set by setUp, and replaced in the recreate test so fragment() looks in the current activity.
     */
    private HomeActivity mHome;

    @Before
    public void setUp() {
        mHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void homeFillsFromServerAndTabsSwitchPages() {
        View page = fragment(HomeFragment.class).getView();
        ViewPager banner = page.findViewById(R.id.mViewPager);
        RecyclerView strip = page.findViewById(R.id.mRvAboutContainer);
        // Both conditions are needed: the adapter can still be null, and getChildAt(0) below needs
        // a laid-out row.
        assertTrue(Screen.idleUntil(() -> strip.getAdapter() != null && strip.getChildCount() > 0));
        assertEquals(4, banner.getAdapter().getCount());
        assertTrue(Screen.texts(page).contains("ᠬᠠᠭᠤᠴᠢᠨ ᠰᠡᠳᠬᠢᠯ ᠰᠣᠨᠢᠨ")); // banner item 1075
        assertEquals(4, strip.getAdapter().getItemCount());
        // The click goes to the image inside the first strip row, which opens that item's article.
        strip.getChildAt(0).findViewById(R.id.mImageView).performClick();
        Intent article = Screen.next(NewsDetailsActivity.class);
        NewsDetailsParcelable item = article.getParcelableExtra("newsDetailsKey");
        assertEquals(1098, item.getNewsId()); // first of module 16102

        ViewPager pages = mHome.findViewById(R.id.mViewPager);
        // Service, Live and Home tabs move the pager to 1, 2 and 0.
        mHome.findViewById(R.id.mRlService).performClick();
        assertEquals(1, pages.getCurrentItem());
        mHome.findViewById(R.id.mRlLive).performClick();
        assertEquals(2, pages.getCurrentItem());
        mHome.findViewById(R.id.mRlHome).performClick();
        assertEquals(0, pages.getCurrentItem());
        // logged out: Mine opens the log-in screen and the pages stay
        mHome.findViewById(R.id.mRlMine).performClick();
        Screen.next(LoginActivity.class);
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void serviceLinkOpensInBrowser() {
        mHome.findViewById(R.id.mRlService).performClick();
        RecyclerView list = fragment(ServiceFragment.class).getView().findViewById(R.id.mRecyclerView);
        assertTrue(Screen.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0));
        assertEquals(5, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.mRlContentItem).performClick();
        Intent intent = shadowOf(mHome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://www.media-portal.example/links/weather.html"), intent.getData());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        // The first Back only shows the text_exit toast.
        mHome.onBackPressed();
        assertEquals(mHome.getString(R.string.text_exit), Screen.toast());
        assertFalse(mHome.isFinishing());

        // the app reads the wall clock: a second Back after more than 2 s only warns again
        Thread.sleep(2100);
        // Clears the first toast so Screen.toast reads only the one shown by the next Back.
        ShadowToast.reset();
        mHome.onBackPressed();
        assertEquals(mHome.getString(R.string.text_exit), Screen.toast());
        assertFalse(mHome.isFinishing());

        // This Back comes within two seconds of the previous one, so the activity finishes.
        mHome.onBackPressed();
        assertTrue(mHome.isFinishing());
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        // Searches only the activity's own fragments, not child fragments, and returns the first
        // instance of the type.
        for (Fragment fragment : mHome.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void serviceLinkThatNoAppOpensLeavesTheAppRunning() {
        // as on a device with no browser: starting an activity that nothing handles throws
        shadowOf(mHome.getApplication()).checkActivities(true);
        mHome.findViewById(R.id.mRlService).performClick();
        RecyclerView list = fragment(ServiceFragment.class).getView().findViewById(R.id.mRecyclerView);
        assertTrue(Screen.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.mRlContentItem).performClick();
        // Nothing is recorded as started and the activity is not finishing: the failed start is
        // absorbed.
        assertNull(shadowOf(mHome).getNextStartedActivity());
        assertFalse(mHome.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recreatedHomeKeepsBannerAndLiveListsAndABannerLinkWithoutIdsOpensNothing() throws Exception {
        // A separate controller is needed because recreate acts on the controller.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        Screen.settle();
        screen.recreate(); // a turn of the phone restores the banner's and the live tab's pages
        // After recreate the controller returns the new activity instance.
        mHome = screen.get();
        ViewPager banner = fragment(HomeFragment.class).getView().findViewById(R.id.mViewPager);
        assertTrue(Screen.idleUntil(() -> Screen.texts(banner).contains("ᠬᠠᠭᠤᠴᠢᠨ ᠰᠡᠳᠬᠢᠯ ᠰᠣᠨᠢᠨ")));
        // The live tab's pages are child fragments of LiveFragment; its first page lists three
        // live items.
        List<Fragment> lives = fragment(LiveFragment.class).getChildFragmentManager().getFragments();
        assertEquals(Arrays.asList("ᠮᠣᠩᠭᠣᠯ ᠳᠦᠷᠰ", "ᠰᠣᠶᠣᠯ ᠳᠦᠷᠰ", "ᠨᠤᠲᠤᠭ ᠳᠦᠷᠰ"), Screen.texts(Screen.loaded(lives.get(0).getView())));

        // a tap on the banner opens its item; once its link lacks the ids, it opens nothing
        tap(banner);
        Screen.next(NewsDetailsActivity.class);
        // The slide list is private, so it is read by reflection, and the entry at the banner's
        // current item is the slide the tap hits.
        Field slides = HomeFragment.class.getDeclaredField("mkWheelPlantingList");
        slides.setAccessible(true);
        ((List<HomePageBean.RollPicsBean.MkContentsBean>) slides.get(fragment(HomeFragment.class)))
                .get(banner.getCurrentItem()).setMk_URL("http://www.media-portal.example/mdls/am/m_amview.aspx");
        // The same tap now starts nothing.
        tap(banner);
        assertNull(shadowOf(mHome).getNextStartedActivity());
    }

    private static void tap(View view) {
        // Down and up share one timestamp at (20, 20) inside the view, so they read as a tap.
        long now = SystemClock.uptimeMillis();
        Screen.touch(view, now, MotionEvent.ACTION_DOWN, 20, 20);
        Screen.touch(view, now, MotionEvent.ACTION_UP, 20, 20);
    }
}

/*
 * Tests the app update flow against the shared backend: once the home page's update check is
 * answered it shows a dialog, and confirming downloads the APK into the app's private files folder
 * behind a progress dialog, then starts the installer with a FileProvider content URI. The dialog
 * tests look dialogs up through ShadowDialog by a view id they hold and wait with
 * Screen.idleUntil. The downloaded bytes are compared with the stub file the backend serves. The
 * FileProvider's static roots cache is cleared before each test. The cancel test points the proxy
 * port at a local server that holds the APK back, and restores the backend's port afterwards.
 */
package com.velrobex.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;

import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;
import com.velrobex.network.activity.HomeActivity;
import com.velrobex.network.service.UpdateService;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The app update: the home page's dialog with UpdateUtils, and UpdateService.installApk.
 */
public class UpdateTest extends BackendTestBase {
    /**
     * Requests go through the proxy named by http.proxyPort, so the host only has to match the
     * path the served side answers, /download/radio.apk.
     */
    private static final String APK_URL = "http://www.media-portal.example/download/radio.apk";
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /**
     * The installer must get this content URI rather than a file path, so it reads the APK through
     * the FileProvider.
     */
    private static final Uri APK_CONTENT = Uri.parse("content://com.velrobex.network.fileprovider/eeds_download/radio.apk");

    @Test
    public void newerVersionDownloadsWithProgressAndInstalls() throws IOException {
        // Granting storage first makes confirm start the download at once instead of the
        // permission request that the second test covers.
        grantStorage();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog update = showUpdateDialog(home);
        MongolianTextView msg = update.findViewById(R.id.mTvMsg);
        assertEquals(home.getString(R.string.update_msg), msg.getText().toString());

        update.findViewById(R.id.mRlConfirm).performClick();
        assertFalse(update.isShowing());
        // The installer start comes only after the download ends, so this waits for the whole
        // download, within idleUntil's ten seconds.
        assertTrue(Screen.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        // The dismissed progress dialog is still found among the shown dialogs, which lets the
        // test read its final progress of 100.
        Dialog progress = dialogWith(R.id.mProgress);
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.mProgress)).getProgress());
        assertFalse(progress.isShowing());

        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        assertEquals(APK_CONTENT, install.getData());
        // Without the read grant bit the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Byte-for-byte equality with the stub file shows the whole APK arrived.
        assertArrayEquals(served(), Files.readAllBytes(downloaded().toPath()));
        // kept in the app's own folder, not on shared storage where another app could replace it
        assertFalse(new File(Environment.getExternalStorageDirectory(), "eedsDownload/radio.apk").exists());
    }

    @Test
    public void withoutStorageConfirmOpensSettingsAndDownloadsNothing() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        showUpdateDialog(home).findViewById(R.id.mRlConfirm).performClick();
        // One idle delivers the permission request that the confirm click posted.
        shadowOf(Looper.getMainLooper()).idle();
        // the system asks the user, who refuses
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        String[] asked = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Answers with the same names and a denial for each, as when the user refuses every one.
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denials(asked.length)));
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen must open on this app's own details page.
        assertEquals("package:com.velrobex.network", settings.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        // No progress dialog was ever shown, so no download began.
        assertNull(dialogWith(R.id.mProgress));
        assertFalse(downloaded().exists());
    }

    @Test
    public void updateServiceDownloadsWithNotificationAndStartsInstaller() throws IOException {
        grantStorage();
        // A plain Activity is enough as the context handed to installApk; the home page plays no
        // part here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        service.installApk(activity, APK_URL);
        assertTrue(Screen.idleUntil(() -> shadowOf(service).peekNextStartedActivity() != null));

        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        assertEquals(APK_CONTENT, install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(served(), Files.readAllBytes(downloaded().toPath()));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is looked up by the id 3 under which the service posts it.
        Notification notification = shadowOf(manager).getNotification(3);
        assertNotNull(notification);
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals("下载完成", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Tapping the finished notification opens the same APK URI as the installer intent.
        assertEquals(install.getData(), shadowOf(notification.contentIntent).getSavedIntent().getData());
    }

    /**
     * Results match the asked names one for one, each denied; a count of zero gives an empty
     * array.
     */
    private static int[] denials(int count) {
        int[] results = new int[count];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        return results;
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Waits until a shown dialog holds the confirm button, which happens once the home page's
     * update reply is handled.
     */
    private static Dialog showUpdateDialog(HomeActivity home) {
        assertTrue(Screen.idleUntil(() -> dialogWith(R.id.mRlConfirm) != null));
        Dialog update = dialogWith(R.id.mRlConfirm);
        assertTrue(update.isShowing());
        return update;
    }

    /**
     * Returns the first recorded dialog that holds the view, dismissed or not, or null when none
     * does.
     */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * The files folder is per test, so a file here can only come from this test's download.
     */
    private static File downloaded() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "eedsDownload/radio.apk");
    }

    private static byte[] served() throws IOException {
        // Relative to the directory the tests run in.
        return Files.readAllBytes(Paths.get("stubs/backend/data/download/radio.apk"));
    }

    /**
     * FileProvider keeps the roots it read in a static cache, and each test has its own files folder.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a private static field, reachable only by reflection.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void cancelOnTheProgressDialogStopsTheDownloadAndInstallsNothing() throws Exception {
        grantStorage();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog update = showUpdateDialog(home);
        // The update check's reply is handled before the proxy changes, so only the download
        // reaches the held server.
        Screen.settle();
        // a server that holds the APK back until the user has tapped cancel
        CountDownLatch cancelled = new CountDownLatch(1);
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler waits up to ten seconds for the cancel, then tries to send the APK; a
        // failure because the app hung up is ignored.
        held.createContext("/download/radio.apk", exchange -> {
            try {
                cancelled.await(10, TimeUnit.SECONDS);
                byte[] apk = served();
                exchange.sendResponseHeaders(200, apk.length);
                exchange.getResponseBody().write(apk);
            } catch (Exception hungUp) {
                // the app closed the connection
            } finally {
                exchange.close();
            }
        });
        held.start();
        // A pooled connection would keep going to the backend's port, so each is dropped before
        // the switch.
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        System.setProperty("http.proxyPort", String.valueOf(held.getAddress().getPort()));
        try {
            update.findViewById(R.id.mRlConfirm).performClick();
            assertTrue(Screen.idleUntil(() -> dialogWith(R.id.mProgress) != null));
            Dialog progress = dialogWith(R.id.mProgress);
            // Cancel is tapped while the server still holds the reply, so the download cannot have
            // finished.
            progress.findViewById(R.id.mRlCancel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(progress.isShowing());
        } finally {
            // The backend's port is restored even when an assertion fails, so later tests reach it
            // again.
            System.setProperty("http.proxyPort", String.valueOf(BackendServer.shared().port()));
            // Releasing the latch lets the held handler end instead of waiting out its ten
            // seconds.
            cancelled.countDown();
        }
        // Settling first lets the cancelled call finish before the server stops.
        Screen.settle();
        held.stop(0);
        // No installer was started and no file written, so cancel left nothing behind.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(downloaded().exists());
    }
}

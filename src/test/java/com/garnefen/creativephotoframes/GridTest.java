/*
 * Drives the pack grid behind the home screen's ll_MagicEffect button under Robolectric, checking
 * previews, queued downloads, the unzip step and what happens when a pack is already on storage.
 * Pack zips and previews come from the stubs/content-server folder, relative to the working
 * directory. They are either served by a local HttpServer or copied into the destination that the
 * shadow DownloadManager reports. finish plays the end of one download: it copies a zip, sets the
 * status, broadcasts ACTION_DOWNLOAD_COMPLETE and idles the main looper. openGrid must run before
 * cell, tapPack, manager or finish, because it sets activity and grid.
 */
package com.garnefen.creativephotoframes;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garnefen.creativephotoframes.ac12v.mulper;
import com.garnefen.creativephotoframes.in32sq.MainFragment;
import com.garnefen.creativephotoframes.in32sq.ShimmerPreviewFragment;
import com.garnefen.creativephotoframes.ut44sl.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Packs in assets/packs.txt: 0 "Gold Frame", 1 "Heart", 2 "Blue Sky". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Android9Host.Request.class, Android9Host.Decoder.class})
public class GridTest {
    // Mirrors the server's layout, with frames/<pack>/<pack>.zip and frames/<pack>/small.jpg
    // beneath it.
    static final String SERVER = "stubs/content-server/";
    mulper activity;
    RecyclerView grid;

    // Runs before each test because each test gets its own external storage directory, while the
    // static field keeps whatever value it already holds.
    @Before
    public void storage() throws Exception {
        // ShimmerPreviewFragment.path was set from the first test's external storage; this test's
        // is another.
        Field path = ShimmerPreviewFragment.class.getDeclaredField("path");
        // The null target in the next call only works because the field is static; setAccessible
        // lets the write past the field's declared access.
        path.setAccessible(true);
        path.set(null, Environment.getExternalStorageDirectory().toString());
    }

    // The grid is the recycler_view of the screen that HomeTest shows ll_MagicEffect opening.
    void openGrid() {
        activity = HomeTest.start();
        HomeTest.tap(activity, R.id.ll_MagicEffect);
        grid = activity.findViewById(R.id.recycler_view);
    }

    // findViewHolderForAdapterPosition returns null for a position with no bound holder, so asking
    // for a cell that is not laid out throws NullPointerException here.
    View cell(int position, int id) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    // Idling the main looper after the click runs the work the click posted before the test
    // asserts.
    void tapPack(int position) {
        cell(position, R.id.ThemePreviewImage).performClick();
        shadowOf(getMainLooper()).idle();
    }

    // Puts a pack on storage the way a finished download does, unzipping straight into the
    // SDCardPath folder; the tests then treat the pack as present.
    static void onStorage(String pack) throws IOException {
        Utils.unzip(new File(SERVER + "frames/" + pack + "/" + pack + ".zip"),
                Environment.getExternalStorageDirectory() + Utils.SDCardPath);
    }

    // The shadow records every enqueued request, with ids starting at 0 in enqueue order, which is
    // how the tests index them.
    ShadowDownloadManager manager() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Plays the DownloadManager's part: the download ends with status, then the broadcast. */
    void finish(long id, int status, String pack) throws IOException {
        // With a null pack nothing is copied, so the destination holds whatever the test placed
        // there, or nothing.
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager().getRequest(id));
        if (pack != null)
            Files.copy(Paths.get(SERVER + "frames/" + pack + "/" + pack + ".zip"), Paths.get(request.getDestination().getPath()));
        // The status is set before the broadcast so the app's receiver sees it when it handles the
        // completion.
        request.setStatus(status);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(getMainLooper()).idle();
    }

    // True while any receiver is registered for ACTION_DOWNLOAD_COMPLETE; the tests use this to
    // see the app unregister once its queue is empty.
    boolean receiving() {
        return !shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty();
    }

    // Heart is unzipped before the grid opens, so cell 1 shows a local preview with no download
    // icon, while Gold Frame in cell 0 is fetched from the server.
    @Test
    public void gridShowsLocalPreviewsAndServerPreviews() throws Exception {
        final List<String> asked = new ArrayList<String>();
        // Port 0 lets the system pick a free port; the preference written below uses the port
        // actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // getPath returns the decoded path, so the %20 in a request becomes a space that
            // matches the folder name on disk.
            byte[] body = Files.readAllBytes(Paths.get(SERVER + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The file name and key match AppPrefs. commit writes synchronously, so the value is
            // in place before the grid reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("ap74sf", 0).edit()
                    .putString("ALLDataURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
            onStorage("Heart");
            openGrid();
            assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(3, grid.getAdapter().getItemCount());
            assertEquals(View.GONE, cell(1, R.id.download_icon).getVisibility());
            assertNotNull(((ImageView) cell(1, R.id.ThemePreviewImage)).getDrawable());
            assertEquals(View.VISIBLE, cell(0, R.id.download_icon).getVisibility());
            ImageView remote = (ImageView) cell(0, R.id.ThemePreviewImage);
            // The remote preview loads off the main thread, so this waits up to 40 rounds of 50
            // ms, about 2 s of real time, each round also advancing the looper by 250 ms.
            for (int i = 0; i < 40 && remote.getDrawable() == null; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            }
            assertNotNull(remote.getDrawable());
            assertTrue(asked.contains("/frames/Gold Frame/small.jpg"));
        } finally {
            server.stop(0);
        }
    }

    // Tapping two packs enqueues only one request; the second waits until the first ends.
    @Test
    public void tappedPacksDownloadOneAtATimeAndUnzip() throws Exception {
        openGrid();
        tapPack(0);
        tapPack(2);
        assertEquals(1, manager().getRequestCount());
        // No ALLDataURL is stored in this test, so the base comes from AppPrefs's resource
        // fallback; the spaces in the pack name are percent-encoded in the URI.
        assertEquals("http://127.0.0.1:8000/frames/Gold%20Frame/Gold%20Frame.zip",
                shadowOf(manager().getRequest(0)).getUri().toString());
        // The queued pack already shows its progress view before its own request exists.
        assertEquals(View.VISIBLE, cell(2, R.id.LL_Progress).getVisibility());

        finish(0, DownloadManager.STATUS_SUCCESSFUL, "Gold Frame");
        assertTrue(Utils.isFileFound("Gold Frame", "preview.jpg"));
        // SDCardPath "/CreativePhotoFrames/" + CategoryName "" + "temp/" gives this folder; the
        // downloaded zip is gone once it has been unzipped.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "CreativePhotoFrames/temp/Gold Frame.zip").exists());
        // The second request, id 1, is enqueued only after the first one finishes.
        assertEquals(2, manager().getRequestCount());
        assertTrue(receiving());

        finish(1, DownloadManager.STATUS_SUCCESSFUL, "Blue Sky");
        assertTrue(Utils.isFileFound("Blue Sky", "preview.jpg"));
        assertFalse(receiving());
        assertEquals(View.GONE, cell(2, R.id.LL_Progress).getVisibility());
        assertEquals(View.GONE, cell(2, R.id.download_icon).getVisibility());
    }

    // Neither a failed status nor a file that is not a zip stalls the queue: each one hides its
    // pack's progress view and lets the next request go out.
    @Test
    public void failedOrUnreadableDownloadLeavesTheQueue() throws Exception {
        openGrid();
        tapPack(1);
        tapPack(2);
        finish(0, DownloadManager.STATUS_FAILED, null);
        assertFalse(Utils.isFileFound("Heart", "preview.jpg"));
        assertEquals(View.GONE, cell(1, R.id.LL_Progress).getVisibility());
        assertEquals(2, manager().getRequestCount());
        // Blue Sky's download holds a picture, not a zip, so unzip throws.
        Files.copy(Paths.get(SERVER + "frames/Heart/small.jpg"), Paths.get(shadowOf(manager().getRequest(1)).getDestination().getPath()));
        finish(1, DownloadManager.STATUS_SUCCESSFUL, null);
        assertEquals(View.GONE, cell(2, R.id.LL_Progress).getVisibility());
        assertFalse(receiving());
        // After the failure Heart is not treated as present, so tapping it again enqueues a third
        // request.
        tapPack(1);
        assertEquals(3, manager().getRequestCount());
    }

    // With Blue Sky already on storage, the tap opens an image picker instead of enqueuing a
    // download, and stores the pack name under the key that AppPrefs.setPipName writes.
    @Test
    public void packOnStoragePicksPicturesForIt() throws Exception {
        onStorage("Blue Sky");
        openGrid();
        tapPack(2);
        assertEquals(1, mulper.Cat);
        assertEquals(1, mulper.counter);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals("Blue Sky", RuntimeEnvironment.getApplication().getSharedPreferences("ap74sf", 0).getString("PipName", null));
    }

    @Test
    public void addButtonReturnsHome() {
        openGrid();
        HomeTest.tap(activity, R.id.imgButtonAdd);
        assertTrue(HomeTest.shown(activity) instanceof MainFragment);
    }

    @Test
    public void unzipMakesFoldersAndRefusesABadZip() throws Exception {
        File zip = new File(Environment.getExternalStorageDirectory(), "nested.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // The trailing slash makes ZipEntry.isDirectory true, so unzip takes its mkdirs branch.
        out.putNextEntry(new ZipEntry("a/empty/"));
        // No entry exists for "a/b/", so unzip has to create that folder through
        // getParentFile().mkdirs().
        out.putNextEntry(new ZipEntry("a/b/c.txt"));
        out.write('x');
        out.close();
        File target = new File(Environment.getExternalStorageDirectory(), "out");
        Utils.unzip(zip, target.getPath());
        assertTrue(new File(target, "a/empty").isDirectory());
        assertEquals(1, new File(target, "a/b/c.txt").length());
        try {
            // A JPEG has no zip directory, so the ZipFile constructor throws an IOException
            // (ZipException is a subclass) before any entry is read.
            Utils.unzip(new File(SERVER + "frames/Heart/small.jpg"), target.getPath());
            fail();
        } catch (IOException expected) {
        }
    }
}

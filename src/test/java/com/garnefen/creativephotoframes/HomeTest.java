/*
 * Checks mulper's home screen and where each of its buttons leads, using the same shadows as
 * GridTest. start, tap and shown are static helpers that GridTest reuses. start runs the activity
 * through setup, tap clicks a view and drains the main looper, and shown returns the fragment
 * currently in MainContainer. Fragment changes and started intents are checked only after tap has
 * idled the looper, because clicks post their work to it. Common.withoutBannersArrayList is static
 * and shared, so it is emptied after each test; otherwise an entry added in one test would change
 * the More Apps path in another.
 */
package com.garnefen.creativephotoframes;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.garnefen.creativephotoframes.ac12v.mulper;
import com.garnefen.creativephotoframes.ac12v.vgal;
import com.garnefen.creativephotoframes.exit.SettingActivity;
import com.garnefen.creativephotoframes.exit.services.Common;
import com.garnefen.creativephotoframes.in32sq.MainFragment;
import com.garnefen.creativephotoframes.in32sq.PrivacyPolicyFragment;
import com.garnefen.creativephotoframes.in32sq.ShimmerPreviewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Android9Host.Request.class, Android9Host.Decoder.class})
public class HomeTest {

    // setup takes the activity through create, start, postCreate, resume and visible, so its views
    // are attached and laid out when it returns.
    static mulper start() {
        return Robolectric.buildActivity(mulper.class).setup().get();
    }

    static void tap(mulper activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    // Returns Object because callers only test the result with instanceof.
    static Object shown(mulper activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    @After
    public void emptyLists() {
        Common.withoutBannersArrayList.clear();
    }

    @Test
    public void startShowsHomeSizedFromDisplay() {
        mulper activity = start();
        assertTrue(shown(activity) instanceof MainFragment);
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        assertEquals(30 * height / 100, activity.findViewById(R.id.ic_logo).getLayoutParams().width);
        View magic = activity.findViewById(R.id.ll_MagicEffect), editor = activity.findViewById(R.id.ll_PhotoEditor);
        // The three buttons sit left to right in one row without overlapping.
        assertTrue(magic.getRight() <= editor.getLeft() && editor.getRight() <= activity.findViewById(R.id.ll_PhotoFilter).getLeft());
    }

    @Test
    public void magicEffectAndPrivacyOpenOnTheBackStack() {
        mulper activity = start();
        tap(activity, R.id.ll_MagicEffect);
        assertTrue(shown(activity) instanceof ShimmerPreviewFragment);
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        tap(activity, R.id.ic_privacy);
        assertTrue(shown(activity) instanceof PrivacyPolicyFragment);
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MainFragment);
    }

    @Test
    public void editorAndFilterPickPictures() {
        mulper activity = start();
        tap(activity, R.id.ll_PhotoEditor);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4, mulper.counter);
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        tap(activity, R.id.ll_PhotoFilter);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, mulper.counter);
        assertEquals(3, pick.requestCode);
        // The default of true makes a missing extra fail the check, not pass it.
        assertTrue(!pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
    }

    @Test
    public void rateMeOpensTheStorePage() {
        mulper activity = start();
        tap(activity, R.id.txtRateMe);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The id in the store URL is the package name that Utils.ratingDialog reads from the
        // activity.
        assertEquals("market://details?id=com.garnefen.creativephotoframes",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void myWorkShowsTheSavedPictures() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "CreativePhotoFrames/My Work");
        mulper activity = start();
        tap(activity, R.id.ic_MyWork);
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        vgal gallery = Robolectric.buildActivity(vgal.class, intent).setup().get();
        assertEquals(0, ((GridView) gallery.findViewById(R.id.gridMyWork)).getAdapter().getCount());
        folder.mkdirs();
        Files.copy(Paths.get("stubs/content-server/frames/Heart/small.jpg"), new File(folder, "frame1.jpg").toPath());
        gallery = Robolectric.buildActivity(vgal.class, intent).setup().get();
        assertEquals(1, ((GridView) gallery.findViewById(R.id.gridMyWork)).getAdapter().getCount());
    }

    @Test
    public void moreAppsWithoutEntriesOpensThePublishersPage() {
        mulper activity = start();
        tap(activity, R.id.ic_MoreApp);
        assertEquals("market://search?q=pub:Garnefen", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsWithEntriesListsThem() {
        Common.withoutBannersArrayList.add("com.example.frames");
        mulper activity = start();
        tap(activity, R.id.ic_MoreApp);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("OnClick", intent.getStringExtra("Exit Dialog"));
        assertEquals(R.anim.right_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        SettingActivity list = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ListView view = list.getListView();
        shadowOf(view).performItemClick(0);
        assertEquals("market://details?id=com.example.frames", shadowOf(list).getNextStartedActivity().getDataString());
    }
}

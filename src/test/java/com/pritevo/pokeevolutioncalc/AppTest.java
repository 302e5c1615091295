/*
 * Checks MainActivity end to end under Robolectric: the drawer rows and what tapping them does,
 * the screen name reported to the analytics tracker, the rate prompt and its stored flags, the
 * gate on starting UpdateService, and the dialog shown when the toolbar fails. Each test launches
 * through AppTestBase, whose @Before resets the activity's static screen and the DBManager
 * singleton. Several launches within one test share the same preferences, which is how the later
 * launches see what the earlier ones stored.
 */
package com.pritevo.pokeevolutioncalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.pritevo.pokeevolutioncalc.gui.NavItemModel;
import com.pritevo.pokeevolutioncalc.utils.UpdateService;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AppTest extends AppTestBase {

    /**
     * This is the same preferences file UpdateService writes altAds to; the rate prompt's firstday
     * and notRated values live here as well.
     */
    private SharedPreferences premium() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("premium", 0);
    }

    @Test
    public void startsWithDrawerEvolutionScreenAndBanner() {
        launch();
        assertEquals("Evolution", activity.getTitle().toString());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Row 0 is the header model, whose title is the empty string.
        String[] rows = {"", "Evolution", "Upgrade", "Lucky Egg", "Weakness", "About"};
        assertEquals(rows.length, drawer.getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((NavItemModel) drawer.getItemAtPosition(i)).getTitle());
        }
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof EvoFragment);
        // &cd is the screen-name field the tracker holds after the activity reports a screen.
        assertEquals("Evolution", ((GoogleAnalyticsTrack) activity.getApplication())
                .getTracker(GoogleAnalyticsTrack.TrackerName.APP_TRACKER).get("&cd"));
        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.adcontainer);
        // No altAds flag is stored at this point, so the ad container's first child is an AdView.
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void drawerRowsSwapScreensAndReportThem() {
        launch();
        Class<?>[] screens = {UpgradeFragment.class, LuckyEggFragment.class, WeaknessFragment.class};
        String[] titles = {"Upgrade", "Lucky Egg", "Weakness"};
        // The Lucky Egg screen is reported as Egg, so its reported name differs from its title.
        String[] reported = {"Upgrade", "Egg", "Weakness"};
        // Drawer rows 2 to 4 map to index row - 2 of the three arrays above.
        for (int row = 2; row <= 4; row++) {
            drawerRow(row);
            assertEquals(screens[row - 2], activity.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
            assertEquals(titles[row - 2], activity.getTitle().toString());
            assertEquals(reported[row - 2], ((GoogleAnalyticsTrack) activity.getApplication())
                    .getTracker(GoogleAnalyticsTrack.TrackerName.APP_TRACKER).get("&cd"));
        }
        // Tapping the header row changes neither the screen nor the title, so Weakness stays.
        drawerRow(0);
        assertEquals("Weakness", activity.getTitle().toString());

        // The About row opens a dialog over the current screen without swapping the screen or the
        // title.
        drawerRow(5);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About", shadowOf(about).getTitle().toString());
        assertEquals("Weakness", activity.getTitle().toString());
        about.dismiss();

        // An open search dialog closes on pause, and the chosen screen comes back on resume.
        ((SearchableSpinner) screen().findViewById(R.id.spinner)).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.pause();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.resume();
        idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof WeaknessFragment);
    }

    @Test
    public void ratePromptFromTheThirdDayUntilAnswered() {
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The first launch stores firstday more than a day after now, so no prompt shows yet.
        assertTrue(premium().getLong("firstday", 0) > System.currentTimeMillis() + 86400000L);

        // Both buttons count as an answer. Each one clears notRated, and the next launch shows no
        // prompt.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // Moving firstday into the past and setting notRated back to true makes the next
            // launch prompt again.
            premium().edit().putLong("firstday", System.currentTimeMillis() - 1000).putBoolean("notRated", true).apply();
            // The reset clears the last dialog, so getLatestAlertDialog sees only dialogs from the
            // next launch.
            ShadowAlertDialog.reset();
            launch();
            AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Rate this app", shadowOf(rate).getTitle().toString());
            rate.getButton(button).performClick();
            idle();
            assertFalse(premium().getBoolean("notRated", true));
            ShadowAlertDialog.reset();
            launch();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        // The first activity started during the loop is the store page for the app's own package.
        assertEquals("market://details?id=com.pritevo.pokeevolutioncalc",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateServiceStartsAtMostEvery12Hours() {
        Application app = RuntimeEnvironment.getApplication();
        launch();
        // The first launch starts UpdateService. Reading it here removes it from the
        // started-service queue, so the null below means the second launch, moments later, started
        // none.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        launch();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** A device whose AppCompat toolbar fails to load, as the app's error dialog describes. */
    public static class ToolbarFailingDevice extends MainActivity {
        @Override
        public void setSupportActionBar(Toolbar toolbar) {
            // MainActivity calls setSupportActionBar while it is created. It has to catch this
            // error and show its dialog, or setup() below would throw.
            throw new NoClassDefFoundError("android.support.v7.internal.view.menu.MenuBuilder");
        }
    }

    @Test
    public void toolbarErrorShowsADialogWhoseOkCloses() {
        MainActivity broken = Robolectric.buildActivity(ToolbarFailingDevice.class).setup().get();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error initializing Toolbar", shadowOf(error).getTitle().toString());
        // Pressing OK finishes the activity rather than leaving it open without a toolbar.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(broken.isFinishing());
    }
}

package com.pritevo.pokeevolutioncalc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritevo.pokeevolutioncalc.utils.DBManager;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a phone would and acts on it as a user would: picks a monster through the
 * spinner's search dialog, taps drawer rows, types text.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** A new process: the app's static state starts over, as it does on a phone. */
    @Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field screen = MainActivity.class.getDeclaredField("current_fragment");
        screen.setAccessible(true);
        screen.setInt(null, 1);
        java.lang.reflect.Field db = DBManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void drawerRow(int position) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        shadowOf(drawer).performItemClick(position);
        idle();
    }

    protected View screen() {
        return ((ViewGroup) activity.findViewById(R.id.content_frame)).getChildAt(0);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        idle();
    }

    /** Taps the spinner, types the name into the search field and taps the first match. */
    protected void pick(SearchableSpinner spinner, String name) {
        assertTrue(spinner.performClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) content.getChildAt(0)).setText(name);
        ListView list = (ListView) content.getChildAt(1);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        idle();
    }
}

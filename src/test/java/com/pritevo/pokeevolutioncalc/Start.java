/*
 * Prints the visible part of the content frame depth first: a spinner's selected item in brackets,
 * a text view's text, or, when that text is empty, its hint in parentheses. The drawer titles and
 * the activity title come first. Nothing is asserted, so the test passes unless a step throws.
 */
package com.pritevo.pokeevolutioncalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pritevo.pokeevolutioncalc.gui.NavItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host here: Robolectric builds MainActivity from the manifest (with its
 * Application) through create, start and resume and runs the services it starts; this prints
 * what the screen shows.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        // Idling runs whatever the activity posted to the main looper during start-up.
        shadowOf(Looper.getMainLooper()).idle();
        // As Android would, run the started services that the manifest declares until they stop.
        Intent intent;
        while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            ResolveInfo declared = activity.getPackageManager().resolveService(intent, 0);
            // An intent with no service declared for it is dropped instead of ending the run.
            if (declared == null) {
                continue;
            }
            // startCommand hands the intent over with start id 1. An IntentService then handles it
            // on its own worker thread, which is why the loop below waits.
            Service service = Robolectric.buildService(Class.forName(declared.serviceInfo.name)
                    .asSubclass(Service.class), intent).create().startCommand(0, 1).get();
            // This polls every 50 ms, at most 300 times or about 15 seconds, until the service has
            // stopped itself. A service that never stops is left behind after that.
            for (int i = 0; i < 300 && !shadowOf(service).isStoppedBySelf(); i++) {
                Thread.sleep(50);
            }
        }
        System.out.println("Title: " + activity.getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("Drawer row " + i + ": " + ((NavItemModel) drawer.getItemAtPosition(i)).getTitle());
        }
        print(activity.findViewById(R.id.content_frame));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Spinner is tested before the ViewGroup branch because it is a ViewGroup; otherwise its
        // child views would be printed. A spinner with no selection falls through to that branch.
        if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
            System.out.println("[" + ((Spinner) view).getSelectedItem() + "]");
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                System.out.println(text.getText());
            } else if (text.getHint() != null) {
                System.out.println("(" + text.getHint() + ")");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

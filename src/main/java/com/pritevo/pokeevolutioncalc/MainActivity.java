/*
 * Runs the main screen: a navigation drawer whose rows swap four calculator fragments into the
 * content frame, plus an about dialog. onCreate builds the drawer, toolbar toggle, ad area, a
 * one-time rating prompt and a throttled update-service start, reading and writing flags in the
 * "premium" and "updateStop" shared preferences. The static current_fragment records the last
 * chosen calculator so onResume can show it again and onPause can ask that same fragment to close
 * its selection dialog. The drawer list's row order, set in generateNavBar, is the numbering
 * selectItem switches on.
 */
package com.pritevo.pokeevolutioncalc;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppSDK;
import com.pritevo.pokeevolutioncalc.gui.NavBarAdapter;
import com.pritevo.pokeevolutioncalc.gui.NavItemModel;
import com.pritevo.pokeevolutioncalc.utils.UpdateService;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {


    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private NavBarAdapter adapter;
    /**
     * Drawer position of the calculator last shown (1 to 4, never 5 or 0). Because it is static it
     * outlives this activity instance within the process, and onResume reselects it.
     */
    private static int current_fragment = 1;

    /**
     * The four fragments are created once per onCreate and reused on every drawer switch, so
     * selectItem replaces with the same instances rather than new ones.
     */
    private Fragment evolution;
    private Fragment upgrade;
    private Fragment lucky_egg;
    private Fragment weakness;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_main);

        // The toolbar must be set before getSupportActionBar() is read below; if
        // setSupportActionBar throws NoClassDefFoundError, a non-cancelable dialog appears whose
        // only button finishes the activity, but the rest of onCreate still runs.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        try {
            setSupportActionBar(toolbar);
        } catch (NoClassDefFoundError e) {
            Log.e("error", "Error initializing AppCompat Toolbars: " + e.getMessage());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error initializing Toolbar")
                    .setMessage("This error probably occured on a samsung device (running 4.2). " +
                            "Unfortunetly there is nothing I can do to fix this for you. " +
                            "It's a known Samsung problem. I would suggest to try to update " +
                            "your phone, that should fix it. If not, contact me @ dev@mail.example")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MainActivity.this.finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        adapter = new NavBarAdapter(this,
                generateNavBar());

        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        // Row 1 is the first real entry (row 0 is the blank header), matching the default
        // current_fragment of 1.
        mDrawerList.setItemChecked(1, true);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The alternate ad SDK is initialized only when "altAds" is true; otherwise the banner
        // further down is used instead.
        if (getSharedPreferences("premium", 0).getBoolean("altAds", false)) {
            StartAppSDK.init(this, "STARTAPP_APP_ID", true);
        }

        // Fragments
        evolution = new EvoFragment();
        upgrade = new UpgradeFragment();
        lucky_egg = new LuckyEggFragment();
        weakness = new WeaknessFragment();

        // Only the upgrade fragment is flagged to contribute to the options menu.
        upgrade.setHasOptionsMenu(true);


        // Opening or closing the drawer invalidates the options menu so onPrepareOptionsMenu runs
        // again.
        mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // On first launch "firstday" is still 0, so it is set to now plus 172800000 ms (two days);
        // afterwards the stored value is kept.
        if (getSharedPreferences("premium", 0).getLong("firstday", 0) == 0) {
            getSharedPreferences("premium", 0).edit().putLong("firstday", System.currentTimeMillis() + 86400000L + 86400000L).apply();
        }

        // The rating dialog shows on every onCreate once the stored time has passed and until
        // either button clears "notRated"; e.g. installed at time T, it first appears on a launch
        // after T + 2 days.
        if (getSharedPreferences("premium", 0).getLong("firstday", System.currentTimeMillis() + 10000) < System.currentTimeMillis() && getSharedPreferences("premium", 0).getBoolean("notRated", true)) {
            new android.app.AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.main_rate_app))
                    .setMessage(getResources().getString(R.string.main_rate_msg))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.pritevo.pokeevolutioncalc")));
                            } catch (Exception e) {
                            }
                            // The flag is cleared whether or not the store intent could be
                            // started, because any exception from startActivity is swallowed
                            // above.
                            getSharedPreferences("premium", 0).edit().putBoolean("notRated", false).apply();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining also clears the flag, so the prompt is never shown again.
                            getSharedPreferences("premium", 0).edit().putBoolean("notRated", false).apply();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();
        }

        // alternate banners
        if (!getSharedPreferences("premium", 0).getBoolean("altAds", false)) {
            // The banner is created in code and added to the container with MATCH_PARENT in both
            // directions, then the container is made visible.
            LinearLayout container = (LinearLayout) findViewById(R.id.adcontainer);
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adView.setAdSize(AdSize.SMART_BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(adView, lp);
            container.setVisibility(View.VISIBLE);
        } else {
            Log.d("alternateds", "main ja " + getSharedPreferences("premium", 0).getBoolean("altAds", false));
            // With alternate ads, the second container ends up visible and the banner container is
            // left as the layout defines it.
            LinearLayout container = (LinearLayout) findViewById(R.id.adcontainer2);
            container.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }
        // Starts the update service at most once per 12 hours: the next allowed time, now plus
        // 43200000 ms, is stored before the start. On first run the stored value is 0, so it
        // starts at once.
        if (getSharedPreferences("updateStop", 0).getLong("time", 0) < System.currentTimeMillis()) {
            getSharedPreferences("updateStop", 0).edit().putLong("time", System.currentTimeMillis() + 43200000L).apply();
            Log.d("testupdate", "shouldstart");
            startUpdateService();
        }

    }

    /**
     * Starts UpdateService with an explicit intent; it is also public, so other code can trigger
     * the same start.
     */
    public void startUpdateService() {
        Log.d("updatess", "1");
        Intent service = new Intent(this, UpdateService.class);
        Log.d("updatess", "2");
        startService(service);
    }


    /**
     * Passes the tapped row's position unchanged to selectItem, so positions follow the order
     * built in generateNavBar.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    /**
     * Maps a drawer position to an action: 1 to 4 show a calculator and record it in
     * current_fragment, 5 only opens the about dialog, and 0 (the blank header) or anything above
     * 5 returns without closing the drawer.
     */
    private void selectItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            return;
        }
        switch (position) {
            case 1:
                fragment = evolution;
                current_fragment = 1;
                break;
            case 2:
                fragment = upgrade;
                current_fragment = 2;
                break;
            case 3:
                fragment = lucky_egg;
                current_fragment = 3;
                break;
            case 4:
                fragment = weakness;
                current_fragment = 4;
                break;
            // The about entry leaves fragment null and current_fragment unchanged, so the current
            // calculator and title stay as they were.
            case 5:
                new AlertDialog.Builder(this)
                    .setTitle("About")
                    .setMessage("This app is not associated with Nintendo in any way\n" +
                                "Pokémon and Pokémon character names are trademarks of Nintendo.\n\n" +
                                "App developed by Alex Morgan\n" +
                                "Thanks to Sam Taylor for the lucky egg idea")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();
                break;
            default:
                return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        // Only a calculator selection performs a fragment transaction; the about case skips it.
        if(fragment != null) {
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        }

        // The title is taken from the drawer row's model, so only positions 1 to 4 rename the
        // screen.
        if(position < 5 && position > 0) {
            setTitle(((NavItemModel) mDrawerList.getItemAtPosition(position)).getTitle());
        }

        // Reached for positions 1 to 5, so the drawer also closes after the about dialog opens.
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    public void onPause() {
        try {
            // Dismisses the spinner of the current fragment
            try {
                // Closes the selection dialog of whichever calculator current_fragment names; a
                // NullPointerException here is ignored, while any other exception finishes the
                // activity.
                if (current_fragment == 1) {
                    ((EvoFragment) evolution).dismissSpinner();
                } else if (current_fragment == 2) {
                    ((UpgradeFragment) upgrade).dismissSpinner();
                } else if (current_fragment == 3) {
                    ((LuckyEggFragment) lucky_egg).dismissSpinner();
                } else if (current_fragment == 4) {
                    ((WeaknessFragment) weakness).dismissSpinner();
                }
            } catch (NullPointerException npe) {
            }
        } catch (Exception e) {
            finish();
        }
        super.onPause();
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
    }


    /**
     * Builds the drawer rows in the exact order selectItem expects: a blank header at 0, four
     * calculators at 1 to 4, about at 5.
     */
    private ArrayList<NavItemModel> generateNavBar() {

        ArrayList<NavItemModel> models = new ArrayList<>();
        models.add(new NavItemModel(""));
        models.add(new NavItemModel(R.drawable.ic_action_image_filter_1, getResources().getString(R.string.nav_evocalc), "0", false));
        models.add(new NavItemModel(R.drawable.ic_action_image_filter_2, getResources().getString(R.string.nav_upgradecalc), "0", false));
        models.add(new NavItemModel(R.drawable.ic_action_image_filter_3, getResources().getString(R.string.nav_egg), "0", false));
        models.add(new NavItemModel(R.drawable.ic_action_image_filter_4, getResources().getString(R.string.nav_weakness), "0", false));
        models.add(new NavItemModel(R.drawable.ic_action_about, getResources().getString(R.string.nav_about),"0",
                false));
        return models;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the last chosen calculator on every resume, including the first one after
        // onCreate, which is how the initial fragment gets shown.
        selectItem(current_fragment);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the activity itself adds no menu items.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after any saved state is restored, so the drawer indicator matches whether the
        // drawer is open.
        mDrawerToggle.syncState();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If it returns true, then it has handled
        // the nav drawer indicator touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            // The toggle consumes taps on the home icon by opening or closing the drawer.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

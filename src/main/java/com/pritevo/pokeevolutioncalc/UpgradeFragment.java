/*
 * Calculates, for the Pokémon picked in a searchable spinner, the highest CP or HP reachable at
 * level 40, and a CP range from an entered stardust value. The spinner is filled from the shared
 * DBManager's Pokémon list; picking an entry, editing the stardust field or tapping the floating
 * button that switches between CP and HP all lead to change(), which looks up the entry by name,
 * fetches its base stats and writes the results into text views. Result texts are saved for
 * rotation, but the CP/HP mode always restarts as CP.
 */
package com.pritevo.pokeevolutioncalc;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.pritevo.pokeevolutioncalc.data.MinMax;
import com.pritevo.pokeevolutioncalc.data.TSVData;
import com.pritevo.pokeevolutioncalc.exceptions.InvalidLevelException;
import com.pritevo.pokeevolutioncalc.utils.CPCalc;
import com.pritevo.pokeevolutioncalc.utils.DBManager;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class UpgradeFragment extends Fragment {

    private SearchableSpinner spinner;
    private LinearLayout stats;
    private EditText cp;
    private TextView whatEvolves;
    private TextView newcp;
    private TextView counters;
    private TextView cptext;
    private DBManager db;
    private FloatingActionButton fab;

    // If it is the cp calculator or the hp calculator right now
    private boolean is_cp;

    private Activity activity;
    private Resources res;
    private CPCalc calc;

    // standard override methode, gets called at start
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Resource initalization
        View rootView = inflater.inflate(R.layout.fragment_upgrade, container, false);
        // Activity and resources are cached here because the listeners and change() use them
        // later.
        activity = getActivity();
        res = getResources();

        // All the view elements found
        spinner = (SearchableSpinner) rootView.findViewById(R.id.spinner);
        stats = (LinearLayout) rootView.findViewById(R.id.statspage);
        cp = (EditText) rootView.findViewById(R.id.cp);
        whatEvolves = (TextView) rootView.findViewById(R.id.whatevolves);
        newcp = (TextView) rootView.findViewById(R.id.newcp);
        counters = (TextView) rootView.findViewById(R.id.counters);
        cptext = (TextView) rootView.findViewById(R.id.cp_text);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

        // Sets up the spinner dialog
        spinner.setTitle(res.getString(R.string.fr_ev_select));
        spinner.setPositiveButton("OK");

        // Restores the computed values in case of a rotation
        if (savedInstanceState != null) {
            // The keys match those written in onSaveInstanceState; a value is saved only when it
            // had more than one character.
            cp.setText(savedInstanceState.getString("dust"));
            newcp.setText(savedInstanceState.getString("newcp"));
            counters.setText(savedInstanceState.getString("counters"));
            whatEvolves.setText(savedInstanceState.getString("whatEvolves"));
        }

        // Simple Init variables
        is_cp = true;
        // Each new view starts in CP mode regardless of the mode chosen before a rotation.
        calc = new CPCalc();
        db = DBManager.getInstance();

        // Loading the pokemon out of the db

        try {
            // Load failures are only logged; the null check below then decides whether the spinner
            // gets any entries.
            db.loadPokemon(activity);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without loaded data the spinner stays without an adapter, so its selection is null and
        // change() does nothing.
        if (db.getPokemon() != null)
        {
            ArrayList<String> names = new ArrayList<>();
            // Spinner entries use db.translate of each "Name"; an entry whose name cannot be read
            // is skipped, so spinner positions are not used as list indexes afterwards.
            for(int i = 0; i < db.getPokemon().length(); i++) {
                try {
                    names.add(db.translate(db.getPokemon().getJSONObject(i).getString("Name")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The adapter shows the translated names as plain strings; change() reads them back
            // through getSelectedItem().
            ArrayAdapter<String> adapter = new ArrayAdapter<String> (activity, android.R.layout.simple_spinner_item, names);
            spinner.setAdapter(adapter);
        } else {
            Log.d("nully", "damn");
        }


        // Recalculates when the entered stardust changes
        cp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Calls the change function in which the calculation really takes place
                    change(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InvalidLevelException e) {
                    // A stardust value outside 200 to 10000 clears the counter to "0" and shows
                    // the stardust error text instead of a range.
                    counters.setText("0");
                    whatEvolves.setText(res.getString(R.string.fr_up_stardusterr));
                }
            }

        });

        // If the selected pokemon from the spinner changes
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                try {
                    // Calls the change function in which the calculation really takes place
                    change(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InvalidLevelException e) {
                    counters.setText("0");
                    whatEvolves.setText(res.getString(R.string.fr_up_stardusterr));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Switches between the cp and the hp calculator
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is picked from the old mode before flipping, so it ends up showing the
                // new mode: in CP mode a tap switches to HP with the heart icon.
                fab.setImageResource(is_cp ? R.drawable.ic_action_heart : R.drawable.ic_action_cp);
                is_cp = !is_cp;
                changeHPCP();
            }
        });

        // Reporting to analytics to track app usage
        Tracker t = ((GoogleAnalyticsTrack) activity.getApplication()).getTracker(
                GoogleAnalyticsTrack.TrackerName.APP_TRACKER);
        // Reports one screen view under the name "Upgrade" each time this view is created.
        t.setScreenName("Upgrade");
        t.send(new HitBuilders.AppViewBuilder().build());

        textSize();

        return rootView;
    }



    /**
     * Called from the activity's onPause; the null check covers a fragment whose view was never
     * created.
     */
    public void dismissSpinner() {
        // Dismissses the spinner if it exists
        if (spinner != null) {
            spinner.dismiss();
        }   }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only values longer than one character are saved, so an empty field or a single digit is
        // not carried across a rotation.
        if (cp != null && cp.getText().toString().length() > 1)
            outState.putSerializable("dust", cp.getText().toString());

        if (newcp != null && newcp.getText().toString().length() > 1)
            outState.putSerializable("newcp", newcp.getText().toString());

        if (whatEvolves != null && whatEvolves.getText().toString().length() > 1)
            outState.putSerializable("whatEvolves", whatEvolves.getText().toString());

        if (counters != null && counters.getText().toString().length() > 1)
            outState.putSerializable("counters", counters.getText().toString());
        super.onSaveInstanceState(outState);
    }


    public void textSize() {
        // The result text is set in sp units: 50 for densities up to 340 dpi, 70 above; e.g. a 320
        // dpi screen gets 50, a 480 dpi screen 70.
        if (getResources().getDisplayMetrics().densityDpi <= 340) {
            newcp.setTextSize(50);
        }else {
            newcp.setTextSize(70);
        }
    }

    // Changes to use either cp or hp
    public void changeHPCP() {
        // Relabels the result for the new mode, then forces a recompute; a stardust error here is
        // only logged, unlike in the listeners.
        cptext.setText(is_cp ? res.getString(R.string.menu_cp) : res.getString(R.string.menu_hp));
        try {
            change(true);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidLevelException e) {
            e.printStackTrace();
        }
    }

    // Calculates everything
    public void change(boolean force) throws JSONException, InvalidLevelException {
        // With empty stardust and force false, or with no Pokémon listed, nothing is recomputed and
        // earlier results stay on screen.
        if ((cp.getText().length() == 0 && !force) || spinner.getSelectedItem() == null) {

        } else {

            TSVData tsv;
            int index;
            MinMax highest;

            // The displayed name is passed through db.translate again before matching it against
            // the raw "Name" fields; no match becomes a JSONException.
            index = getPokemonIndex(db.translate(spinner.getSelectedItem().toString()));
            if (index == -1) {
                throw new JSONException("Pokemon not found");
            }

            // Base attack, defense and stamina for the found entry come from the DBManager by list
            // index.
            tsv = db.getUpgradeInfo(index);

            // Both branches ask for level 40; HP mode uses only base stamina. The min and max are
            // rounded and joined with a dash, e.g. 1234.6 and 1300.2 show as "1235-1300".
            if (is_cp)
                highest = calc.maxcompute(tsv.getBaseAtk(), tsv.getBaseDef(), tsv.getBaseSta(), 40);
            else {
                highest = calc.computeMaxHP(tsv.getBaseSta(), 40);
            }
            // Shows the maximum value that can be reached at level 40

            newcp.setText(Math.round(highest.getMin()) + "-" + Math.round(highest.getMax()));
            // The label names the current mode, so it changes with the CP/HP switch.
            whatEvolves.setText(
                    res.getString(R.string.fr_up_highest_pos) + " "
                            + (is_cp ? res.getString(R.string.menu_cp) : res.getString(R.string.menu_hp)));

            // If it just gets forced because of switching to cp or hp it takes out right here
            if (!force || cp.getText().length() != 0) {

                // Otherwise it computes the cp range according to the entered stardust
                int stardust = db.safeToInt(cp.getText().toString());
                // Accepted stardust is 200 to 10000 inclusive; e.g. 150 or 12000 throws
                // InvalidLevelException, which the callers turn into the error display or a log
                // entry.
                if (stardust < 200 || stardust > 10000) {
                    throw new InvalidLevelException();
                }
                Log.d("stardustlevel", "||" + stardust);
                MinMax range;
                // The CP range is shown in CP mode and in HP mode alike, always labelled with the
                // CP string.
                range = calc.computeUpgrade(tsv.getBaseAtk(), tsv.getBaseDef(), tsv.getBaseSta(), stardust);

                // Sets the text
                counters.setText(Math.round(range.getMin()) + " - " + Math.round(range.getMax()) + " " + res.getString(R.string.menu_cp));

            }
        }
    }

    /**
     * Linear search over the Pokémon list by exact, case-sensitive match on "Name".
     */
    public int getPokemonIndex(String pokemon) {
        for (int i = 0; i < db.getPokemon().length(); i++) {
            try {
                // Entries whose name cannot be read are logged and skipped; the first matching
                // index wins if names repeat.
                if (db.getPokemon().getJSONObject(i).getString("Name").equals(pokemon)) {
                    return i;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // -1 means no entry matched; change() turns it into a JSONException.
        return -1;
    }

}

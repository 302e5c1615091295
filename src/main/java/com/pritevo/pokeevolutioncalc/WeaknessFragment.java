/*
 * Shows the weaknesses of one chosen Pokémon. onCreateView binds the views, restores the three
 * text fields from saved state, loads the data set through the shared DBManager and fills a
 * searchable spinner with translated names. Picking an entry runs change(), which finds the
 * entry's position by its stored Name, then writes the name, a fixed label and the formatted
 * weakness list into the text views. onSaveInstanceState writes those texts back so a rebuilt view
 * shows the last result. The view fields are set only in onCreateView, so change() and textSize()
 * need it to have run first.
 */
package com.pritevo.pokeevolutioncalc;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.pritevo.pokeevolutioncalc.utils.DBManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;

public class WeaknessFragment extends Fragment {
    /**
     * All view fields stay null until onCreateView runs, which is why onSaveInstanceState and
     * dismissSpinner check for null.
     */
    private SearchableSpinner spinner;
    private Resources res;
    private Activity ac;
    private LinearLayout stats;
    private DBManager db;
    private FloatingActionButton fab;
    private TextView newcp;
    private TextView whatEvolves;
    private TextView counters;
    private boolean is_one;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_weak, container, false);
        ac = getActivity();
        res = getResources();
        spinner = ((SearchableSpinner) rootView.findViewById(R.id.spinner));
        stats = (LinearLayout) rootView.findViewById(R.id.statspage);
        whatEvolves = (TextView) rootView.findViewById(R.id.whatevolves);
        newcp = (TextView)  rootView.findViewById(R.id.newcp);
        counters = (TextView) rootView.findViewById(R.id.counters);

        spinner.setTitle(res.getString(R.string.fr_ev_select) );
        spinner.setPositiveButton("OK");

        // Keys absent from the bundle come back as null from getString; texts of one character or
        // less were never saved.
        if (savedInstanceState != null ) {
            newcp.setText( savedInstanceState.getString("newcp") );
            counters.setText( savedInstanceState.getString("counters") );
            whatEvolves.setText(savedInstanceState.getString("whatEvolves") );

        }




        is_one=true;
        db = DBManager.getInstance();
        try {
            // Load failures are only logged; if the data set is still unavailable, the null check
            // below leaves the spinner without an adapter.
            db.loadPokemon(ac);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }




        if ( db.getPokemon() != null ) {

            ArrayList<String> pokenames = new ArrayList<String>();
            // An entry whose Name can't be read is logged and left out of the list.
            for (int i=0;i<db.getPokemon().length();i++) {
                try {
                    pokenames.add(db.translate(db.getPokemon().getJSONObject(i).getString("Name")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }



            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ac, android.R.layout.simple_spinner_item,pokenames);
            spinner.setAdapter(adapter);
        } else {
            Log.d("nully","damn");
        }

        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        try {
                            // The shown name goes through translate before lookup because
                            // getPokemonIndex compares against the stored Name field; a failed
                            // lookup throws JSONException, which is only logged, so the previous
                            // result stays on screen.
                            change(db.translate(spinner.getSelectedItem().toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });

        // Records one screen view named Weakness each time onCreateView runs, including when the
        // view is rebuilt.
        Tracker t = ((GoogleAnalyticsTrack) ac.getApplication()).getTracker(GoogleAnalyticsTrack.TrackerName.APP_TRACKER);
        t.setScreenName("Weakness");
        t.send(new HitBuilders.AppViewBuilder().build());




        try {
            // Keeps the soft keyboard hidden when the screen opens; any failure here is ignored.
            ac.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception ex) {

        }

        textSize();

        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Only texts longer than one character are stored, so an empty field leaves its key out of
        // the bundle.
        if (newcp != null && newcp.getText().toString().length() > 1) {
            savedInstanceState.putSerializable("newcp", newcp.getText().toString());
        }
        if (whatEvolves != null && whatEvolves.getText().toString().length() > 1) {
            savedInstanceState.putSerializable("whatEvolves", whatEvolves.getText().toString());
        }
        if (counters != null && counters.getText().toString().length() > 1) {
            savedInstanceState.putSerializable("counters", counters.getText().toString());
        }

        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Does nothing when called before onCreateView has bound the spinner.
     */
    public void dismissSpinner() {
        if ( spinner != null ) {
            spinner.dismiss();
        }
    }



    /**
     * setTextSize(float) uses scaled-pixel units: a 320 dpi screen gets 50 and a 480 dpi screen
     * gets 60.
     */
    public void textSize() {
        if (getResources().getDisplayMetrics().densityDpi <= 340) {
            newcp.setTextSize(50);
        } else {
            newcp.setTextSize(60);
        }
    }

    /**
     * The lookup runs first, so a name that isn't found throws before any text view changes.
     */
    public void change(String pokemon) throws JSONException {
        int index = getPokemonIndex(pokemon);
        if (index == -1) {
            throw new JSONException("Pokemon not found");
        }

        // newcp is reused to show the chosen name, passed through translate for display.
        newcp.setText(db.translate(pokemon));
        whatEvolves.setText(res.getString(R.string.fr_ev_weakagainst));
        counters.setText(calcWeakness(index));



    }

    /**
     * Flattens the Weaknesses JSON array into a comma list: ["Fire","Ice"] loses its quotes to
     * [Fire,Ice], gains spaces to [Fire, Ice], then drops both brackets to Fire, Ice; an empty
     * array gives an empty string. Pattern.quote is needed because replaceAll treats [ as a regex
     * character.
     */
    public String calcWeakness(int index) throws JSONException {
        return db.getPokemon().getJSONObject(index).getJSONArray("Weaknesses").toString()
                .replace("\"","")
                .replace(",",", ")
                .replaceAll(Pattern.quote("["),"")
                .replace("]","");
    }


    /**
     * Linear scan that returns the first index whose Name equals the argument exactly, case
     * included, or -1; an entry that fails to parse is logged and skipped.
     */
    public int getPokemonIndex(String pokemon) {
        for (int i=0;i<db.getPokemon().length();i++) {
            try {
                if ( db.getPokemon().getJSONObject(i).getString("Name").equals(pokemon)) return i ;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

}

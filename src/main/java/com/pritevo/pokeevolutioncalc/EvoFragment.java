/*
 * Shows, for a chosen Pokémon and an entered CP, the estimated CP after evolving, what it evolves
 * into and the types it is strong against, all read from the shared DBManager JSON data.
 * onCreateView loads that data and fills the searchable spinner with translated names. It wires
 * three triggers, CP edits, spinner selection and the FAB, which all call change with the current
 * name and CP text. change takes the number from calcNewCP and the text from calcWhatEvolves and
 * calcStrength. When is_one is false for a Pokémon with two further stages, change calls itself
 * again on the next form, passing avgCP of the first result.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.pritevo.pokeevolutioncalc.utils.DBManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class EvoFragment extends Fragment {

    private SearchableSpinner spinner;
    private EditText cp;
    private Activity ac;
    private Resources res;
    private DBManager db;
    /**
     * True to show only the next evolution; false makes change go one stage further for Pokémon
     * where hasThirdEvolution is true.
     */
    private boolean is_one;
    private FloatingActionButton fab;
    private LinearLayout stats;
    private TextView newcp;
    private TextView whatEvolves;
    private TextView counters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_evo, container, false);
        ac = getActivity();
        res = getResources();
        spinner = (SearchableSpinner) rootView.findViewById(R.id.spinner);
        stats = (LinearLayout) rootView.findViewById(R.id.statspage);
        cp = (EditText) rootView.findViewById(R.id.cp);
        whatEvolves = (TextView) rootView.findViewById(R.id.whatevolves);
        newcp = (TextView) rootView.findViewById(R.id.newcp);
        counters = (TextView) rootView.findViewById(R.id.counters);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        spinner.setTitle(res.getString(R.string.fr_ev_select));
        spinner.setPositiveButton("OK");
        // Restores the CP text that onSaveInstanceState stored under "cp".
        if(savedInstanceState != null) {
            cp.setText(savedInstanceState.getString("cp"));
        }
        // Each new view starts in one-step mode; the toggle is not part of the saved instance
        // state.
        is_one = true;
        db = DBManager.getInstance();
        // Load failures are only printed, so the null check below decides whether the spinner gets
        // any names.
        try {
            db.loadPokemon(ac);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (db.getPokemon() != null) {
            ArrayList<String> pokenames = new ArrayList<>();
            for (int i = 0; i < db.getPokemon().length(); i++) {
                try {
                    // Labels are translated names in data order; later lookups run the shown label
                    // through db.translate and getPokemonIndex rather than using the spinner
                    // position.
                    pokenames.add(db.translate(db.getPokemon().getJSONObject(i).getString("Name")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(ac, android.R.layout.simple_spinner_item, pokenames);
            spinner.setAdapter(adapter);
        } else {
            Log.d("nully", "damn");
        }

        cp.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    // Every edit recalculates, but only once a Pokémon is selected, since change
                    // needs a name.
                    if (spinner.getSelectedItem() != null) change(db.translate(spinner.getSelectedItem().toString()), cp.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // A new selection may gain or lose the two-step option, so FAB visibility is
                // refreshed first; is_one is not reset, so a previous two-step choice carries
                // over.
                fabShowHide();
                try {
                    change(db.translate(spinner.getSelectedItem().toString()), cp.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });




        fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only Pokémon with two further stages can flip the mode, so the toggle does
                    // nothing in the cases where the FAB is hidden.
                    if (hasThirdEvolution(db.translate(spinner.getSelectedItem().toString()))) {
                        is_one = !is_one;
                        fab.setImageResource(is_one ? R.drawable.ic_action_1 : R.drawable.ic_action_2);
                        try {
                            change(db.translate(spinner.getSelectedItem().toString()), cp.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        // The cast requires GoogleAnalyticsTrack to be the app's Application class; each view
        // creation sends one screen hit named "Evolution".
        Tracker t = ((GoogleAnalyticsTrack) ac.getApplication()).getTracker(GoogleAnalyticsTrack.TrackerName.APP_TRACKER);
        t.setScreenName("Evolution");
        t.send(new HitBuilders.AppViewBuilder().build());
        // Keeps the soft keyboard hidden when the screen opens; any failure here is ignored.
        try{ac.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);} catch (Exception e){}
        fabShowHide();
        textSize();
        return rootView;
    }

    public void fabShowHide(){
        if (spinner.getSelectedItem() != null && hasThirdEvolution(db.translate(spinner.getSelectedItem().toString()))) {
            fab.show();
        } else {
            fab.hide();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        // A CP of only one character is not saved, so a single digit is lost on recreation.
        if(cp != null && cp.getText().toString().length() > 1) out.putSerializable("cp", cp.getText().toString());
        super.onSaveInstanceState(out);
    }

    /**
     * True only when the entry's "Next evolution(s)" array has exactly two elements. Eevee's
     * three-element array gives false. A missing array, or an unknown name whose index is -1,
     * makes the JSON lookup throw, which also gives false.
     */
    public boolean hasThirdEvolution(String pokemon) {
        int index = getPokemonIndex(pokemon);
        try {
            if (db.getPokemon().getJSONObject(index).getJSONArray("Next evolution(s)").length() == 2) {
                return true;
            }
        }
        catch (JSONException e) { return false; }
        return false;
    }

    public void dismissSpinner(){
        if(spinner!=null) spinner.dismiss();
    }

    public void textSize(){
        // Screens up to 340 dpi get 50 sp for the result, denser ones 70 sp.
        if ( getResources().getDisplayMetrics().densityDpi <= 340) newcp.setTextSize(50);
        else  newcp.setTextSize(70);
    }

    /**
     * An empty CP string leaves all output unchanged. An unknown name throws JSONException after
     * the CP check.
     */
    public void change(String pokemon, String cp) throws JSONException {
        if(cp.length()!=0) {
            boolean erste_entw = is_one;
            // Without a second further stage the two-step mode is ignored, so no recursion
            // happens.
            if(!hasThirdEvolution(pokemon)) erste_entw=true;
            int index = getPokemonIndex(pokemon);
            if (index == -1) throw new JSONException("Pokemon not found");
            String s1 = calcNewCP(pokemon, cp);
            // Number 133 shows three CPs, one for each listed evolution, for example "~180 / ~190
            // / ~200". Because that text is long, it gets 14 sp at up to 360 dpi, otherwise 25 sp.
            if (db.getPokemon().getJSONObject(index).getInt("Number") == 133) {
                s1 = calcNewCP("Vaporeon", cp) + " / " + calcNewCP("Jolteon", cp) + " / " + calcNewCP("Flareon", cp);
                if ( getResources().getDisplayMetrics().densityDpi <= 360) newcp.setTextSize(14);
                else  newcp.setTextSize(25);
            } else {
                textSize();
            }
            // "-" means no multiplier for the name, and "Invalid CP" means the text is not an
            // integer; both show the no-evolution text.
            if (s1.equals("Invalid CP") || s1.equals("-")) {
                whatEvolves.setText(res.getString(R.string.fr_ev_noevo));
                newcp.setText(s1);
            } else {
                newcp.setText(s1);
                try {
                    whatEvolves.setText(res.getString(R.string.fr_ev_whatevolves) + " " + db.translate(calcWhatEvolves(index)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                counters.setText(res.getString(R.string.fr_ev_strength) + " " + calcStrength(index));
            } catch (JSONException e) { e.printStackTrace(); }
            // Recomputes for the next form, starting from avgCP of this result. Its output
            // overwrites the fields just set, so the screen ends up showing the last stage. It
            // repeats only while that form also has two further stages.
            if(!erste_entw) change(calcWhatEvolves(index), avgCP(s1));
        }
    }

    /**
     * "~332" returns "332". "332-345" returns (332+345)/2 = "338" by integer division. Anything
     * else, including "-" whose dash is at index 0, falls back to the CP field's text.
     */
    public String avgCP(String s1){
        // either "~332" or a range like "332-345"
        if(s1.startsWith("~")) return s1.substring(1, s1.length());
        else if(s1.indexOf("-")>0){
            String[] range = s1.split("-");
            int avg = db.safeToInt(range[0]) + db.safeToInt(range[1]);
           return ""+avg/2;
        } else {
            Log.d("ARSCH", "sasa");
            return cp.getText().toString();
        }
    }

    /**
     * For Eevee, joins three names as "A, B or C". Otherwise it returns only the first entry,
     * which for a two-stage Pokémon is the immediate next form.
     */
    public String calcWhatEvolves(int index) throws JSONException {
        // number 133 (Eevee) has three possible evolutions
        JSONArray evolves = db.getPokemon().getJSONObject(index).getJSONArray("Next evolution(s)");
        if(db.getPokemon().getJSONObject(index).getInt("Number") == 133)
            return evolves.getJSONObject(0).getString("Name") + ", "
                    + evolves.getJSONObject(1).getString("Name") + " or "
                    + evolves.getJSONObject(2).getString("Name");
        else
            return evolves.getJSONObject(0).getString("Name");
    }

    /**
     * Reads the first element of "Type I" and "Type II", leaving null when either is missing. A
     * single type lists that type's strengths. For two types, a "Normal" first type is dropped and
     * only the second type's list is shown; otherwise both lists are joined. Each JSON array is
     * flattened by stripping quotes and brackets, so ["Fire","Rock"] becomes "Fire, Rock".
     */
    public String calcStrength(int index) throws JSONException {
        String strengths="";
        String type1=null, type2=null;
        try {
            type1 = db.getPokemon().getJSONObject(index).getJSONArray("Type I").getString(0);
        } catch (Exception e){};
        try {
            type2 = db.getPokemon().getJSONObject(index).getJSONArray("Type II").getString(0);
        } catch (Exception e){};
        if (type2 == null || type2.length() <= 1) {
            strengths = ""+db.getStrengths().getJSONObject(type1).getJSONArray("Strength").toString().replace("\"","").replace(",",", ").replaceAll(Pattern.quote("["), "").replace("]","");
            return strengths;
        } else {
            if (type1.equals("Normal")) {
                strengths = db.getStrengths().getJSONObject(type2).getJSONArray("Strength").toString().replace("\"","").replace(",",", ").replaceAll(Pattern.quote("["), "").replace("]","");
            } else {
                strengths = db.getStrengths().getJSONObject(type1).getJSONArray("Strength").toString().replace("\"","").replace(",",", ").replaceAll(Pattern.quote("["), "").replace("]","");
                strengths += ", " + db.getStrengths().getJSONObject(type2).getJSONArray("Strength").toString().replace("\"","").replace(",",", ").replaceAll(Pattern.quote("["), "").replace("]","");
            }
        }
        return strengths;
    }

    /**
     * Linear scan comparing the exact "Name" field, returning the first match or -1.
     */
    public int getPokemonIndex(String pokemon){
        for (int i = 0; i < db.getPokemon().length(); i++) {
            try {
                if (db.getPokemon().getJSONObject(i).getString("Name").equals(pokemon)) return i;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * A multiplier entry is either a number, which gives "~" plus the rounded product, or an array
     * [min, max], which gives "min-max". An array with one element falls to the third read and
     * uses it as a single value. An unknown name returns "-" before the CP is even parsed.
     */
    public String calcNewCP(String name, String cpText){
        double multiplier;
        double maxMultiplier=-1;
        Log.d("jiggl", "1 | "+name);
        try {
            multiplier = db.getMultiplier().getDouble(name);
        } catch (Exception e){
            try{
                multiplier = db.getMultiplier().getJSONArray(name).getDouble(0);
                maxMultiplier =  db.getMultiplier().getJSONArray(name).getDouble(1);
            }
            catch (Exception e2) {
                try{
                    multiplier =  db.getMultiplier().getJSONArray(name).getDouble(0);
                } catch (Exception e3) {
                    return "-";
                }
            }
        }
        Log.d("jiggl", "2");
        String s1;
        int cpValue;
        try{
            cpValue = Integer.parseInt(cpText);
        } catch(Exception e){
            return "Invalid CP";
        }
        Log.d("jiggl", "3");
        // CP 100 with 1.8 gives "~180"; CP 100 with [1.6, 2.0] gives "160-200".
        if(maxMultiplier==-1)  s1 = "~" + Math.round(cpValue * multiplier);
        else s1 = ""+Math.round(cpValue * multiplier)+ "-" +Math.round(cpValue * maxMultiplier);
        return s1;
    }

    }

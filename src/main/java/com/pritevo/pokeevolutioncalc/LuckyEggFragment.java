/*
 * Estimates how many evolutions the entered candy counts allow across several rows of Pokémon. It
 * shows a total at 1000 per evolution, a list of the evolutions and the time they take. Each
 * LuckyEggItem row holds a spinner sharing one adapter of translated names, plus a candy field.
 * onCreateView builds four rows with preset selections, and the FAB appends rows up to twelve.
 * change reads every row, turns candies into counts with getEvolutionCount, and fills newcp,
 * whatEvolves and counters from the resulting array.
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pritevo.pokeevolutioncalc.gui.LuckyEggItem;
import com.pritevo.pokeevolutioncalc.utils.DBManager;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class LuckyEggFragment extends Fragment {

    private Activity ac;
    private Resources res;
    private DBManager db;
    private FloatingActionButton fab;
    private LinearLayout stats;
    private TextView newcp;
    private TextView whatEvolves;
    private TextView counters;

    /**
     * Number of rows built so far; it also serves as the index of the next row to add.
     */
    private int itemCount;
    private ArrayList<LuckyEggItem> items;
    private ArrayAdapter<String> adapter;
    private LinearLayout content;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_egg, container, false);
        ac = getActivity();
        res = getResources();
        stats = (LinearLayout) rootView.findViewById(R.id.statspage);
        whatEvolves = (TextView) rootView.findViewById(R.id.whatevolves);
        newcp = (TextView) rootView.findViewById(R.id.newcp);
        counters = (TextView) rootView.findViewById(R.id.counters);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        content = (LinearLayout)rootView.findViewById(R.id.egg_content);
        db = DBManager.getInstance();
        try {
            db.loadPokemon(ac);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (db.getPokemon() != null) {
            ArrayList<String> pokenames = new ArrayList<String>();
            for (int i = 0; i < db.getPokemon().length(); i++) {
                try {
                    pokenames.add(db.translate(db.getPokemon().getJSONObject(i).getString("Name")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapter = new ArrayAdapter<>(ac, android.R.layout.simple_spinner_item, pokenames);
        } else {
            Log.d("nully", "damn");
        }

        itemCount = 4;
        items = new ArrayList<>();
        initItems(0, itemCount, content, container, adapter);
        // Preset spinner positions index into the adapter's name list, so they depend on the data
        // order.
        items.get(0).getSpinner().setSelection(15);
        items.get(1).getSpinner().setSelection(18);
        items.get(2).getSpinner().setSelection(9);
        items.get(3).getSpinner().setSelection(12);

        // Only the four rows built above exist at this point, so only their saved candy text is
        // restored.
        if(savedInstanceState != null){
            for(int i=0; i<items.size();i++){
                if(items.get(i) != null) items.get(i).getCandies().setText(savedInstanceState.getString("candies"+i));
            }
        }

        Tracker t = ((GoogleAnalyticsTrack) ac.getApplication()).getTracker(GoogleAnalyticsTrack.TrackerName.APP_TRACKER);
        t.setScreenName("Egg");
        t.send(new HitBuilders.AppViewBuilder().build());

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row count reaches twelve after eight additions; the click after that hides
                // the FAB instead of adding a row.
                if(itemCount < 12) {
                    initItems(itemCount, itemCount + 1, content,container, adapter);
                    itemCount++;
                } else {
                    fab.hide();
                }
            }
        });

        textSize();
        return rootView;
    }

    public void initItems(int start, int end, LinearLayout content, ViewGroup container, ArrayAdapter<String> adapter){
        for(int i=start; i<end; i++) {
            items.add(new LuckyEggItem(this));
            // Inserting at position i keeps the rows in creation order ahead of any children
            // already placed after them in content.
            content.addView(items.get(i).getView(ac, container), i);
            items.get(i).getSpinner().setAdapter(adapter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out){
        for(int i=0; i<items.size();i++){
            // Rows with an empty candy field are not saved.
            if(items.get(i) != null && items.get(i).getCandies().getText().toString().length() > 0) out.putSerializable("candies"+i, items.get(i).getCandies().getText().toString());
        }
        super.onSaveInstanceState(out);
    }


    public void dismissSpinner(){
        Log.d("catastropge", ""+items.size());
        for(int i=0; i<items.size(); i++){
            if(items.get(i) != null && items.get(i).getSpinner() != null) {
                items.get(i).getSpinner().dismiss();
            }
        }
    }

    public void textSize(){
        if (getResources().getDisplayMetrics().densityDpi <= 340)
            newcp.setTextSize(50);
        else newcp.setTextSize(67);
    }

    /**
     * Does nothing until the first row has a candy count and a Pokémon.
     */
    public void change() {
        // Only the first row is checked before every row's selection is read.
        if (items.get(0).getCandies().getText().length() != 0 && items.get(0).getSpinner().getSelectedItem() != null) {

            textSize();

            int count=0;
            int[] evolutions = new int[items.size()];

            for(int i = 0; i< evolutions.length; i++){
                // An unknown name gives index -1, so getEvolutionCount returns -1, and every later
                // loop skips values that are not positive.
                evolutions[i] = getEvolutionCount(getPokemonIndex(db.translate(items.get(i).getSpinner().getSelectedItem().toString())), db.safeToInt(items.get(i).getCandies().getText().toString()));
                if(evolutions[i] > 0) count += evolutions[i]*1000;

            }
            newcp.setText(""+count);
            whatEvolves.setText(getEvolveString(evolutions));
                counters.setText(calculateSeconds(evolutions));

        }
    }

    /**
     * Counts 30 seconds per evolution; for example, 9 evolutions give 270 s, shown as "4.5 min".
     */
    public String calculateSeconds(int[] evolutions){
       double temp = 0;
        for(int i=0;i<evolutions.length; i++){
            if(evolutions[i]>0) temp += evolutions[i];
        }
        temp = temp *30;
        return (temp/60)+" min";
    }

    public String getEvolveString(int[] evolutions){
        String text = "";
        for(int i=0;i<evolutions.length; i++){
            if(evolutions[i]>0) text += evolutions[i]+"x "+items.get(i).getSpinner().getSelectedItem().toString()+", ";
        }
        // Drops the trailing ", "; an empty list gives "".
        if(text.length()>5) return text.substring(0, text.length()-2);
        else return "";
    }

    /**
     * Adds one round of evolutions paid for by one candy back per evolution plus the leftover
     * candies. With 100 candies and a cost of 12: 8 evolutions, remainder 4, (8+4)/12 = 1, total
     * 9. A missing requirement or a bad index returns -1.
     */
    public int getEvolutionCount(int pindex, int candies){
        try {
            int needed = db.getPokemon().getJSONObject(pindex).getJSONObject("Next Evolution Requirements").getInt("Amount");
            int evolutions = candies / needed;
            int remain = candies % needed;
            return evolutions + (evolutions + remain)/needed;
        } catch (Exception e) {
            return -1;
        }

    }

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

    }

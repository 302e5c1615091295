package com.pritevo.pokeevolutioncalc.utils;

import android.content.Context;
import android.util.Log;

import com.pritevo.pokeevolutioncalc.data.TSVData;
import com.pritevo.pokeevolutioncalc.translations.ENDE;
import com.pritevo.pokeevolutioncalc.translations.Language;
import com.pritevo.pokeevolutioncalc.translations.NoTranslation;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBManager {

    //The pokemon json array
    private JSONArray pokemon = null;
    //The multiplier json object
    private JSONObject multiplier = null;
    //The strengths json object
    private JSONObject strengths = null;
    //The upgrade cost info array
    private String[] tsv;
    //The translator object
    private Language trans;
    //The instance of this class (singleton)
    private static DBManager instance = null;

    /**
     * Constructor for the db manager. Private to prevent multiple instances.
     *
     * Picks the translator.
     */
    private DBManager() {
        //If language is German use the translator
        if (Locale.getDefault().getDisplayLanguage().equals("Deutsch"))
            trans = new ENDE();
        else
            trans = new NoTranslation();
    }

    /**
     * Get the instance. If one is not already created, create one.
     *
     * @return DBManager instance
     */
    public static DBManager getInstance() {
        // Created on first call and reused afterwards; the check is unsynchronized, so the first
        // call should come from one thread.
        if (instance == null)
            instance = new DBManager();
        return instance;
    }

    /**
     * Load the pokemon and associated data
     *
     * @param c context
     * @throws IOException if the pokemon info cannot be loaded from the assets
     * @throws JSONException if the pokemon info is not formatted correctly
     */
    public void loadPokemon(Context c) throws IOException, JSONException {
        // All getters return null until this has run. If a later file fails, the earlier fields
        // keep their new values.
        pokemon = new JSONArray(loadFromAsset(c, "pokemon.txt"));
        multiplier = new JSONObject(loadFromAsset(c, "multiplier.txt"));
        strengths = new JSONObject(loadFromAsset(c, "strengths.txt"));

        // Line breaks are already stripped, so '%' is the only record separator.
        tsv = loadFromAsset(c, "basenumbers.tsv").split("%");
        Log.d("tsv", tsv.length + tsv[0]);
    }

    /**
     * Get the upgrade info for a pokemon with the given id number
     *
     * @param id unique identifier for a pokemon
     * @return TSVData piece of data about the upgrade requirements
     */
    public TSVData getUpgradeInfo(int id) {
        // Records are separated by '%', so index 0 holds whatever precedes the first '%' and
        // pokemon id n is at n+1. Requires loadPokemon first; an id past the last record throws,
        // and each record needs at least four tab-separated fields.
        String[] data = tsv[id+1].split("\t");
        return new TSVData(safeToInt(data[0]), safeToInt(data[1]), safeToInt(data[2]), safeToInt(data[3]));
    }

    //Parse an integer but return 1 if there is an error
    public int safeToInt(String s) {
        // Null, empty, non-numeric or out-of-int-range text all yield 1, e.g. "" gives 1 and "12"
        // gives 12.
        int output = 1;
        try {
            output = Integer.parseInt(s);
        } catch (Exception e) { }
        return output;
    }

    //Get the strengths json object
    public JSONObject getStrengths() {
        return strengths;
    }

    //Get the multiplier json object
    public JSONObject getMultiplier() {
        return multiplier;
    }

    //Get the pokemon json array
    public JSONArray getPokemon() {
        return pokemon;
    }

    /**
     * Get the contents of a file from the assets folder.
     *
     * @param c context
     * @param name the filename of the requested file
     * @return the content of the file as a single String, with line breaks removed
     * @throws IOException if the file cannot be opened
     */
    private String loadFromAsset(Context c, String name) throws IOException {
        StringBuilder buf = new StringBuilder();
        //Load the input stream for the filename in the asset folder
        InputStream json = new BufferedInputStream(c.getAssets().open(name));
        //Read the input as UTF-8 text
        BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
        String str;
        // readLine drops line terminators and nothing is appended in their place, so "1" and "2"
        // on separate lines become "12".
        while ((str = in.readLine()) != null) {
            buf.append(str);
        }
        //Close the reader
        in.close();
        return buf.toString();
    }

    /**
     * Translate a word using the translator given by the default language.
     *
     * @param word the word to translate
     * @return the translated word
     */
    public String translate(String word) {
        // The translator is fixed by the locale at first getInstance; later locale changes are not
        // seen.
        return trans.get(word);
    }
}

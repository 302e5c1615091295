package com.pritevo.pokeevolutioncalc.utils;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.pritevo.pokeevolutioncalc.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the settings file at update_url and stores its "altAds" flag in the "premium"
 * preferences, where MainActivity reads it at the next launch. Any failure is only logged and
 * leaves the preferences as they were.
 */
public class UpdateService extends IntentService {

    private static final int TIMEOUT_MS = 10000;

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getString(R.string.update_url)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            StringBuilder body = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                body.append(line);
            }
            in.close();
            boolean altAds = new JSONObject(body.toString()).getBoolean("altAds");
            getSharedPreferences("premium", 0).edit().putBoolean("altAds", altAds).apply();
            Log.d("updateservice", "altAds " + altAds);
        } catch (IOException | JSONException e) {
            Log.e("updateservice", "Settings not updated: " + e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}

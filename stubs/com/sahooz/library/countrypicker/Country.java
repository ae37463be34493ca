/*
 * Stand-in for the country picker library (not served by any registry here). load reads the
 * country list shipped as res/raw/countries.json (dialling code, names per language, flag
 * drawable) and keeps it for PickActivity; a country travels between screens as JSON.
 */
package com.sahooz.library.countrypicker;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the raw "countries" JSON list and resolves each flag name to a drawable id. It takes each
 * name under the language's key, then replaces the shared ALL list under its lock. toJson and
 * fromJson carry code, name and flag id.
 */
public class Country {
    static final List<Country> ALL = new ArrayList<>();

    public int code;
    public int flag;
    public String name;

    public Country(int code, String name, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }

    public static void load(Context context, Language language) throws IOException, JSONException {
        int listId = context.getResources().getIdentifier("countries", "raw", context.getPackageName());
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        try (InputStream in = context.getResources().openRawResource(listId)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                json.write(buffer, 0, n);
            }
        }
        JSONArray countries = new JSONArray(json.toString("UTF-8"));
        List<Country> loaded = new ArrayList<>();
        for (int i = 0; i < countries.length(); i++) {
            JSONObject country = countries.getJSONObject(i);
            int flag = context.getResources().getIdentifier(country.getString("flag"), "drawable", context.getPackageName());
            loaded.add(new Country(country.getInt("code"), country.getString(language.key), flag));
        }
        synchronized (ALL) {
            ALL.clear();
            ALL.addAll(loaded);
        }
    }

    public String toJson() {
        try {
            return new JSONObject().put("code", code).put("name", name).put("flag", flag).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Country fromJson(String json) {
        try {
            JSONObject country = new JSONObject(json);
            return new Country(country.getInt("code"), country.getString("name"), country.getInt("flag"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(json, e);
        }
    }
}

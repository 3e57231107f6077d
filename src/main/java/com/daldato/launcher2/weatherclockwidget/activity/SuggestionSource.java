/*
 * Builds one prefix index per process for city search. Each asset line with exactly three
 * semicolon-separated fields becomes one entry in both the cities and citiesEn arrays, which share
 * indexing. Every prefix of those fields, plus the key "*", maps to that entry's position.
 * queryCityNames lowercases a typed key and returns the matching positions in city order. Callers
 * turn positions into names through getCities or getCitiesEn. If loading throws, the arrays stay
 * null and the map keeps whatever was added before the failure.
 */
package com.daldato.launcher2.weatherclockwidget.activity;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Single shared index of cities loaded from the asset namepinyin.txt. Every prefix of each line's
 * three fields maps to that city's index in the cities array.
 */
public class SuggestionSource {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SuggestionSource suggestionSource = null;

    /** used for search, use by index */
    private String[] cities = null;

    private String[] citiesEn = null;

    /**
     * Maps each prefix to city indices. LinkedHashSet keeps ascending insertion order and drops a
     * repeat when two fields share a prefix.
     */
    private HashMap<String, LinkedHashSet<Integer>> citiesCache =
        new HashMap<String, LinkedHashSet<Integer>>();

    private SuggestionSource(Context context) {
        try {
            long begin = SystemClock.currentThreadTimeMillis();
            List<String> cityInfos = readCityInfosFromFile(context, "namepinyin.txt");
            Log.i("SuggestionSource", "Read from file namepinyin.txt takes "
                    + (SystemClock.currentThreadTimeMillis() - begin) + " ms. And its size is "
                    + cityInfos.size() + ".");

            begin = SystemClock.currentThreadTimeMillis();
            final int len = cityInfos.size();
            List<String> cities = new ArrayList<String>(len);
            List<String> citiesEn = new ArrayList<String>(len);

            for (int i = 0; i < len; i++) {
                String cityInfo = cityInfos.get(i);
                String[] terms = cityInfo.split(";");
                // Lines without exactly three fields get no index, so positions count only
                // accepted lines. split drops trailing empty strings, so "a;b;" yields two fields
                // and is skipped. If the first line is malformed, the next valid one gets index 0.
                if (terms.length == 3) {
                    final String city = terms[0];
                    final String cityEn = terms[1];
                    // Taken before the add below, so it equals the position the city is about to
                    // occupy in both lists.
                    final int index = cities.size();

                    buildMap(index, city);
                    buildMap(index, terms[1]);
                    buildMap(index, terms[2]);
                    // Every accepted city is added under "*", so querying "*" returns all of them
                    // in order.
                    buildMap(index, "*");
                    cities.add(city);
                    citiesEn.add(cityEn);
                }
            }
            Log.i("SuggestionSource", "Construct the city cache and it takes "
                    + (SystemClock.currentThreadTimeMillis() - begin) + " ms.");

            int count = 0;
            for (Map.Entry<String, LinkedHashSet<Integer>> entry : citiesCache.entrySet()) {
                // A rough size figure for the log: each key counts once plus one per index it
                // holds, so a key holding 3 indices adds 4.
                count += entry.getValue().size() + 1;
            }
            Log.i("SuggestionSource", "Cache size is " + count + ".");

            this.cities = cities.toArray(new String[cities.size()]);
            this.citiesEn = citiesEn.toArray(new String[citiesEn.size()]);
        } catch (Exception e) {
            // The failure is logged only when the ERROR level is enabled for this tag.
            if (Log.isLoggable("SuggestionSource", Log.ERROR)) {
                Log.e("SuggestionSource", "Failed to load the cities.", e);
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build the index once. Only the first caller's
     * context is used to read the asset.
     */
    public static synchronized SuggestionSource getInstance(Context context) {
        if (suggestionSource == null) {
            suggestionSource = new SuggestionSource(context);
        }
        return suggestionSource;
    }

    public Collection<Integer> queryCityNames(String origKey) {
        if (origKey == null) {
            return null;
        }

        // Stored prefixes keep their original case while the key is lowercased, so only prefixes
        // already in lowercase can match.
        String key = origKey.toLowerCase();

        // Returns the index's own set, in ascending city order, or null when no prefix matches.
        LinkedHashSet<Integer> hs = citiesCache.get(key);
        return hs;
    }

    public ArrayList<Integer> getAllCityNames() {
        ArrayList<Integer> result = new ArrayList<Integer>(cities.length);
        for (int i = 0; i < cities.length; i++) {
            result.add(i);
        }
        return result;
    }

    private void buildMap(int i, String string) {
        StringBuilder sb = new StringBuilder();
        // Each step adds one more character and records i under that prefix. "Bei" records i under
        // "B", "Be" and "Bei", and a set that already holds i is left unchanged.
        for (int k = 0; k < string.length(); k++) {
            char c = string.charAt(k);
            sb.append(c);
            String str = sb.toString();
            LinkedHashSet<Integer> hs = citiesCache.get(str);
            if (hs == null) {
                hs = new LinkedHashSet<Integer>();
                citiesCache.put(str, hs);
            }
            hs.add(i);
        }
    }

    private static List<String> readCityInfosFromFile(Context context, String fileId)
            throws IOException {
        BufferedReader reader = null;
        List<String> ret = new ArrayList<String>();

        try {
            // Reads the whole asset as UTF-8, one list entry per line. The finally block closes
            // the reader even if reading throws.
            reader = new BufferedReader(new InputStreamReader(context.getResources().getAssets()
                    .open(fileId), "utf-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                ret.add(line);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        return ret;
    }

    /**
     * Both getters return the internal arrays, or null if loading failed. Positions from
     * queryCityNames index into either one.
     */
    public String[] getCities() {
        return cities;
    }

    public String[] getCitiesEn() {
        return citiesEn;
    }
}

package com.quanevan.tyty.inst.Utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import picker.PickerItem;

/**
 * Reads the area data file (assets/city.json: provinces, each with its cities, each with its
 * districts) into the three option levels that the area picker shows.
 */
public class CityDataLoader {
    static final String FILE = "city.json";

    /** Receives the provinces, the cities of each province and the districts of each city. */
    public interface OnLoadedListener {
        void onLoaded(List<PickerItem<String>> provinces, List<List<PickerItem<String>>> cities, List<List<List<PickerItem<String>>>> districts);
    }

    static class Area {
        String name;
        List<Area> city;
        List<String> area;
    }

    /** Loads the data and calls back with it; a file that cannot be read gives empty lists. */
    public void load(Context context, OnLoadedListener listener) {
        List<PickerItem<String>> provinces = new ArrayList<>();
        List<List<PickerItem<String>>> cities = new ArrayList<>();
        List<List<List<PickerItem<String>>>> districts = new ArrayList<>();
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE), StandardCharsets.UTF_8)) {
            for (Area province : new Gson().fromJson(reader, Area[].class)) {
                provinces.add(new PickerItem<>(province.name));
                List<PickerItem<String>> cityItems = new ArrayList<>();
                List<List<PickerItem<String>>> districtItems = new ArrayList<>();
                for (Area city : province.city) {
                    cityItems.add(new PickerItem<>(city.name));
                    List<PickerItem<String>> areaItems = new ArrayList<>();
                    for (String area : city.area) {
                        areaItems.add(new PickerItem<>(area));
                    }
                    districtItems.add(areaItems);
                }
                cities.add(cityItems);
                districts.add(districtItems);
            }
        } catch (Exception e) {
            Log.w("CityDataLoader", "area data not read", e);
        }
        listener.onLoaded(provinces, cities, districts);
    }
}

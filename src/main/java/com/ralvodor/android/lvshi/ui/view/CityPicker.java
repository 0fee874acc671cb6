/*
 * Three-level province, city and district wheel picker. The asset JSON is parsed once into
 * parallel nested lists: cities.get(p) belongs to province p, and areas.get(p).get(c) to city c of
 * that province. Three indexes track the selection. Choosing a province resets city and district
 * to 0 and rebuilds the city wheel, then the district wheel; choosing a city rebuilds only the
 * district wheel. Index lookups are bounds-checked, so missing or partial data yields empty wheels
 * and "" from the getters instead of an exception.
 */
package com.ralvodor.android.lvshi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralvodor.android.lvshi.ui.view.datepicker.ArrayWheelAdapter;
import com.ralvodor.android.lvshi.ui.view.datepicker.WheelView;
import com.ralvodor.android.lvshi.utils.FileUtil;
import com.ralvodor.android.lvshi.utils.myinteface.OnItemSelectedListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三级联动滚轮。数据来自 assets/city_data.json：
 * [{"name":"省","city":[{"name":"市","area":["区", ...]}, ...]}, ...]
 */
public class CityPicker extends LinearLayout {

    private static final String CITY_DATA = "city_data.json";

    private final WheelView wvProvince, wvCity, wvArea;
    private final List<String> provinces = new ArrayList<>();
    private final List<List<String>> cities = new ArrayList<>();
    private final List<List<List<String>>> areas = new ArrayList<>();

    /**
     * Current selection; each starts at 0 and is only meaningful inside the list sizes checked by
     * the getters.
     */
    private int provinceIndex, cityIndex, areaIndex;

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        wvProvince = addWheel(context);
        wvCity = addWheel(context);
        wvArea = addWheel(context);
        // Data must be loaded before the listeners and adapters below use the lists.
        loadData(context);

        wvProvince.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                provinceIndex = index;
                // A new province invalidates the old city and district positions, so both go back
                // to the first entry.
                cityIndex = 0;
                areaIndex = 0;
                refreshCities();
            }
        });
        wvCity.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cityIndex = index;
                areaIndex = 0;
                refreshAreas();
            }
        });
        wvArea.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                areaIndex = index;
            }
        });
        wvProvince.setAdapter(new ArrayWheelAdapter<>(provinces));
        // Shows the first province and fills the city and district wheels for it during
        // construction.
        wvProvince.setCurrentItem(0);
        refreshCities();
    }

    private WheelView addWheel(Context context) {
        WheelView wheelView = new WheelView(context);
        wheelView.setCyclic(false);
        // Zero width with weight 1 gives the three wheels equal thirds of the row.
        addView(wheelView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return wheelView;
    }

    private void loadData(Context context) {
        try {
            JSONArray provinceArray = new JSONArray(FileUtil.readAssets(context, CITY_DATA, "UTF-8"));
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject province = provinceArray.getJSONObject(i);
                // The province name is added before its cities are parsed. A JSONException inside
                // that province leaves provinces one longer than cities, and the size checks in
                // refreshCities and the getters cover that case.
                provinces.add(province.getString("name"));
                JSONArray cityArray = province.getJSONArray("city");
                List<String> cityNames = new ArrayList<>();
                List<List<String>> cityAreas = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject city = cityArray.getJSONObject(j);
                    cityNames.add(city.getString("name"));
                    JSONArray areaArray = city.getJSONArray("area");
                    List<String> areaNames = new ArrayList<>();
                    for (int k = 0; k < areaArray.length(); k++) {
                        areaNames.add(areaArray.getString(k));
                    }
                    cityAreas.add(areaNames);
                }
                cities.add(cityNames);
                areas.add(cityAreas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshCities() {
        // Falls back to an empty wheel when the province has no parsed cities.
        wvCity.setAdapter(new ArrayWheelAdapter<>(provinceIndex < cities.size()
                ? cities.get(provinceIndex) : new ArrayList<String>()));
        wvCity.setCurrentItem(cityIndex);
        refreshAreas();
    }

    private void refreshAreas() {
        wvArea.setAdapter(new ArrayWheelAdapter<>(currentAreas()));
        wvArea.setCurrentItem(areaIndex);
    }

    private List<String> currentAreas() {
        // Returns an empty list, never null, when the province or city has no district data.
        if (provinceIndex < areas.size() && cityIndex < areas.get(provinceIndex).size()) {
            return areas.get(provinceIndex).get(cityIndex);
        }
        return new ArrayList<>();
    }

    /**
     * 选中的省，没有数据时为 ""
     */
    public String getProvince_string() {
        return provinceIndex < provinces.size() ? provinces.get(provinceIndex) : "";
    }

    /**
     * 选中的市，没有数据时为 ""
     */
    public String getCity_string() {
        if (provinceIndex < cities.size() && cityIndex < cities.get(provinceIndex).size()) {
            return cities.get(provinceIndex).get(cityIndex);
        }
        return "";
    }

    /**
     * 选中的区，该市不分区时为 ""
     */
    public String getArea_string() {
        List<String> list = currentAreas();
        // Example: a city with an empty "area" array gives an empty list, so this returns "".
        return areaIndex < list.size() ? list.get(areaIndex) : "";
    }
}

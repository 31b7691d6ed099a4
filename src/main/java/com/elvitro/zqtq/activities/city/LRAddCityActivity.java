/*
 * Loads the bundled city list, shows it in a three-column grid and filters it as the user types. A
 * tap saves the city through CityManageStore, either as the located city, which also overwrites
 * the default_* preferences, or as a new non-located city. It then posts WeatherManagerEvent and
 * restarts LRMainActivity in a fresh task.
 */
package com.elvitro.zqtq.activities.city;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.activities.LRMainActivity;
import com.elvitro.zqtq.base.LRBaseActivity;
import com.elvitro.zqtq.bean.CityManage;
import com.elvitro.zqtq.bean.WeatherManagerEvent;
import com.elvitro.zqtq.db.CityManageStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.util.SpUtils;
import app.util.StatusBarUtils;

/**
 * Adds a city from the list that ships with the app (assets/city.json), or one found by name. The
 * city becomes a saved city; when "location" is "isLocation" or no city is located yet, it is the
 * located city and the default city. Then the main screen opens as the only one.
 */
public class LRAddCityActivity extends LRBaseActivity {

    /** A city of assets/city.json. */
    static class City {
        /**
         * The field names match the JSON keys that Gson fills by reflection, so renaming one
         * leaves that field empty.
         */
        String city;
        String province;
        String cityid;
        double lat;
        double lng;
    }

    /**
     * The full list, kept apart from the adapter's data so that every search filters from all
     * cities.
     */
    private final List<City> cities = new ArrayList<>();
    private BaseQuickAdapter<City, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_city;
    }

    @Override
    public void initViews() {
        StatusBarUtils.setLightMode(this, true);
        setupViews(false, "添加城市", null, null, R.drawable.hjj_fh, 0, null);
        // A missing or unreadable asset ends the screen with an IllegalStateException.
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("city.json"), "UTF-8")) {
            cities.addAll(new Gson().<List<City>>fromJson(reader, new TypeToken<List<City>>() {
            }.getType()));
        } catch (Exception e) {
            throw new IllegalStateException("city.json", e);
        }
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_tile) {
            @Override
            protected void convert(BaseViewHolder helper, City item) {
                helper.setText(R.id.tv_title, item.city).setText(R.id.tv_value, item.province);
            }
        };
        // getItem reads the adapter's current, possibly filtered, list, so the position matches
        // the tile that was tapped.
        adapter.setOnItemClickListener((a, view, position) -> choose(adapter.getItem(position)));
        list.setAdapter(adapter);
        // A copy, so filtering later replaces only the adapter's list and never touches cities.
        adapter.setNewData(new ArrayList<>(cities));
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed. An empty query matches every city, since contains("") is true.
                String name = s.toString().trim();
                List<City> found = new ArrayList<>();
                for (City city : cities) {
                    // Matches on the city or the province: "广" finds every city of 广东 and 广西.
                    if (city.city.contains(name) || city.province.contains(name)) found.add(city);
                }
                adapter.setNewData(found);
            }
        });
    }

    private void choose(City city) {
        // The suffix is always added: "杭州" is shown as "杭州市".
        String showName = city.city + "市";
        // Latitude first, the same "lat:lng" form that LocationHelper stores.
        String latLng = city.lat + ":" + city.lng;
        CityManageStore store = CityManageStore.getInstance();
        // A city is located when the caller asks for it or when no located row exists yet, so the
        // first city ever added becomes the default.
        boolean located = "isLocation".equals(getIntent().getStringExtra("location"))
                || store.countByLocation("isLocation") == 0;
        if (located) {
            // Unlike LocationHelper, this path also stores default_city_code.
            SpUtils.putString(this, "default_city", showName);
            SpUtils.putString(this, "default_city_name", city.city);
            SpUtils.putString(this, "default_provinces", city.province);
            SpUtils.putString(this, "default_city_code", city.cityid);
            SpUtils.putString(this, "longitude_latitude", latLng);
        }
        CityManage manage = new CityManage();
        manage.setShowCityName(showName);
        manage.setCityName(city.city);
        manage.setProvinces(city.province);
        manage.setCityCode(city.cityid);
        manage.setLocationLatLng(latLng);
        manage.setLocation(located ? "isLocation" : "noLocation");
        if (located) {
            // replaces the located row whole: no street of an earlier fix stays
            manage.setStreet("");
            store.saveLocationCity(manage);
        } else if (store.countByShowName(showName) == 0) {
            store.insert(manage);
        }
        EventBus.getDefault().post(new WeatherManagerEvent());
        // CLEAR_TASK removes every screen beneath, the city manager included, so the main screen
        // opens alone.
        startActivity(new Intent(this, LRMainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}

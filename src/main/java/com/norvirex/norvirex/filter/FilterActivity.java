package com.norvirex.norvirex.filter;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import app.core.main.db.CityColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * The city filter of the lists (ecosystem lists, daily top performers): the cities to tick, with the
 * ones in "filter_team_data" ticked; apply hands back the ticked city ids, comma separated, as
 * "filter_team_data" (an empty string when none is ticked).
 */
public class FilterActivity extends AppCompatActivity {
    private final List<Integer> cityIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ((TextView) findViewById(R.id.tvFilterTitle)).setText(getIntent().getStringExtra("title"));

        List<String> names = new ArrayList<>();
        try (Cursor cursor = NorviRex.database.getAllCities()) {
            while (cursor.moveToNext()) {
                cityIds.add(cursor.getInt(cursor.getColumnIndexOrThrow(CityColumns.ID)));
                names.add(cursor.getString(cursor.getColumnIndexOrThrow(CityColumns.CITY_NAME)));
            }
        }
        ListView list = findViewById(R.id.lvFilterCities);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<Integer> selected = getIntent().getIntegerArrayListExtra("filter_team_data");
        if (selected != null) {
            for (Integer id : selected) {
                int position = cityIds.indexOf(id);
                if (position >= 0) {
                    list.setItemChecked(position, true);
                }
            }
        }
        findViewById(R.id.btnApplyFilter).setOnClickListener(v -> apply(list));
    }

    private void apply(ListView list) {
        StringBuilder ids = new StringBuilder();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < cityIds.size(); i++) {
            if (checked.get(i)) {
                ids.append(ids.length() > 0 ? "," : "").append(cityIds.get(i));
            }
        }
        Intent data = new Intent();
        data.putExtra("filter_team_data", ids.toString());
        setResult(RESULT_OK, data);
        finish();
    }
}

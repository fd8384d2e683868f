/*
 * Turns the JSON object of the chosen country, looked up in DataHolder.catalogs by the code for
 * DataHolder.userCountry, into list rows: one per entry of its "catalog" array, then one more if
 * it has a "florange" key. A tap writes the selection into DataHolder and then starts the catalog
 * screen, which reads those fields, so LoadXml must have filled DataHolder and userCountry must be
 * set before onCreate.
 */
package com.zaldelin.catalogs.beauty.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the catalogs of the chosen country, then Florange where the country has it, and opens
 * the tapped one in CurrentCatalog_Activity.
 */
public class SelectCatalog_Activity extends AppCompatActivity {

    private DataHolder dataHolder = DataHolder.getInstance();
    /**
     * Starts empty so the click handler has a length to compare even when the lookup below fails.
     */
    private JSONArray catalogs_array = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_catalog);
        setTitle(dataHolder.getCountryName(dataHolder.userCountry));

        ArrayList<String> titles = new ArrayList<>();
        try {
            JSONObject country = dataHolder.catalogs.getJSONObject(dataHolder.getCountryCode(dataHolder.userCountry));
            catalogs_array = country.getJSONArray("catalog");
            for (int i = 0; i < catalogs_array.length(); i++) {
                titles.add("Каталог № " + catalogs_array.getJSONObject(i).getString("number"));
            }
            // The extra row goes last, so its position equals catalogs_array.length(): with two
            // catalogs, rows 0 and 1 are catalogs and row 2 is this one.
            if (country.has("florange")) {
                titles.add("Florange");
            }
        } catch (JSONException e) {
            // A missing key stops the loop, and the list keeps the rows added before it.
            e.printStackTrace();
        }

        ListView listView = findViewById(R.id.catalog_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows past the catalog array are the Florange row.
                if (position < catalogs_array.length()) {
                    dataHolder.isFlorange = false;
                    dataHolder.selectedCatalog = position;
                    dataHolder.selectedCatalog_number = catalogs_array.optJSONObject(position).optString("number");
                } else {
                    dataHolder.isFlorange = true;
                    dataHolder.selectedCatalog_number = "Florange";
                }
                startActivity(new Intent(SelectCatalog_Activity.this, CurrentCatalog_Activity.class));
            }
        });
    }
}

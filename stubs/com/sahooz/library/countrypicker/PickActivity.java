/*
 * Stand-in for the country picker library (not served by any registry here): lists the countries
 * that Country.load read, each with its flag and dialling code, and returns the tapped one as
 * "country" JSON.
 */
package com.sahooz.library.countrypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Country> countries;
        synchronized (Country.ALL) {
            countries = new ArrayList<>(Country.ALL);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<Country>(this, android.R.layout.simple_list_item_1, countries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Country country = getItem(position);
                row.setText(country.name + "  +" + country.code);
                row.setCompoundDrawablesWithIntrinsicBounds(country.flag, 0, 0, 0);
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("country", countries.get(position).toJson()));
            finish();
        });
        setContentView(list);
    }
}

/*
 * A single-choice list over filters_string_arr preselects the stored index; a tap saves the new
 * index, reports RESULT_OK to the opening screen and closes.
 */
package com.welnofen.camscanner.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.interfaces.ActivityCallback;

/**
 * Picks the enhancement applied by default when the filter screen opens. The index into
 * filters_string_arr is stored as "def_filter"; 0 is the unfiltered entry.
 */
public class EnhanceModeSettingActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_enhance_mode_setting;
    }

    @Override
    protected ActivityCallback getCallback() {
        // No ads on this screen, so consent choices made here reload nothing.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured as final so the item listener below can write through it.
        final AppPref appPref = AppPref.getInstance(getApplicationContext());
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without a result, so the caller sees no RESULT_OK and the stored filter
                // stays as it was.
                onBackPressed();
            }
        });
        ListView lvFilters = findViewById(R.id.lvFilters);
        lvFilters.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.filters_string_arr)));
        lvFilters.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The saved position is checked on open; a first run with no saved value checks row 0.
        lvFilters.setItemChecked(appPref.getValue("def_filter", 0), true);
        lvFilters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index, e.g. tapping the third row stores 2; the caller
                // learns of the change only through RESULT_OK, since no data is put in the result.
                appPref.setValue("def_filter", position);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

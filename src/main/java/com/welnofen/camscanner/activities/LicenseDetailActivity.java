/*
 * Shows a read-only list of licence texts from the library_licenses string array, one array entry
 * per row, with a back arrow that acts like the system back key.
 */
package com.welnofen.camscanner.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.interfaces.ActivityCallback;

/**
 * Lists the libraries the app ships with and their licences.
 */
public class LicenseDetailActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_license_detail;
    }

    @Override
    protected ActivityCallback getCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ListView lvLicenses = findViewById(R.id.lvLicenses);
        // The built-in simple_list_item_1 row shows each string in one text view; the array is
        // read once here, so the list never changes while the screen is open.
        lvLicenses.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.library_licenses)));
    }
}

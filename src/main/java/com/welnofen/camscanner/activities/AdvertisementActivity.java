/*
 * Shows ads in a CustomRecyclerView once a server ad request reports back. onCreate binds the
 * views, installs an empty adapter with a wait message, then calls requestServerAds with this
 * activity as the OnAdLoaded listener. On success, adLoad parses a stored data file with Gson and
 * passes the first category's ads to the adapter; on failure, the empty view shows an error.
 * adDataResponse, which adLoad sets, also supplies the privacy URL opened from rlAdsbyAdtorque.
 */
package com.welnofen.camscanner.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.adapters.AdvertiseAdapter;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.datalayers.model.AdDataResponse;
import com.welnofen.camscanner.datalayers.model.AdsOfThisCategory;
import com.welnofen.camscanner.datalayers.serverad.OnAdLoaded;
import com.welnofen.camscanner.utils.AppUtils;
import com.welnofen.camscanner.utils.DialogHelper;
import com.welnofen.camscanner.utils.view.CustomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementActivity extends BaseActivity implements OnAdLoaded {

    @BindView(R.id.rvAdvertise)
    CustomRecyclerView rvAdvertise;
    @BindView(R.id.rlAdsbyAdtorque)
    RelativeLayout rlAdsbyAdtorque;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    List<AdsOfThisCategory> ads = new ArrayList<>();
    AdvertiseAdapter adapter;
    /**
     * Null until a successful adLoad; openPrivacyPolicy does nothing while it is null, so taps on
     * rlAdsbyAdtorque before then are ignored.
     */
    AdDataResponse adDataResponse;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected ActivityCallback getCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setupRecyclerView and loadAds, which rely on rvAdvertise and
        // llEmptyViewMain.
        ButterKnife.bind(this);
        setupRecyclerView();
        loadAds();
    }

    private void loadAds() {
        requestServerAds(this);
    }

    private void setupRecyclerView() {
        // The list starts empty, so the empty view shows the wait text until adLoad supplies ads.
        adapter = new AdvertiseAdapter(this, new ArrayList<>()) {
            @Override
            public void onAdClick(int position, AdsOfThisCategory ad) {
                // A tap only opens a dialog; the Play Store URL is opened from the dialog's click
                // listener.
                DialogHelper.showNavigatePlayStoreDialog(AdvertisementActivity.this, ad, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(ad.getPlayStoreUrl());

                    }
                });
            }

        };
        rvAdvertise.setAdapter(adapter);
        rvAdvertise.setEmptyView(llEmptyViewMain);
        rvAdvertise.setEmptyData(getString(R.string.please_wait), true);
    }

    private void openUrl(final String url) {
        // Null or empty URLs are skipped; any exception from startActivity, for example when no
        // app handles ACTION_VIEW, is caught and ignored.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void adLoad(boolean isSuccess) {
        if (isSuccess) {
            // rvAdvertise is null once the binding is cleared, so a late callback leaves the views
            // alone.
            if (rvAdvertise != null) {
                // The ads come from the file read by AppUtils, not from the callback, and only the
                // first entry of getData() is used.
                String responseData = AppUtils.readDataFile(this);
                adDataResponse = new Gson().fromJson(responseData, AdDataResponse.class);
                ads = adDataResponse.getData().get(0).getAdsOfThisCategory();
                // With no ads, the adapter is left as it is and the wait text stays.
                if (ads.size() > 0) {
                    refreshAdapter();
                }
            }
        } else {
            if (rvAdvertise != null) {
                rvAdvertise.setEmptyView(llEmptyViewMain);
                rvAdvertise.setEmptyData("Store Error", false);
            }

        }
    }

    private void refreshAdapter() {
        adapter.setAdList(ads);
    }

    @OnClick(R.id.rlAdsbyAdtorque)
    public void onViewClicked() {
        openPrivacyPolicy();
    }

    private void openPrivacyPolicy(){
        if (adDataResponse != null){
            Intent intent = new Intent(this,PrivacyPolicyActivity.class);
            intent.putExtra("url",adDataResponse.getPrivacyUrl());
            openActivity(intent);
        }
    }
}

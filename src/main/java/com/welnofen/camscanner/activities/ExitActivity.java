/*
 * Reads the saved ad data from AppUtils.readDataFile, fills up to four app tiles from its first
 * category and hides whatever it cannot fill. onViewClicked maps each button and tile id to an
 * action: leaving the app, going back, opening the privacy page or opening a tile's store page by
 * its index. ads and adDataResponse are set once in onCreate and are the only state the click
 * handling reads.
 */
package com.welnofen.camscanner.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.welnofen.camscanner.R;
import com.welnofen.camscanner.datalayers.model.AdDataResponse;
import com.welnofen.camscanner.datalayers.model.AdsOfThisCategory;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether to leave the app, showing up to four apps from the saved ad data.
 */
public class ExitActivity extends BaseActivity {

    @BindView(R.id.btnYes)
    AppCompatButton btnYes;
    @BindView(R.id.btnNo)
    AppCompatButton btnNo;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.rlExitActivityRoot)
    RelativeLayout rlExitActivityRoot;
    @BindView(R.id.rlPolicy)
    RelativeLayout rlpolicy;
    @BindView(R.id.ivAds1)
    ImageView ivAds1;
    @BindView(R.id.tvAds1)
    TextView tvAds1;
    @BindView(R.id.llAds1)
    LinearLayout llAds1;
    @BindView(R.id.ivAds2)
    ImageView ivAds2;
    @BindView(R.id.tvAds2)
    TextView tvAds2;
    @BindView(R.id.llAds2)
    LinearLayout llAds2;
    @BindView(R.id.llHorizontal1)
    LinearLayout llHorizontal1;
    @BindView(R.id.ivAds3)
    ImageView ivAds3;
    @BindView(R.id.tvAds3)
    TextView tvAds3;
    @BindView(R.id.llAds3)
    LinearLayout llAds3;
    @BindView(R.id.ivAds4)
    ImageView ivAds4;
    @BindView(R.id.tvAds4)
    TextView tvAds4;
    @BindView(R.id.llAds4)
    LinearLayout llAds4;
    @BindView(R.id.llHorizontal2)
    LinearLayout llHorizontal2;
    @BindView(R.id.rlAdLayout)
    RelativeLayout rlAdLayout;

    /**
     * Stays null when nothing is saved or the text parses to nothing; the privacy button then does
     * nothing.
     */
    private AdDataResponse adDataResponse;
    /**
     * Starts empty but can become null if the first category carries no list, hence the null
     * checks wherever it is read.
     */
    private List<AdsOfThisCategory> ads = new ArrayList<>();

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected ActivityCallback getCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSavedAds();
    }

    /**
     * Fills the ad tiles from the saved ad data; without any saved ads the ad panel is hidden.
     */
    private void showSavedAds() {
        String responseData = AppUtils.readDataFile(this);
        if (!TextUtils.isEmpty(responseData)) {
            adDataResponse = new Gson().fromJson(responseData, AdDataResponse.class);
            if (adDataResponse != null && adDataResponse.getData() != null && !adDataResponse.getData().isEmpty()) {
                // Only the first category is shown; later ones are ignored.
                ads = adDataResponse.getData().get(0).getAdsOfThisCategory();
            }
        }
        LinearLayout[] tiles = {llAds1, llAds2, llAds3, llAds4};
        ImageView[] icons = {ivAds1, ivAds2, ivAds3, ivAds4};
        TextView[] names = {tvAds1, tvAds2, tvAds3, tvAds4};
        // With 3 ads, tiles 1 to 3 are filled and tile 4 is made INVISIBLE, which keeps its space
        // so the second row stays aligned; the second row shows since 3 > 2 and the panel since 3
        // > 0.
        for (int i = 0; i < tiles.length; i++) {
            if (ads != null && i < ads.size()) {
                tiles[i].setVisibility(View.VISIBLE);
                AppUtils.setImageAndCaption(icons[i], ads.get(i).getAppLogo(), ads.get(i).getAppName(), names[i], this);
            } else {
                tiles[i].setVisibility(View.INVISIBLE);
            }
        }
        // One or two ads fit in the first row, so the second row is removed entirely.
        llHorizontal2.setVisibility(ads != null && ads.size() > 2 ? View.VISIBLE : View.GONE);
        // With no ads at all, e.g. no saved file, the whole ad panel is removed.
        rlAdLayout.setVisibility(ads != null && ads.size() > 0 ? View.VISIBLE : View.GONE);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnYes:
                // Closes this screen together with every activity below it in the task, leaving
                // the app.
                finishAffinity();
                break;
            case R.id.btnNo:
                // Only this screen closes, returning to the one that opened it.
                finish();
                break;
            case R.id.rlPolicy:
                if (adDataResponse != null) {
                    Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                    intent.putExtra("url", adDataResponse.getPrivacyUrl());
                    openActivity(intent);
                }
                break;
            // Tile ids map to list indices 0 to 3 in display order.
            case R.id.llAds1:
                openStorePage(0);
                break;
            case R.id.llAds2:
                openStorePage(1);
                break;
            case R.id.llAds3:
                openStorePage(2);
                break;
            case R.id.llAds4:
                openStorePage(3);
                break;
        }
    }

    private void openStorePage(int index) {
        // Ignores taps on tiles past the list's end and on ads without a store address.
        if (ads != null && index < ads.size() && !TextUtils.isEmpty(ads.get(index).getPlayStoreUrl())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(index).getPlayStoreUrl())));
        }
    }
}

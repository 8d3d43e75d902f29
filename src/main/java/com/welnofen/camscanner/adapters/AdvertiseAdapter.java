/*
 * Shows a list of advertised apps, each row with an icon and a name, and hands row taps to the
 * subclass. The RecyclerView callbacks delegate to newViewHolder, which inflates item_add_view,
 * and to bindHolder, which fills a row from the ad at that position. The holder gets its views
 * through ButterKnife. setAdList swaps in a new list and redraws every row.
 */
package com.welnofen.camscanner.adapters;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.datalayers.model.AdsOfThisCategory;
import com.welnofen.camscanner.utils.AppUtils;

import java.util.List;

public abstract class AdvertiseAdapter extends RecyclerView.Adapter<AdvertiseAdapter.MyViewHolder>{
    List<AdsOfThisCategory> adList;
    protected Activity activity;


    public AdvertiseAdapter(Activity activity, List<AdsOfThisCategory> adList) {
        this.activity=activity;
        this.adList = adList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public MyViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_view, parent, false);
        return new MyViewHolder(itemView);
    }

    public void bindHolder(MyViewHolder holder, int position) {
        // position indexes adList, whose size getItemCount reports, so changing the list without
        // setAdList can make the two disagree.
        final AdsOfThisCategory adsItem = adList.get(position);
        AppUtils.setImageAndCaption(holder.ivAdvAppIcon, adsItem.getAppLogo(), adsItem.getAppName(),
                holder.tvAdvAppName, activity);
        // The listener captures this position and item, so a tap reports the row as it was when
        // bound.
        holder.rlAppAdv.setOnClickListener(v -> onAdClick(position, adsItem));

    }

    public abstract void onAdClick(int position, AdsOfThisCategory adsItem);

    @Override
    public int getItemCount() {
        return adList.size();
    }

    /**
     * The new list is kept by reference, not copied, and notifyDataSetChanged redraws all rows
     * because no finer change is known.
     */
    public void setAdList(List<AdsOfThisCategory> adList) {
        this.adList = adList;
        this.notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlAppAdv)
        RelativeLayout rlAppAdv;
        @BindView(R.id.ivAdvAppIcon)
        AppCompatImageView ivAdvAppIcon;
        @BindView(R.id.tvAdvAppName)
        AppCompatTextView tvAdvAppName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Pages through a document's images with one DocumentImageFragment per image, built from the image
 * path at that position. Beside the pager's own state, it keeps a map from each position to the
 * fragment currently created there. instantiateItem fills the map and destroyItem empties it, so
 * getFragmentAt returns null for pages not currently alive. The list passed in is used directly,
 * so removeImage and renameImage change the caller's list.
 */
package com.welnofen.camscanner.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.welnofen.camscanner.datalayers.model.ImageModel;
import com.welnofen.camscanner.fragment.DocumentImageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    List<ImageModel> images = new ArrayList<>();
    private Map<Integer, DocumentImageFragment> fragments = new HashMap<>();

    public ImagePagerAdapter(FragmentManager fm, ArrayList<ImageModel> images) {
        super(fm);
        this.images = images;
    }


    @Override
    public int getCount() {
        return images.size();
    }

    public DocumentImageFragment getFragmentAt(int pos) {
        return fragments.get(pos);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        fragments.put(position, (DocumentImageFragment) object);
        return object;
    }

    @Override
    public Fragment getItem(int position) {
        return DocumentImageFragment.newInstance(images.get(position).getImagePath());
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so each shows the image now at its position.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    public List<ImageModel> getImages() {
        return images;
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    public ImageModel getImage(int pos) {
        ImageModel image = null;
        try {
            image = images.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Returns false when pos is out of range, leaving the list unchanged; on success every page is
     * rebuilt.
     */
    public boolean removeImage(int pos) {
        boolean removed = false;
        try {
            images.remove(pos);
            notifyDataSetChanged();
            removed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return removed;
    }

    /**
     * An out-of-range position is logged and ignored.
     */
    public void renameImage(int pos, String name) {
        try {
            images.get(pos).setName(name);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

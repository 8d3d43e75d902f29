/*
 * Shows a document's images in a list with long-press multi-select, and reports taps and selection
 * changes to a subclass. Selection is kept as positions into the current images list, so
 * getSelectedImagePaths, getSelectedImageIds and removeSelectedImages resolve through it and must
 * run before the list is replaced. Outside selection mode, a tap opens the image only when its
 * file exists; otherwise onImageMissing is called.
 */
package com.welnofen.camscanner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welnofen.camscanner.R;
import com.welnofen.camscanner.datalayers.model.ImageModel;
import com.welnofen.camscanner.utils.view.CustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
    private List<ImageModel> images = new ArrayList<>();
    private Context context;
    private boolean selectionMode = false;
    /**
     * Selected positions are stored as decimal strings, so List.remove(Object) removes by value
     * instead of by index.
     */
    private List<String> selectedPositions = new ArrayList<>();


    public ImageListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ImageViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_documents, parent, false);
        return new ImageViewHolder(view);
    }

    public void bindHolder(ImageViewHolder holder, final int position) {

        ImageModel model = images.get(position);
        holder.name.setText(model.getName());
        // A set path to an existing file is loaded cropped; an empty path or a missing file shows
        // the placeholder, fitted.
        if (!TextUtils.isEmpty(images.get(position).getImagePath())) {
            if (new File(images.get(position).getImagePath()).exists()) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(model.getImagePath()).into(holder.image);
            } else {
                holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(context).load(R.drawable.ic_placeholder).into(holder.image);
            }
        } else {
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(context).load(R.drawable.ic_placeholder).into(holder.image);
        }

        // Reset on every bind, because recycled holders keep the mark of their last row.
        if (selectedPositions.contains(String.valueOf(position))) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps toggle the row while selecting; deselecting the last one ends selection
                // mode.
                if (selectionMode) {
                    if (selectedPositions.contains(String.valueOf(position))) {
                        selectedPositions.remove(String.valueOf(position));
                        holder.selectedIcon.setVisibility(View.INVISIBLE);
                        if (selectedPositions.size() == 0) {
                            selectionMode = false;
                        }
                    } else {
                        selectedPositions.add(String.valueOf(position));
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    }

                    // onSelectionModeChanged(true) fires while anything stays selected, and false
                    // once the selection is empty.
                    if (selectedPositions.size() > 0) {
                        onSelectionModeChanged(true);
                    } else {
                        onSelectionModeChanged(false);
                    }

                } else {
                    // The file is checked again at tap time, since it may have been removed after
                    // the row was bound.
                    String path = images.get(position).getImagePath();
                    if (!TextUtils.isEmpty(path)) {
                        if (new File(path).exists()) {
                            onImageClick(position);
                        } else {
                            onImageMissing();
                        }
                    } else {
                        onImageMissing();
                    }
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the first long press starts selection; true is returned in every case so no
                // tap follows.
                if (!selectionMode) {
                    selectionMode = true;
                    selectedPositions.add(String.valueOf(position));
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                    onSelectionModeChanged(true);
                }
                return true;
            }
        });
    }

    public abstract void onImageMissing();

    public abstract void onImageClick(int position);

    public abstract void onSelectionModeChanged(boolean show);

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Keeps the caller's list by reference, so clearImages empties that same list.
     */
    public void setImages(List<ImageModel> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void clearImages() {
        images.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns paths in selection order, e.g. positions ["3","1"] give the fourth path, then the
     * second.
     */
    public List<String> getSelectedImagePaths() {
        List<String> images = new ArrayList<>();
        for (String selected : selectedPositions) {
            images.add(this.images.get(Integer.parseInt(selected)).getImagePath());
        }
        return images;
    }

    /**
     * Returns null instead of a partial array when any position fails to resolve, for example a
     * position past the end of the list.
     */
    public String[] getSelectedImageIds() {
        String[] ids = new String[selectedPositions.size()];
        try {
            for (int i = 0; i < selectedPositions.size(); i++) {
                ids[i] = String.valueOf(this.images.get(Integer.parseInt(selectedPositions.get(i))).getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ids = null;
        }
        return ids;
    }

    /**
     * When every row is selected, the list is emptied in place and true is returned. Otherwise a
     * copy drops each selected model, matched with equals, and replaces the list through
     * setImages, returning false; e.g. 4 images with 1 selected leave 3.
     */
    public boolean removeSelectedImages() {
        boolean allRemoved = false;
        if (selectedPositions.size() == images.size()) {
            images.clear();
            selectedPositions.clear();
            setImages(images);
            notifyDataSetChanged();
            selectionMode = false;
            allRemoved = true;
        } else {
            try {
                List<ImageModel> modifiedList = new ArrayList<>();
                modifiedList.addAll(images);
                for (String selected : selectedPositions) {
                    modifiedList.remove(images.get(Integer.parseInt(selected)));
                }
                selectedPositions.clear();
                setImages(modifiedList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            selectionMode = false;
        }

        return allRemoved;
    }

    /**
     * Also redraws, so every selection mark is hidden.
     */
    public void clearSelection() {
        selectedPositions.clear();
        selectionMode = false;
        notifyDataSetChanged();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        CustomTextView name;
        ImageView image, selectedIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvDocImagename);
            image = itemView.findViewById(R.id.ivDocImage);
            selectedIcon = itemView.findViewById(R.id.ivSelectedView);
        }
    }
}

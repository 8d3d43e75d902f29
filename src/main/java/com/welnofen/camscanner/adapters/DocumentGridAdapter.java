/*
 * Shows documents in a grid with search, multi-select and a pick mode, and reports clicks and
 * selection changes to a subclass. Two lists are kept: allDocuments holds every document, and
 * documents holds the ones shown, which the filter narrows by title. Selection is a list of
 * positions in the shown list, so id lookups, protection changes and deletion all resolve through
 * documents and must run before it changes. setDocuments, deletion and a new filter result each
 * clear the selection. A long press starts selection, later taps toggle rows, and each toggle
 * calls onSelectionChanged.
 */
package com.welnofen.camscanner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welnofen.camscanner.R;
import com.welnofen.camscanner.datalayers.model.DocumentModel;
import com.welnofen.camscanner.utils.DateUtils;
import com.welnofen.camscanner.utils.view.CustomTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class DocumentGridAdapter extends RecyclerView.Adapter<DocumentGridAdapter.DocumentViewHolder> implements Filterable {


    /**
     * The list the grid shows; every position, including the stored selection, refers to it.
     */
    private List<DocumentModel> documents = new ArrayList<>();
    /**
     * Every document, unfiltered; the filter searches it and deleteSelected starts from a copy of
     * it.
     */
    private List<DocumentModel> allDocuments = new ArrayList<>();
    /**
     * Selected positions are stored as decimal strings, so List.remove(Object) removes by value
     * rather than by index, as remove(int) would.
     */
    private List<String> selectedPositions = new ArrayList<>();
    private Context context;
    private boolean selectionMode = false;
    DocumentFilter filter;
    /**
     * In pick mode every tap goes to onDocumentClick and a long press never starts selection.
     */
    private boolean pickMode = false;
    private boolean showDateTitle = true;

    public DocumentGridAdapter(Context context, boolean pickMode) {
        this.context = context;
        this.pickMode = pickMode;
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public void setShowDateTitle(boolean showDate) {
        this.showDateTitle = showDate;
    }

    /**
     * The given list becomes the shown list as is, while allDocuments gets a copy of its contents;
     * clearSelection then resets the selection and redraws.
     */
    public void setDocuments(List<DocumentModel> documents) {
        allDocuments.clear();
        this.documents.clear();
        this.documents = documents;
        allDocuments.addAll(documents);
        clearSelection();
    }

    /**
     * After adding, the shown list is set to allDocuments itself, so any active filter is dropped.
     */
    public void addDocument(DocumentModel document) {
        this.allDocuments.add(document);
        this.documents = allDocuments;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPositions.clear();
        selectionMode = false;
        notifyDataSetChanged();
    }

    /**
     * True when the shown list is shorter than the full one, e.g. 3 of 10 documents after a
     * search.
     */
    public boolean isFiltered() {
        return !(documents.size() >= allDocuments.size());
    }

    /**
     * Each stored position is parsed back to an int and looked up in the shown list; e.g.
     * selection ["0","2"] gives the access ids of the first and third shown documents, in
     * selection order.
     */
    public String[] getSelectedDocIds() {
        String[] ids = new String[selectedPositions.size()];
        for (int i = 0; i < selectedPositions.size(); i++) {
            ids[i] = String.valueOf(documents.get(Integer.parseInt(selectedPositions.get(i))).getDocAccessid());

        }
        return ids;
    }

    /**
     * Returns true only when the selection is as large as the whole list, which empties both
     * lists. Otherwise every document whose access id matches a selected one is dropped from a
     * copy of allDocuments; e.g. 5 documents with 2 selected leave 3 and return false. Both paths
     * end with the selection cleared and selectionMode off.
     */
    public boolean deleteSelected() {
        boolean allDeleted = false;
        if (selectedPositions.size() == allDocuments.size()) {
            allDocuments.clear();
            documents.clear();
            selectedPositions.clear();
            setDocuments(allDocuments);
            notifyDataSetChanged();
            selectionMode = false;
            allDeleted = true;
        } else {
            List<DocumentModel> modifiedList = new ArrayList<>();
            modifiedList.addAll(allDocuments);
            // Ids are collected first because the positions refer to the shown list, while removal
            // walks allDocuments.
            List<Integer> accessIds = getSelectedAccessIds();
            for (DocumentModel document : allDocuments) {
                for (Integer accessId : accessIds) {
                    if (document.getDocAccessid() == accessId) {
                        modifiedList.remove(document);
                    }
                }
            }
            selectedPositions.clear();
            setDocuments(modifiedList);
            selectionMode = false;

        }

        return allDeleted;
    }

    /**
     * Changes the model objects themselves, then redraws so the lock icons follow.
     */
    public void setSelectedProtected(boolean isProtected) {
        for (String selected : selectedPositions) {
            documents.get(Integer.parseInt(selected)).setProtected(isProtected);
        }
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedAccessIds() {
        List<Integer> ids = new ArrayList<>();
        for (String selected : selectedPositions) {
            ids.add(documents.get(Integer.parseInt(selected)).getDocAccessid());
        }
        return ids;
    }

    /**
     * Returns the live list, so changes made by the caller alter the selection.
     */
    public List<String> getSelectedPositions() {
        return selectedPositions;
    }

    public List<DocumentModel> getDocuments() {
        return documents;
    }

    public DocumentViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_grid_documents, parent, false);
        return new DocumentViewHolder(itemView);
    }


    public void bindHolder(DocumentViewHolder holder, final int position) {
        final DocumentModel model = documents.get(position);
        holder.title.setText(model.getDocTitle());
        // Protected documents show only the lock icon. Otherwise the thumbnail file is loaded with
        // Glide, cropped, when its path is set and the file exists; an empty path or a missing
        // file shows the placeholder, fitted, with the placeholder border colour.
        if (model.isProtected()) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.thumbnail.setVisibility(View.GONE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
            holder.thumbnail.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.getThumbnailPath())) {
                if (new File(model.getThumbnailPath()).exists()) {
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.thumbnail.setBorderColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.thumbnail.setBorderWidth(R.dimen.border);
                    Glide.with(context).load(model.getThumbnailPath()).into(holder.thumbnail);
                } else {
                    holder.thumbnail.setBorderColor(context.getResources().getColor(R.color.placeholder_bg_color));
                    holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.thumbnail.setBorderWidth(R.dimen.borderless);
                    Glide.with(context).load(R.drawable.ic_placeholder_doc).into(holder.thumbnail);
                }

            } else {
                holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.thumbnail.setBorderColor(context.getResources().getColor(R.color.placeholder_bg_color));
                holder.thumbnail.setBorderWidth(R.dimen.borderless);
                Glide.with(context).load(R.drawable.ic_placeholder_doc).into(holder.thumbnail);
            }
        }
        // The creation time is formatted as day, short month and year, and is prefixed with the
        // date_created_title string only when showDateTitle is on.
        String date = DateUtils.formatDateWithPattern(model.getCreatedTime(), "dd MMM yyyy");
        if (showDateTitle) {
            holder.dateText.setText(context.getString(R.string.date_created_title) + date);
        } else {
            holder.dateText.setText(date);
        }
        holder.position = position;
        // The selection mark is set on every bind, because recycled holders keep the visibility of
        // the row they last showed.
        if (selectedPositions.contains(String.valueOf(position))) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        holder.thumbnail.setOval(false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pick mode wins over selection; outside both, a tap opens the document.
                if (pickMode) {
                    onDocumentClick(model);
                } else if (selectionMode) {
                    if (selectedPositions.contains(String.valueOf(position))) {
                        selectedPositions.remove(String.valueOf(position));
                        holder.selectedIcon.setVisibility(View.INVISIBLE);
                        // Deselecting the last row leaves selection mode, so the next tap opens a
                        // document again.
                        if (selectedPositions.size() == 0) {
                            selectionMode = false;
                        }
                    } else {
                        selectedPositions.add(String.valueOf(position));
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    }

                    // The second argument is true only for exactly one selected row: one selected
                    // gives (true, true), two or more give (true, false), and none gives (false,
                    // false).
                    if (selectedPositions.size() == 1) {
                        onSelectionChanged(true, true, areAllSelectedProtected());
                    } else if (selectedPositions.size() > 0) {
                        onSelectionChanged(true, false, areAllSelectedProtected());
                    } else {
                        onSelectionChanged(false, false, areAllSelectedProtected());
                    }
                } else {
                    onDocumentClick(model);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Starts selection with this row. Returning true in every case consumes the long
                // press, so no tap follows it.
                if (!pickMode && !selectionMode) {
                    selectionMode = true;
                    selectedPositions.add(String.valueOf(position));
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                    onSelectionChanged(true, true, areAllSelectedProtected());
                }
                return true;
            }
        });
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first use and reused afterwards.
        if (filter == null) {
            filter = new DocumentFilter();
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * Stops at the first unprotected selected document; an empty selection yields true.
     */
    public boolean areAllSelectedProtected() {
        boolean allProtected = true;
        for (String selected : selectedPositions) {
            if (!documents.get(Integer.parseInt(selected)).isProtected()) {
                allProtected = false;
                break;
            }
        }
        return allProtected;
    }

    /**
     * Stops at the first protected selected document; an empty selection yields false.
     */
    public boolean hasProtectedSelected() {
        boolean hasProtected = false;
        for (String selected : selectedPositions) {
            if (documents.get(Integer.parseInt(selected)).isProtected()) {
                hasProtected = true;
                break;
            }
        }
        return hasProtected;
    }

    public abstract void onSelectionChanged(boolean showSelectionBar, boolean showMoreSelectionButton, boolean allSelectedProtected);

    public abstract void onDocumentClick(DocumentModel documentModel);

    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        CustomTextView title, dateText;
        RoundedImageView thumbnail;
        ImageView lockIcon, selectedIcon;
        /**
         * The adapter position this holder was last bound to.
         */
        public int position;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvName);
            thumbnail = itemView.findViewById(R.id.ivDocHomeGrid);
            lockIcon = itemView.findViewById(R.id.ivDocHomeGridLocked);
            selectedIcon = itemView.findViewById(R.id.ivSelectedView);
            dateText = itemView.findViewById(R.id.tvDateCreated);
        }
    }

    private class DocumentFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Android runs this off the main thread; it only reads allDocuments and builds a new
            // list.
            FilterResults results = new FilterResults();

            // A non-empty query keeps documents whose title contains it, ignoring case, e.g. "tax"
            // matches "Tax Return". A null or empty query returns allDocuments itself.
            if (constraint != null && constraint.length() > 0) {
                List<DocumentModel> tempList = new ArrayList<>();

                for (int i = 0; i < allDocuments.size(); i++) {
                    if (allDocuments.get(i).getDocTitle().toLowerCase()
                            .contains(constraint.toString().toLowerCase())) {
                        tempList.add(allDocuments.get(i));
                    }
                }
                results.count = tempList.size();
                results.values = tempList;

            } else {
                results.count = allDocuments.size();
                results.values = allDocuments;
            }
            return results;
        }

        /**
         * Runs after performFiltering and replaces the shown list. Selection positions would point
         * at other documents, so an active selection is cleared and its bar hidden.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            documents = (List<DocumentModel>) results.values;
            if (selectedPositions.isEmpty()) {
                notifyDataSetChanged();
            } else {
                clearSelection();
                onSelectionChanged(false, false, false);
            }
        }
    }
}

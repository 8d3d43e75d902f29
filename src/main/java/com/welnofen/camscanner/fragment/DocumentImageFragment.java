/*
 * One page of the image preview, built through newInstance so the path is stored in the arguments.
 * onCreate reads the path, onCreateView loads it, and setImage later swaps it in both the field
 * and the arguments. performOcr hands the current path to the text-reading screen.
 */
package com.welnofen.camscanner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welnofen.camscanner.R;
import com.welnofen.camscanner.activities.ImagePreviewActivity;
import com.welnofen.camscanner.activities.OcrResultActivity;
import com.welnofen.camscanner.datalayers.model.ImageModel;

import java.io.File;

/**
 * One page of the image preview. Its OCR action reads the text of the image it shows.
 */
public class DocumentImageFragment extends Fragment implements ImagePreviewActivity.OcrAction {
    private static final String ARG_IMAGE_PATH = "image_path";
    private String imagePath;
    private ImageView ivDocumentImage;

    /**
     * The path goes into the arguments so that it survives when the system recreates the fragment.
     */
    public static DocumentImageFragment newInstance(String imagePath) {
        DocumentImageFragment fragment = new DocumentImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_PATH, imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when there are no arguments, which makes showImage show the placeholder.
        imagePath = getArguments() != null ? getArguments().getString(ARG_IMAGE_PATH) : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_image, container, false);
        ivDocumentImage = view.findViewById(R.id.ivDocumentImage);
        // The first point where the image view exists; showImage returns early before this.
        showImage();
        return view;
    }

    /**
     * Shows another image in this page, as after the shown one was deleted.
     */
    public void setImage(ImageModel image) {
        // A null image is ignored and the current picture stays.
        if (image != null) {
            imagePath = image.getImagePath();
            // Updates the arguments too, so that a recreated fragment shows the new image and not
            // the deleted one. This assumes the fragment was built with newInstance.
            getArguments().putString(ARG_IMAGE_PATH, imagePath);
            showImage();
        }
    }

    private void showImage() {
        // Called before the view exists, this only records the path; onCreateView shows it later.
        if (ivDocumentImage == null) {
            return;
        }
        // An empty or null path, or a file that no longer exists, shows the placeholder instead of
        // failing to load.
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            // Glide.with(this) ties the load to this fragment's lifecycle, so it stops when the
            // fragment is destroyed.
            Glide.with(this).load(new File(imagePath)).into(ivDocumentImage);
        } else {
            ivDocumentImage.setImageResource(R.drawable.ic_placeholder);
        }
    }


    @Override
    public void performOcr() {
        Intent intent = new Intent(getActivity(), OcrResultActivity.class);
        // Passes the path as it is, even when it is null.
        intent.putExtra("extra_image_path", imagePath);
        startActivity(intent);
    }
}

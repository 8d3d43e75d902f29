/*
 * Displays the images that belong to one stored document in a two-column grid and runs the actions
 * offered on it: adding images from the camera, the gallery picker or a crop screen, deleting,
 * copying or moving selected images, sharing, PDF output, renaming and reversing the display
 * order. The document to show and where its new images come from are read from the launching
 * intent, and the same sources are read again from activity results. Database writes happen either
 * directly on the main thread or inside the AsyncTasks. Each task fills documentImages in the
 * background and then calls refreshDocumentView. A floating arc menu anchored on ivImage and a
 * selection toolbar share the screen: selection mode hides the menu button, and most actions
 * collapse the menu first.
 */
package com.welnofen.camscanner.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.welnofen.camscanner.R;
import com.welnofen.camscanner.adapters.ImageListAdapter;
import com.welnofen.camscanner.camera.CameraActivity;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.interfaces.DocumentMenuListener;
import com.welnofen.camscanner.interfaces.OptionPickedCallback;
import com.welnofen.camscanner.interfaces.RenameListener;
import com.welnofen.camscanner.interfaces.ViewByListener;
import com.welnofen.camscanner.datalayers.model.ImageModel;
import com.welnofen.camscanner.datalayers.model.MediaInfo;
import com.welnofen.camscanner.utils.AppConstants;
import com.welnofen.camscanner.utils.AppUtils;
import com.welnofen.camscanner.utils.AdManager;
import com.welnofen.camscanner.utils.BitmapUtils;
import com.welnofen.camscanner.utils.DialogHelper;
import com.welnofen.camscanner.utils.PropertyHolders;
import com.welnofen.camscanner.utils.view.CustomButton;
import com.welnofen.camscanner.utils.view.CustomRecyclerView;
import com.welnofen.camscanner.utils.view.CustomTextView;
import com.welnofen.camscanner.utils.view.GridSpacingDecoration;
import com.ogaclejapan.arclayout.ArcLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images of a single document and the actions that can be applied to them.
 */

public class DocumentActivity extends BaseDocumentActivity implements ActivityCallback {

    /**
     * Anonymous subclass built in setupRecyclerView; it holds the grid's images and the current
     * multi-selection that delete, copy, move and share read their ids and paths from.
     */
    ImageListAdapter adapter;
    /**
     * Gallery images waiting to be imported; replaced before each ImportFilesTask run and read by
     * that task's background loop.
     */
    ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * Captured image records from an intent extra; ImportCapturedTask reads their imagePath values
     * and registers only files that exist.
     */
    ArrayList<MediaInfo> capturedImages = new ArrayList<>();
    /**
     * Image list last read from the database for documentId; the background tasks overwrite it and
     * refreshDocumentView and reverseImageOrder read it on the main thread.
     */
    ArrayList<ImageModel> documentImages = new ArrayList<>();

    String documentTitle;

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvDocumentName)
    CustomTextView tvDocumentName;
    @BindView(R.id.toolbarDocument)
    Toolbar toolbarDocument;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.tvCopy)
    CustomTextView tvCopy;
    @BindView(R.id.llCopy)
    LinearLayout llCopy;
    @BindView(R.id.tvDelete)
    CustomTextView tvDelete;
    @BindView(R.id.llDelete)
    LinearLayout llDelete;
    @BindView(R.id.tvMove)
    CustomTextView tvMove;
    @BindView(R.id.llMove)
    LinearLayout llMove;
    @BindView(R.id.rlToolbarNormal)
    RelativeLayout rlToolbarNormal;
    @BindView(R.id.ivShareSelection)
    ImageView ivShareSelection;
    @BindView(R.id.tvShareSelection)
    CustomTextView tvShareSelection;
    @BindView(R.id.llShareSelected)
    LinearLayout llShareSelected;
    @BindView(R.id.llSelectionOptions)
    LinearLayout llSelectionOptions;
    @BindView(R.id.rlMainContentView)
    RelativeLayout rlMainContentView;
    @BindView(R.id.rvDocuments)
    CustomRecyclerView rvDocuments;
    @BindView(R.id.ivGallery)
    ImageView ivGallery;
    @BindView(R.id.ivCamera)
    ImageView ivCamera;
    @BindView(R.id.ivCopy)
    ImageView ivCopy;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.ivMove)
    ImageView ivMove;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.ivPdfView)
    ImageView ivPdfView;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivMoreOptions)
    ImageView ivMoreOptions;
    @BindView(R.id.arc_layout)
    ArcLayout arcLayout;
    @BindView(R.id.menu_layout)
    FrameLayout menuLayout;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.ivEmptyImage)
    ImageView ivEmptyImage;
    @BindView(R.id.tvEmptyTitle)
    CustomTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    CustomTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    CustomButton btnEmpty;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Database id of the document on screen; it can change after a copy/move or a camera result,
     * and later loads, imports and previews follow the new value.
     */
    private int documentId;
    /**
     * True while the list is in the order returned by the database, which the view-by dialog
     * treats as first-on-top; toggled only together with reverseImageOrder.
     */
    private boolean reversed = true;
    boolean isNewDocument = false;
    /**
     * Set by loadDocumentFromIntent, so onResume also runs a reload right after onCreate and on
     * each return to this screen.
     */
    boolean resumeReload = false;
    /**
     * When true, back outside selection and menu states calls openDocuments(true) instead of the
     * default finish.
     */
    private boolean enableNavigation = false;


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_document;
    }

    @Override
    protected ActivityCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupRecyclerView has to run before loadDocumentFromIntent because the tasks started
        // there end in refreshDocumentView, which uses the adapter.
        AdManager.loadBannerAd(rlAds, this);

        setupRecyclerView();
        loadDocumentFromIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the database so changes made on other screens, such as the preview, show up
        // when returning here.
        if(resumeReload) {
            new LoadDocumentTask().execute();
        }
    }

    private void loadDocumentFromIntent() {
        // The default false only applies if the key exists with a non-boolean value; without the
        // key the field keeps false.
        if(getIntent().hasExtra("enable_navi")){
            enableNavigation = getIntent().getBooleanExtra("enable_navi",false);
        }

        resumeReload = true;
        if(getIntent().hasExtra("extra_new_doc")) {//new doc

            // A new document row is created with a generated name before any image source is read,
            // so the imports below have an id to attach images to.
            if(getIntent().getBooleanExtra("extra_new_doc", false)) {
                isNewDocument = true;
                documentTitle = AppUtils.generateDocName();
                long documentID = databaseHelper.createNewDocument(documentTitle);
                // The returned row id is a long and is narrowed to int; it is used as the document
                // id from here on.
                documentId = (int)documentID;

                // Only the first matching source is used, in the order file list, single image
                // path, captured list; with none of them the new document stays empty until the
                // resume reload.
                if(getIntent().hasExtra("file_list")){
                    importFiles(getIntent());
                }else if(getIntent().hasExtra("extra_image_path")){
                    addImageFromPath(getIntent());
                }else if(getIntent().hasExtra("extra_captured_image_list")){
                    importCapturedImages(getIntent());
                }
            }
        } else {    //existing doc
            isNewDocument = false;
            // An existing document needs its id extra; with a title extra it is only loaded, while
            // the other sources first read the stored title from the database and then import.
            if(getIntent().hasExtra("extra_doc_access_id")) {
                documentId = getIntent().getExtras().getInt("extra_doc_access_id");
                if(getIntent().hasExtra("extra_doc_title")) {
                    documentTitle = getIntent().getStringExtra("extra_doc_title");
                    new LoadDocumentTask().execute();
                } else if(getIntent().hasExtra("extra_image_path")) {
                    addImageFromPath(getIntent());
                    documentTitle = databaseHelper.getDocumentDetailById(documentId).getDocTitle();
                } else if(getIntent().hasExtra("file_list")){
                    documentTitle = databaseHelper.getDocumentDetailById(documentId).getDocTitle();
                    importFiles(getIntent());
                } else if(getIntent().hasExtra("extra_captured_image_list")) {
                    documentTitle = databaseHelper.getDocumentDetailById(documentId).getDocTitle();
                    importCapturedImages(getIntent());
                }
            }
        }
        // documentTitle stays null when no branch above sets it, for example when the new-document
        // flag is false.
        tvDocumentName.setText(documentTitle);
    }

    private void importCapturedImages(Intent intent) {
        // Replaces the field that ImportCapturedTask reads, so it must be set before execute.
        capturedImages = intent.getParcelableArrayListExtra("extra_captured_image_list");
        new ImportCapturedTask().execute();
    }

    private void importFiles(Intent intent) {
        // Same ordering rule as importCapturedImages: the field is replaced first, then
        // ImportFilesTask reads it in the background.
        selectedImages = intent.getParcelableArrayListExtra("file_list");
        new ImportFilesTask().execute();
    }

    private void addImageFromPath(Intent intent){
        String imagePath = intent.getStringExtra("extra_image_path");

        // The image is registered under its existing path and file name without being copied, then
        // the whole document is reloaded.
        File imageFile = new File(imagePath);
        ImageModel imageModel = new ImageModel(imageFile.getAbsolutePath(), imageFile.getName());
        databaseHelper.addImagesToDocs(documentId, imageModel);

        new LoadDocumentTask().execute();
    }

    @OnClick({R.id.llDelete, R.id.ivImage, R.id.ivCopy, R.id.ivMove, R.id.ivShare, R.id.ivPdfView, R.id.ivGallery, R.id.ivCamera, R.id.ivDelete,
            R.id.llCopy, R.id.llMove, R.id.ivShareSelection, R.id.llShareSelected, R.id.ivMoreOptions, R.id.rlMainContentView, R.id.ivBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivImage:
                toggleMenu(view);
                break;
            case R.id.ivGallery:
                // Publishes this document's id through shared static fields before launching the
                // picker; gotoCamera does the same before the camera.
                AppConstants.isInitialized = false;
                AppConstants.currentIndex = documentId;
                openImagePicker();
                break;
            case R.id.ivCamera:
                gotoCamera();
                break;
            case R.id.ivPdfView:
                if(isMenuOpen()){
                    collapseMenu();
                }
                // The PDF is built only when the grid has at least one image; otherwise only a
                // toast is shown.
                if(adapter.getItemCount()>0){
                    new CreateAndOpenPdfTask().execute(documentId);
                }else{
                    Toast.makeText(this, "No Images found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivShare:
                if(isMenuOpen()){
                    collapseMenu();
                }
                if(adapter.getItemCount()==0){
                    Toast.makeText(this, "There is not image found in document", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A one-element list, final so the anonymous callback can capture it.
                final List<Integer> ids = new ArrayList<>();
                ids.add(documentId);

                // Option 1 runs CreateAndSharePdfTask for the document id; option 2 runs
                // LoadDocImagesTask with the same list; any other value does nothing.
                DialogHelper.showShareOptionsDialog(this, new OptionPickedCallback() {
                    @Override
                    public void onOptionPicked(int option) {
                        switch (option){
                            case 1:
                                new CreateAndSharePdfTask().execute(ids);
                                break;
                            case 2:
                                new LoadDocImagesTask().execute(ids);
                                break;
                        }
                    }
                });
                break;
            case R.id.ivCopy:
            case R.id.llCopy:
                openTargetDocumentPicker(false);
                break;
            case R.id.ivDelete:
            case R.id.llDelete:
                // On confirm the selected ids are deleted in the database first; only after that
                // succeeds are they removed from the adapter, and when removeSelectedImages
                // returns true the empty view and message are installed.
                DialogHelper.showDeleteDocDialog(this, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] selectedImages = adapter.getSelectedImageIds();
                        if(selectedImages!=null) {
                            if (databaseHelper.deleteImages(selectedImages)) {
                                Toast.makeText(DocumentActivity.this, R.string.delete_images_success_msg, Toast.LENGTH_SHORT).show();
                                // Selection mode is left after every successful delete, whatever
                                // removeSelectedImages returns.
                                if(adapter.removeSelectedImages()){
                                    rvDocuments.setEmptyView(llEmptyViewMain);
                                    rvDocuments.setEmptyMessage(DocumentActivity.this.getString(R.string.empty_doc_title), DocumentActivity.this.getString(R.string.empty_doc_msg));
                                }
                                DocumentActivity.this.setSelectionMode(false);
                            } else {
                                Toast.makeText(DocumentActivity.this, R.string.delete_images_error_msg, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(DocumentActivity.this, R.string.error_getting_selected_imgs, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.ivMove:
            case R.id.llMove:
                openTargetDocumentPicker(true);
                break;
            case R.id.ivShareSelection:
            case R.id.llShareSelected:
                // Paths are read once when the button is pressed, so the dialog's choice acts on
                // that snapshot even if the selection changes before a choice is made.
                final List<String> selectedPaths = adapter.getSelectedImagePaths();
                DialogHelper.showShareOptionsDialog(this, new OptionPickedCallback() {
                    @Override
                    public void onOptionPicked(int option) {
                        switch (option){
                            case 1:
                                new CreatePdfFromPathsTask().execute(selectedPaths);
                                break;
                            case 2:
                                new ShareImagesTask().execute(selectedPaths);
                                break;
                        }
                    }
                });
                break;
            case R.id.ivMoreOptions:
                if(isMenuOpen()){
                    collapseMenu();
                }
                // The menu is collapsed first so the popup anchored on ivMoreOptions does not open
                // over the expanded arc.
                DialogHelper.showDocumentMenu(DocumentActivity.this, ivMoreOptions, new DocumentMenuListener() {
                    @Override
                    public void onRename() {
                        DialogHelper.showRenameDialog(DocumentActivity.this, documentTitle, new RenameListener() {
                            @Override
                            public void onTextEntered(String name) {
                                // The on-screen title changes only when the database rename
                                // reports success.
                                if (databaseHelper.renameDocument(documentId, name)) {
                                    Toast.makeText(DocumentActivity.this, R.string.doc_rename_msg, Toast.LENGTH_SHORT).show();
                                    documentTitle = name;
                                    tvDocumentName.setText(documentTitle);
                                } else {
                                    Toast.makeText(DocumentActivity.this, R.string.error_renaming_doc_msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onViewBy() {
                        DialogHelper.showViewByDialog(DocumentActivity.this, reversed, new ViewByListener() {
                            @Override
                            public void onFirstOnTop() {
                                // Each listener reverses only when the current order differs from
                                // the one requested, so choosing the current order again leaves
                                // the list unchanged.
                                if(!reversed){
                                    reverseImageOrder();
                                    reversed = true;
                                }
                            }

                            @Override
                            public void onLastOnTop() {
                                if(reversed){
                                    reverseImageOrder();
                                    reversed = false;
                                }
                            }
                        });
                    }
                });

                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.rlMainContentView:
                if(isMenuOpen()) {
                    collapseMenu();
                }
                break;
        }
    }

    private void openImagePicker(){
        // At most 10 images, no videos and no camera tile; the result comes back under request
        // code 1999.
        ImagePicker.create(DocumentActivity.this).theme(R.style.ImagePickerTheme)
                .folderMode(false).includeVideo(false).folderTitle("Folder").imageDirectory("Camera")
                .imageFullDirectory(Environment.getExternalStorageDirectory().getPath()).showCamera(false)
                .limit(10).imageTitle("Tap to select").start(1999);
    }

    private void gotoCamera(){
        AppConstants.isInitialized = false;
        AppConstants.currentIndex = documentId;

        Intent intent = new Intent(DocumentActivity.this, CameraActivity.class);
        // Static counters on CameraActivity are reset before launch so a new capture session
        // starts from zero; the result returns under 1212.
        CameraActivity.currentMode = 0;
        CameraActivity.idCardCount = 0;
        CameraActivity.pictureCount = 0;
        intent.putExtra("tag", DocumentMainActivity.class.getSimpleName());
        startActivityForResult(intent, 1212);
    }

    /**
     * Request code 9999 marks a move and 8888 a copy, and onActivityResult maps them back to the
     * isMove flag of handleTargetDocumentResult.
     */
    private void openTargetDocumentPicker(boolean isMove){
        Intent targetIntent = new Intent(this, TargetDocumentActivity.class);
        targetIntent.putExtra("extra_doc_access_id", documentId);
        if(isMove)
            startActivityForResult(targetIntent, 9999);
        else
            startActivityForResult(targetIntent, 8888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are dispatched here; request 121 below is handled whatever the
        // result code.
        if(resultCode==RESULT_OK) {
            switch (requestCode) {
                case 8888:  //copy to target document
                    handleTargetDocumentResult(data, false);
                    break;
                case 9999:  //move to target document
                    handleTargetDocumentResult(data, true);
                    break;
                case 1999:  //image picker
                    if (resultCode == RESULT_OK && data != null) {
                        handlePickedImages((ArrayList<Image>) ImagePicker.getImages(data));
                    }
                    break;
                // A crop result carries a file path, which is added to the current document and
                // reloaded; the title is then read again from the database.
                case 1919:  //cropped image path
                    if(data.hasExtra("extra_image_path")){
                        addImageFromPath(data);
                        documentTitle = databaseHelper.getDocumentDetailById(documentId).getDocTitle();
                    }
                    break;
                // A camera result repeats the existing-document branches of loadDocumentFromIntent
                // and may switch documentId to the id returned by the camera screen.
                case 1212:  //camera activity
                    if(data==null){
                        break;
                    }
                    if(data.hasExtra("extra_doc_access_id")) {
                        documentId = data.getExtras().getInt("extra_doc_access_id");
                        if(data.hasExtra("extra_doc_title")) {
                            documentTitle = data.getStringExtra("extra_doc_title");
                            new LoadDocumentTask().execute();
                        } else if(data.hasExtra("extra_image_path")) {
                            addImageFromPath(data);
                            documentTitle = databaseHelper.getDocumentDetailById(documentId).getDocTitle();
                        } else if(data.hasExtra("file_list")){
                            documentTitle = databaseHelper.getDocumentDetailById(documentId).getDocTitle();
                            importFiles(data);
                        } else if(data.hasExtra("extra_captured_image_list")) {
                            documentTitle = databaseHelper.getDocumentDetailById(documentId).getDocTitle();
                            importCapturedImages(data);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Returning from the image preview always reloads, even when it was cancelled, since
        // images may have been changed there.
        if(requestCode == 121){
            new LoadDocumentTask().execute();
        }
    }

    private void handleTargetDocumentResult(Intent data, boolean isMove){
        // Nothing happens when there is no selection or the target id is missing; -1 is the
        // default used to detect an absent extra.
        String[] imageIds = adapter.getSelectedImageIds();
        if(imageIds!=null && data.hasExtra("extra_doc_access_id")){
            int newDocumentId = data.getIntExtra("extra_doc_access_id", -1);
            if(newDocumentId!=-1){
                if(isMove){
                    if(databaseHelper.moveImagesToDocId(newDocumentId, imageIds)){
                        Toast.makeText(this, R.string.move_success_msg, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(this, R.string.error_moving_doc_msg, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if(databaseHelper.copyImagesToDocId(newDocumentId, imageIds)){
                        Toast.makeText(this, R.string.copy_success_msg, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(this, R.string.error_coping_doc_msg, Toast.LENGTH_SHORT).show();
                    }
                }
                // After a copy or a move, whether it succeeded or not, the screen switches to the
                // target document: its id, title and images replace the current ones.
                documentId = newDocumentId;
                documentTitle = databaseHelper.getDocumentDetailById(newDocumentId).getDocTitle();
                tvDocumentName.setText(documentTitle);
                new LoadDocumentTask().execute();
            }
        }
    }

    private void toggleMenu(View view) {
        // The selected flag of ivImage records whether the arc menu is expanded; it is flipped
        // after the animation has been started.
        if (view.isSelected()) {
            collapseMenu();
        } else {
            expandMenu();
        }
        // A collapse started anywhere else clears the selected flag when its animation ends.
        view.setSelected(!view.isSelected());
    }

    public void collapseMenu() {
        List<Animator> animList = new ArrayList<>();

        // Each child of the arc gets its own animation; all are played together for 400 ms.
        for (int i = arcLayout.getChildCount() - 1; i >= 0; i--) {
            animList.add(collapseAnimation(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        animSet.playTogether(animList);
        // The menu layout becomes invisible only when the set finishes, so isMenuOpen stays true
        // during the 400 ms collapse.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try{
                    menuLayout.setVisibility(View.INVISIBLE);
                    ivImage.setSelected(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        animSet.start();
    }

    private Animator collapseAnimation(final View view) {
        // Offsets from a child back to ivImage; with ivImage at x=900 and a child at x=600, dx is
        // 300, so the child slides 300 px toward the button while spinning from 720 to 0 degrees.
        float dx = ivImage.getX() - view.getX();
        float dy = ivImage.getY() - view.getY();

        Animator anim = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyHolders.createRotationHolder(720.0F, 0.0F),
                PropertyHolders.createTranslationXHolder(0.0F, dx),
                PropertyHolders.createTranslationYHolder(0.0F, dy)
        );

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Translations are reset after the child has slid onto ivImage, so the next
                // expandAnimation measures getX from the child's laid-out position.
                view.setTranslationX(0.0F);
                view.setTranslationY(0.0F);
            }
        });

        return anim;
    }

    private void expandMenu() {
        // The layout is shown before the animations start so the children are visible while they
        // fly out.
        menuLayout.setVisibility(View.VISIBLE);

        List<Animator> animList = new ArrayList<>();

        for (int i = 0, len = arcLayout.getChildCount(); i < len; i++) {
            animList.add(expandAnimation(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        animSet.playTogether(animList);
        animSet.start();
    }

    private Animator expandAnimation(final View view) {
        // The child is first placed over ivImage by setting its translation to the offset, then
        // animated back to zero; with dx=300 it starts at x=900 and ends at its laid-out x=600.
        float dx = ivImage.getX() - view.getX();
        float dy = ivImage.getY() - view.getY();

        view.setRotation(0.0F);
        view.setTranslationX(dx);
        view.setTranslationY(dy);

        return ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyHolders.createRotationHolder(0.0F, 720.0F),
                PropertyHolders.createTranslationXHolder(dx, 0.0F),
                PropertyHolders.createTranslationYHolder(dy, 0.0F)
        );
    }

    private void reverseImageOrder(){
        ArrayList<ImageModel> reversedList = new ArrayList<>();
        // Builds a new list in reverse, e.g. [A, B, C] becomes [C, B, A], and hands it to the
        // adapter when one exists.
        for(int i=documentImages.size()-1;i>=0;i--){
            reversedList.add(documentImages.get(i));
        }
        documentImages = reversedList;
        if(adapter!=null) {
            adapter.setImages(documentImages);
        }
    }

    @Override
    public void refreshAds() {
        AdManager.loadBannerAd(rlAds, DocumentActivity.this);
    }

    /**
     * Two columns with mediumPadding spacing; the fixed-size flag tells the RecyclerView its own
     * size does not depend on adapter contents.
     */
    private void setupRecyclerView() {
        rvDocuments.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rvDocuments.setLayoutManager(layoutManager);

        rvDocuments.addItemDecoration(new GridSpacingDecoration(2, getResources().getDimensionPixelOffset(R.dimen.mediumPadding), true));
        // Adapter hooks: a tap opens the preview at that position, a missing file shows a toast,
        // and entering or leaving selection switches the toolbars.
        adapter = new ImageListAdapter(getApplicationContext()) {
            @Override
            public void onImageClick(int position) {
                if(isMenuOpen()) {
                    collapseMenu();
                }
                openImagePreview(documentId, position);
            }

            @Override
            public void onImageMissing() {
                Toast.makeText(DocumentActivity.this, R.string.error_image_not_found, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSelectionModeChanged(boolean active) {
                setSelectionMode(active);
            }
        };

        rvDocuments.setAdapter(adapter);
        // Any scroll state change or scroll movement collapses an open arc menu.
        rvDocuments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(isMenuOpen()) {
                    collapseMenu();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(isMenuOpen()) {
                    collapseMenu();
                }
            }
        });
    }

    /**
     * The preview returns under request code 121, which triggers a reload in onActivityResult.
     */
    private void openImagePreview(int documentId, int imagePosition){
        Intent intent = new Intent(DocumentActivity.this, ImagePreviewActivity.class);
        intent.putExtra("extra_doc_access_id", documentId);
        intent.putExtra("extra_image_pos", imagePosition);
        startActivityForResult(intent, 121);
    }

    /**
     * Registers the captured files with the current document in the background, then reloads the
     * document's image list and redraws the grid.
     */
    private class ImportCapturedTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog = new ProgressDialog(DocumentActivity.this);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Loading..");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Files that no longer exist on disk are skipped rather than failing the import.
            for (MediaInfo mediaInfo : capturedImages) {
                File imageFile = new File(mediaInfo.imagePath);
                if (imageFile.exists()) {
                    ImageModel imageModel = new ImageModel(imageFile.getAbsolutePath(), imageFile.getName());
                    databaseHelper.addImagesToDocs(documentId, imageModel);
                }
            }
            documentImages = databaseHelper.getImageForDocId(documentId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Views and the dialog are touched only while the activity is still alive, since the
            // task can finish after it was closed.
            if (!DocumentActivity.this.isFinishing() && !DocumentActivity.this.isDestroyed()) {
                progressDialog.dismiss();

                refreshDocumentView();
            }
        }
    }

    /**
     * Reads the current document's images in the background behind a non-cancelable progress
     * dialog, then redraws the grid.
     */
    private class LoadDocumentTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog = new ProgressDialog(DocumentActivity.this);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Loading..");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            documentImages = databaseHelper.getImageForDocId(documentId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!DocumentActivity.this.isFinishing() && !DocumentActivity.this.isDestroyed()) {
                progressDialog.dismiss();

                refreshDocumentView();
            }
        }
    }

    /**
     * Re-encodes each picked image into a new file under CamScanner/images on external storage and
     * attaches it to the current document, then reloads the list.
     */
    private class ImportFilesTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = new ProgressDialog(DocumentActivity.this);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Loading..");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            for (Image image : selectedImages) {
                // Images that cannot be decoded give a null bitmap and are skipped.
                Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
                if (bitmap != null) {
                    //Saving and adding image to document
                    File storageDir = new File(Environment.getExternalStorageDirectory(), "CamScanner/images");
                    // The file name is the current time in milliseconds; a null result means
                    // saving failed and the image is not added.
                    File imageFile = AppUtils.saveBitmapToFile(bitmap, String.valueOf(System.currentTimeMillis()), storageDir.getAbsolutePath());
                    if (imageFile != null) {
                        String imagePath = imageFile.getAbsolutePath();
                        ImageModel imageModel = new ImageModel(imagePath, imageFile.getName());
                        databaseHelper.addImagesToDocs(documentId, imageModel);
                    }
                }

            }
            documentImages = databaseHelper.getImageForDocId(documentId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!DocumentActivity.this.isFinishing() && !DocumentActivity.this.isDestroyed()) {

                progressDialog.dismiss();

                refreshDocumentView();
            }
        }
    }

    /**
     * Clears any selection, shows the images or the empty view with its message, and returns the
     * screen to normal mode; does nothing while the RecyclerView is null.
     */
    private void refreshDocumentView() {
        if (rvDocuments != null) {
            ivImage.setVisibility(View.VISIBLE);
            adapter.clearSelection();

            // Both a null list and an empty list lead to the empty view.
            if (documentImages != null && documentImages.size() > 0) {
                adapter.setImages(documentImages);
            } else {
                //Displaying empty message
                adapter.clearImages();
                rvDocuments.setEmptyView(llEmptyViewMain);
                rvDocuments.setEmptyMessage(DocumentActivity.this.getString(R.string.empty_doc_title), DocumentActivity.this.getString(R.string.empty_doc_msg));
            }
            setSelectionMode(false);
        }
    }

    public boolean isMenuOpen(){
        // The arc menu counts as open while its layout is visible, including the 400 ms of a
        // running collapse.
        return menuLayout.getVisibility()==View.VISIBLE;
    }

    /**
     * Selection mode hides the menu button and the normal toolbar and shows the selection actions;
     * leaving it restores both. An open menu is collapsed either way.
     */
    private void setSelectionMode(boolean active){
        if(isMenuOpen()){
            collapseMenu();
        }
        if(active){
            if(ivImage.getVisibility()==View.VISIBLE){
                ivImage.setVisibility(View.GONE);
            }
            rlToolbarNormal.setVisibility(View.GONE);
            llSelectionOptions.setVisibility(View.VISIBLE);
        }else{
            if(ivImage.getVisibility()!=View.VISIBLE){
                ivImage.setVisibility(View.VISIBLE);
            }
            llSelectionOptions.setVisibility(View.GONE);
            rlToolbarNormal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, then closes the menu, and only then leaves the screen.
        if(llSelectionOptions.getVisibility()==View.VISIBLE){
            adapter.clearSelection();
            llSelectionOptions.setVisibility(View.GONE);
            setSelectionMode(false);
        } else if(isMenuOpen()){
            collapseMenu();
        } else {
            // Navigation mode opens the documents screen instead of just finishing this one.
            if(enableNavigation){
                openDocuments(true);
            }else {
                super.onBackPressed();
            }
        }
    }

    /**
     * A single picked image goes through the crop screen first; any other count, including an
     * empty list, is imported directly.
     */
    private void handlePickedImages(ArrayList<Image> paths){
        if (paths != null){
            if(paths.size()==1){
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                String imagePath = String.valueOf(new File(paths.get(0).getPath()));
                Bitmap source = BitmapFactory.decodeFile(imagePath, options);

                if (source != null) {
                    Uri imageUri = BitmapUtils.saveBitmapToGallery(DocumentActivity.this, source);
                    // The decoded bitmap is recycled as soon as its gallery copy exists, since
                    // only the returned Uri is passed on to the crop screen.
                    source.recycle();
                    AppUtils.releaseMemory();

                    Intent intent = new Intent(DocumentActivity.this, PolygonViewScreen.class);
                    intent.putExtra("extra_image_path", imageUri);
                    intent.putExtra("is_edit", false);
                    startActivityForResult(intent, 1919);
                }
            }else{
                // More than one image, or none, skips cropping; an empty list still runs the task,
                // which just reloads the document.
                importImages(paths);
            }
        }

    }

    /**
     * Stores the picked list in the field ImportFilesTask reads, then starts that task.
     */
    private void importImages(ArrayList<Image> paths) {
        this.selectedImages = paths;
        new ImportFilesTask().execute();
    }

}

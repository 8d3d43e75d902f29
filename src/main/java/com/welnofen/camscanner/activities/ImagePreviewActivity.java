/*
 * Pages through the images of one document, loaded from the database by the document id in the
 * intent, starting at the requested position. The toolbar actions rename, delete, share, OCR and
 * edit all act on currentPosition, which the page-change listener keeps in step with the pager.
 * The page fragment returned by the adapter also serves as the OcrAction handler; a missing
 * fragment turns rename, OCR and edit into no-ops. A delete removes the image from the database
 * first, then from the adapter, and closes the screen when no images remain.
 */
package com.welnofen.camscanner.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.adapters.ImagePagerAdapter;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.interfaces.RenameListener;
import com.welnofen.camscanner.datalayers.model.ImageModel;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;
import com.welnofen.camscanner.fragment.DocumentImageFragment;
import com.welnofen.camscanner.utils.AppConstants;
import com.welnofen.camscanner.utils.AppUtils;
import com.welnofen.camscanner.utils.DialogHelper;
import com.welnofen.camscanner.utils.view.CustomTextView;
import com.welnofen.camscanner.utils.view.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends BaseDocumentActivity {
    @BindView(R.id.rlNormalOptions)
    RelativeLayout rlNormalOptions;
    @BindView(R.id.llShare)
    LinearLayout llShare;
    @BindView(R.id.llRename)
    LinearLayout llRename;
    @BindView(R.id.llOcr)
    LinearLayout llOcr;
    @BindView(R.id.llDelete)
    LinearLayout llDelete;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvToolbarText)
    CustomTextView tvToolbarText;
    @BindView(R.id.document_pager)
    HackyViewPager documentPager;
    @BindView(R.id.toolbar_bottom)
    RelativeLayout toolbarBottom;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rlMainContentView)
    RelativeLayout rlMainContentView;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.ivOcr)
    ImageView ivOcr;
    @BindView(R.id.ivRename)
    ImageView ivRename;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;

    private ImagePagerAdapter pagerAdapter;

    DatabaseHelper database;
    /**
     * Filled from the database and given to the adapter; the edit action indexes this list
     * directly, while the other actions read through pagerAdapter.
     */
    private ArrayList<ImageModel> images = new ArrayList<>();
    /**
     * Stays -1 when the extra is absent and is passed to the query unchanged.
     */
    private int docAccessId = -1;
    /**
     * Updated by onPageSelected and by the delete handler after an image is removed.
     */
    private int currentPosition = 0;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected ActivityCallback getCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * The order matters: images must be loaded before the adapter is built from them, and
     * setCurrentPage needs that adapter.
     */
    private void initData() {
        database = DatabaseHelper.getSharedInstance(getApplicationContext());

        if (getIntent().hasExtra("extra_doc_access_id")) {
            docAccessId = getIntent().getIntExtra("extra_doc_access_id", docAccessId);
        }
        if (getIntent().hasExtra("extra_image_pos")) {
            currentPosition = getIntent().getIntExtra("extra_image_pos", currentPosition);
        }

        loadImages(docAccessId);
        setupPager();
        setCurrentPage(currentPosition);
    }

    @OnClick({R.id.llShare, R.id.ivShare, R.id.ivBack, R.id.ivDelete, R.id.llDelete, R.id.ivOcr, R.id.llOcr, R.id.ivRename, R.id.llRename, R.id.ivEdit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivRename:
            case R.id.llRename: {
                // The handler is used only to check that the current page's fragment exists;
                // without it or an image, nothing happens.
                final OcrAction handler = getOcrHandler();
                final ImageModel image = pagerAdapter.getImage(currentPosition);
                if (image == null || handler == null) {
                    return;
                }
                DialogHelper.showRenameDialogWithHint(this, image.getName(), new RenameListener() {
                    @Override
                    public void onTextEntered(String name) {
                        // The adapter is renamed only after the database rename succeeds, so the
                        // pager never shows a name that was not stored.
                        if (database.renameImage(image.getId(), name)) {
                            Toast.makeText(ImagePreviewActivity.this, R.string.image_rename_msg, Toast.LENGTH_SHORT).show();
                            pagerAdapter.renameImage(currentPosition, name);
                        } else {
                            Toast.makeText(ImagePreviewActivity.this, R.string.error_renaming_image_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            }
            case R.id.ivBack: {
                onBackPressed();
                break;
            }
            case R.id.llDelete:
            case R.id.ivDelete: {
                DialogHelper.showDeleteDocDialog(this, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The image is looked up at confirmation time, so it is the page current
                        // when the user confirms.
                        ImageModel imageModel = pagerAdapter.getImage(currentPosition);

                        if (imageModel != null) {

                            int imgId = imageModel.getId();

                            if (database.deleteSingleImage(imgId)) {
                                if (pagerAdapter.removeImage(currentPosition)) {
                                    Toast.makeText(ImagePreviewActivity.this, R.string.image_delete_success_msg, Toast.LENGTH_SHORT).show();
                                    List<ImageModel> filteredImages = pagerAdapter.getImages();
                                    if (pagerAdapter.getImages().size() == 0) {
                                        finish();
                                    } else {
                                        // Removing the last page leaves the position equal to the
                                        // new size, so it steps back one; for example, deleting
                                        // index 2 of 3 leaves a size of 2 and moves to index 1,
                                        // while deleting index 0 stays at 0, now showing the
                                        // former second image.
                                        if (currentPosition == filteredImages.size()) {
                                            if (filteredImages.size() >= 1) {
                                                currentPosition = filteredImages.size() - 1;
                                            }
                                        }
                                        setCurrentPage(currentPosition);
                                        // The fragment at the adjusted position is given its image
                                        // again so it shows the image that now occupies that
                                        // position.
                                        getCurrentFragment().setImage(pagerAdapter.getImage(currentPosition));
                                    }
                                }
                            }
                        }
                    }
                });
                break;
            }
            case R.id.llShare:
            case R.id.ivShare:{
                ImageModel image = pagerAdapter.getImage(currentPosition);
                if (image != null) {
                    File currentFile = new File(image.getImagePath());
                    // Sharing is refused with a toast when the database row points to a file that
                    // no longer exists.
                    if (currentFile.exists()) {
                        shareImage(currentFile);
                    }else {
                        Toast.makeText(ImagePreviewActivity.this, R.string.error_file_not_found, Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            }
            case R.id.ivOcr:
            case R.id.llOcr:{
                OcrAction handler = getOcrHandler();
                if (handler != null){
                    handler.performOcr();
                }
                break;
            }
            case R.id.ivEdit:{
               if ( getOcrHandler() != null){
                   ImageModel image = images.get(currentPosition);
                   if (image != null){
                       String imgPath =  image.getImagePath();
                       if (!TextUtils.isEmpty(imgPath)){
                           File imgFile =  new File(imgPath);
                           if (imgFile.exists()){
                               // The image id is placed in AppConstants.selectedIndex before
                               // PolygonViewScreen starts with "is_edit" set; this screen then
                               // finishes, so it does not come back with an out-of-date list.
                               AppConstants.selectedIndex = image.getId();
                               Uri uri = Uri.fromFile(imgFile);
                               if (uri != null) {
                                   Intent intent = new Intent(this, PolygonViewScreen.class);
                                   intent.putExtra("extra_image_path", uri);
                                   intent.putExtra("is_edit", true);
                                   startActivity(intent);
                                   AppUtils.releaseMemory();
                                   finish();
                               }else{
                                   Toast.makeText(this, "There is some error in loading image" , Toast.LENGTH_SHORT).show();
                               }
                           }
                       }
                   }
               }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The adapter's fragment for the current page is returned as an OcrAction, and may be null
     * when that fragment is unavailable.
     */
    private OcrAction getOcrHandler() {

        return pagerAdapter.getFragmentAt(currentPosition);
    }

    private DocumentImageFragment getCurrentFragment() {

        return pagerAdapter.getFragmentAt(currentPosition);
    }

    private void loadImages(int docAccessId) {
        images = database.getImageForDocId(docAccessId);
    }


    /**
     * When the pager view is absent, no adapter is created and no page listener is attached.
     */
    private void setupPager() {
        if (documentPager != null) {
            pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), images);
            documentPager.setAdapter(pagerAdapter);
            documentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }


    /**
     * Only a page number inside 0 to count-1 is applied; for example, with 3 pages, pageNo 5
     * matches no index and the pager stays where it is. The jump is made without animation and is
     * then followed by a data-change notification.
     */
    public void setCurrentPage(int pageNo) {

        int pagerCount = pagerAdapter.getCount();

        for (int i = 0; i < pagerCount; i++) {

            if (pageNo == i) {

                documentPager.setCurrentItem(i, false);

                pagerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Implemented by the page fragments returned from the adapter; the OCR buttons call performOcr
     * on the current page's fragment.
     */
    public interface OcrAction {
        void performOcr();
    }


}

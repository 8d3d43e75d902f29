/*
 * Shows the saved documents of one kind (plain documents, ID cards or QR codes) in a list or grid,
 * and drives every action on them. The kind comes from the launch intent and decides which rows
 * the database returns and which screen opens a tapped item. onResume reloads the rows on a
 * background task, sorts them with the current sort mode and hands them to the adapter. The
 * adapter reports selection changes back through onSelectionChanged, which switches the toolbar
 * between normal, search and selection modes. Delete, lock and unlock actions check the stored
 * password in AppPref first. An animated arc menu offers camera and gallery capture.
 */
package com.welnofen.camscanner.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.adapters.DocumentGridAdapter;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.interfaces.MenuActions;
import com.welnofen.camscanner.interfaces.OptionPickedCallback;
import com.welnofen.camscanner.interfaces.RenameListener;
import com.welnofen.camscanner.datalayers.model.DocumentModel;
import com.welnofen.camscanner.datalayers.model.ImageModel;
import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;
import com.welnofen.camscanner.utils.AdManager;
import com.welnofen.camscanner.utils.AppConstants;
import com.welnofen.camscanner.utils.AppUtils;
import com.welnofen.camscanner.utils.DialogHelper;
import com.welnofen.camscanner.utils.PropertyHolders;
import com.welnofen.camscanner.utils.view.CustomRecyclerView;
import com.welnofen.camscanner.utils.view.CustomTextView;
import com.ogaclejapan.arclayout.ArcLayout;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own search-query listener and as the ActivityCallback handed to the base activity,
 * so both search filtering and ad refreshes come back to this class.
 */
public class DocumentMainActivity extends BaseDocumentActivity implements SearchView.OnQueryTextListener, ActivityCallback {

    AppPref prefs;
    @BindView(R.id.rlMainDocument)
    RelativeLayout rlMainDocument;
    @BindView(R.id.rvDocumentGridHome)
    CustomRecyclerView rvDocumentGridHome;
    @BindView(R.id.rlEmptyDocGrid)
    RelativeLayout rlEmptyDocGrid;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.menu_layout)
    FrameLayout menuLayout;
    @BindView(R.id.llSelectionOptions)
    LinearLayout llSelectionOptions;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.progressBar)
    MKLoader progressBar;
    @BindView(R.id.arc_layout)
    ArcLayout arcLayout;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivRename)
    ImageView ivRename;
    @BindView(R.id.ivLock)
    ImageView ivLock;
    @BindView(R.id.ivCamera)
    ImageView ivCamera;
    @BindView(R.id.ivGallery)
    ImageView ivGallery;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.editSearch)
    SearchView editSearch;
    @BindView(R.id.ivSettings)
    ImageView ivSettings;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.rlSearchToolbar)
    RelativeLayout rlSearchToolbar;
    @BindView(R.id.rlNormalOptions)
    RelativeLayout rlNormalOptions;
    @BindView(R.id.ivCancelSearch)
    ImageView ivCancelSearch;
    @BindView(R.id.tvToolbarText)
    CustomTextView tvToolbarText;
    /**
     * Current sort option, from 1 to 6, as used by sortDocuments. The default of 1 puts the newest
     * documents first, and the value survives reloads in onResume.
     */
    private int sortMode = 1;
    private final String TAG = DocumentMainActivity.class.getName();
    /**
     * Replaced as a whole on the background thread in LoadDocumentsTask. It is read only in
     * onPostExecute, after the load has finished.
     */
    List<DocumentModel> documents = new ArrayList<>();
    DocumentGridAdapter adapter;
    DatabaseHelper dbHelper;
    RecyclerView.LayoutManager layoutManager;
    /**
     * When true the list uses a single-column LinearLayoutManager. When false it uses a two-column
     * GridLayoutManager. The same flag is passed to the adapter's setShowDateTitle.
     */
    private boolean isGridMode = true;
    /**
     * Values of the "type" intent extra. They also choose the database query in LoadDocumentsTask
     * and the target screen in openDocument.
     */
    static final int TYPE_DOCUMENT = 0;
    static final int TYPE_ID_CARD = 1;
    static final int TYPE_QR_CODE = 2;
    private int docType = TYPE_DOCUMENT;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_document_main;
    }

    @Override
    protected ActivityCallback getCallback() {
        return this;
    }

    /**
     * rlAds is used right after super.onCreate, so the bound view fields must already be set when
     * it returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AdManager.loadBannerAd(rlAds,this);
        AdManager.loadInterstitialAd(this);
        initialize();
    }

    /**
     * Must run before onResume, because LoadDocumentsTask uses dbHelper and docType. The toolbar
     * title is set to the documents text first and only replaced for the other two kinds.
     */
    private void initialize() {

        dbHelper = DatabaseHelper.getSharedInstance(getApplicationContext());
        prefs = AppPref.getInstance(getApplicationContext());
        tvToolbarText.setText(R.string.documents);
        editSearch.setOnQueryTextListener(this);
        setupRecyclerView();
        // A "type" value other than 0, 1 or 2 matches no case, so docType keeps TYPE_DOCUMENT and
        // the title stays the default.
        if (getIntent().hasExtra("type")) {
            int type = getIntent().getIntExtra("type", TYPE_DOCUMENT);
            switch (type) {
                case TYPE_DOCUMENT:
                    docType = TYPE_DOCUMENT;
                    tvToolbarText.setText(R.string.documents);
                    break;
                case TYPE_ID_CARD:
                    docType = TYPE_ID_CARD;
                    tvToolbarText.setText(R.string.id_card_doc_title);
                    break;
                case TYPE_QR_CODE:
                    docType = TYPE_QR_CODE;
                    tvToolbarText.setText(R.string.qr_code_doc_title);
            }
        }

    }

    /**
     * Always starts with a LinearLayoutManager, which matches the initial isGridMode of true. The
     * ivMore menu later swaps the manager.
     */
    private void setupRecyclerView() {
        rvDocumentGridHome.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        rvDocumentGridHome.setLayoutManager(layoutManager);
        // An anonymous subclass, so that taps and selection changes reach this activity's fields
        // and methods directly.
        adapter = new DocumentGridAdapter(getApplicationContext(), false) {

            @Override
            public void onDocumentClick(final DocumentModel document) {
                if(isMenuOpen()){
                    closeMenu();
                }
                // The password dialog appears only when the document is protected, the password
                // flag is set and a non-empty password is stored. In every other case the document
                // opens at once.
                if (document.isProtected()) {
                    boolean isPasswordSet = prefs.getValue("doc_pwd_status",false);
                    if(isPasswordSet){
                        String storedPwd = prefs.getValue("doc_pwd_value",null);
                        if(!TextUtils.isEmpty(storedPwd)){
                            DialogHelper.showEnterPasswordDialog(DocumentMainActivity.this, storedPwd, true, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the password-confirmed path clears the search before
                                    // opening. The direct paths leave the query and filter in
                                    // place.
                                    clearSearch();
                                    openDocument(document.getDocAccessid(),document.getDocTitle());
                                }
                            }, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });
                        }else {
                            openDocument(document.getDocAccessid(),document.getDocTitle());
                        }
                    }else {
                        openDocument(document.getDocAccessid(),document.getDocTitle());
                    }
                } else {
                    openDocument(document.getDocAccessid(),document.getDocTitle());
                }

            }

            @Override
            public void onSelectionChanged(boolean isSelectionMode, boolean showRenameOption, boolean areAllSelectedProtected) {
                updateSelectionUi(isSelectionMode, showRenameOption, areAllSelectedProtected);
            }
        };
        rvDocumentGridHome.setAdapter(adapter);
        // Any scroll, or any change of scroll state, closes the arc menu if it is showing.
        rvDocumentGridHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(isMenuOpen()){
                    closeMenu();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(isMenuOpen()){
                    closeMenu();
                }

            }
        });

    }
    /**
     * Counts calls to openDocument. It is reset only when an interstitial is shown after the third
     * one.
     */
    int adClickCount = 0;
    /**
     * Chooses the target screen from docType, not from the document itself. For example, on the
     * third successful open of a plain document, DocumentActivity starts and then the interstitial
     * is shown, and the count returns to 0.
     */
    private void openDocument(int docAccId,String toolbarText) {
        adClickCount++;
        Intent i;
        switch (docType) {
            case TYPE_DOCUMENT:
                i = new Intent(DocumentMainActivity.this, DocumentActivity.class);
                i.putExtra("extra_doc_access_id", docAccId);
                i.putExtra("extra_doc_title", toolbarText);
                startActivity(i);
                if(adClickCount == 3){
                    adClickCount = 0;
                    AdManager.showInterstitialAd(this);
                }
                break;
            case TYPE_ID_CARD:
                // An ID card must have exactly two images, front then back, which are passed as
                // first_image and second_image. Any other count shows an error toast and starts
                // nothing.
                List<String> idCardImages = dbHelper.getImagesForDoc(docAccId);
                if (idCardImages != null) {
                    if (idCardImages.size() == 2) {
                        i = new Intent(this, IdCardPreviewActivity.class);
                        i.putExtra("first_image", idCardImages.get(0));
                        i.putExtra("second_image", idCardImages.get(1));
                        i.putExtra("is_edit", true);
                        startActivity(i);
                        if(adClickCount == 3){
                            adClickCount = 0;
                            AdManager.showInterstitialAd(this);
                        }
                    } else {
                        Toast.makeText(DocumentMainActivity.this, "Oops..There is some error", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case TYPE_QR_CODE:
                // A QR code document is opened through its stored image. The decoded text and the
                // image path are passed on with is_edit set. If no image is found, nothing
                // happens.
                ImageModel qrCode = dbHelper.getImageForQrCode(docAccId);
                if (qrCode != null) {
                    String resultText = qrCode.getQrCodeText();
                    String filePath = qrCode.getImagePath();
                    i = new Intent(DocumentMainActivity.this, QrCodeResultActivity.class);
                    i.putExtra("result", resultText);
                    i.putExtra("extra_image_path", filePath);
                    i.putExtra("is_edit", true);
                    startActivity(i);
                    if(adClickCount == 3){
                        adClickCount = 0;
                        AdManager.showInterstitialAd(this);
                    }
                }
                break;
        }


    }

    /**
     * Reloads on every resume, so changes made in other screens, such as new scans, renames or
     * deletes, show up when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (prefs.getValue("is_first", true)) {
            prefs.setValue("is_first", false);
        }
        new LoadDocumentsTask().execute();
    }

    /**
     * Shows the progress loader and hides both the list and the empty view while the database
     * query runs off the main thread.
     */
    private class LoadDocumentsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlEmptyDocGrid.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            rvDocumentGridHome.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread and only assigns the field. All view work waits for
            // onPostExecute, which runs on the main thread.
            documents = dbHelper.getAllDocumentsList(docType);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The null check skips every view change if the bound list view is null when the task
            // finishes.
            if (rvDocumentGridHome != null) {
                progressBar.setVisibility(View.GONE);
                rvDocumentGridHome.setVisibility(View.VISIBLE);

                // A non-empty result goes through sortDocuments. That step also hands the list to
                // the adapter, clears the search and hides the loader.
                if (documents.size() > 0) {
                    rlEmptyDocGrid.setVisibility(View.GONE);
                    sortDocuments(sortMode,documents);

                } else {
                    rlEmptyDocGrid.setVisibility(View.VISIBLE);
                    rvDocumentGridHome.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * Each back press undoes one layer, in this order: selection mode, then the search toolbar,
     * then the open arc menu. Only when none of these is showing does the activity finish, after
     * showing an interstitial.
     */
    @Override
    public void onBackPressed() {
        if (llSelectionOptions.getVisibility() == View.VISIBLE) {
            adapter.clearSelection();
            // On leaving selection mode, the search toolbar comes back only if a filter is still
            // applied to the adapter. Otherwise the normal toolbar returns.
            if (adapter.isFiltered()) {
                rlNormalOptions.setVisibility(View.GONE);
                rlSearchToolbar.setVisibility(View.VISIBLE);
            } else {
                rlNormalOptions.setVisibility(View.VISIBLE);
                rlSearchToolbar.setVisibility(View.GONE);
            }
            llSelectionOptions.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);

        } else if(rlSearchToolbar.getVisibility()== View.VISIBLE){
            clearSearch();
        }else {
            if (isMenuOpen()) {
                closeMenu();
            } else {
                AdManager.showInterstitialAd(this);
                super.onBackPressed();
            }
        }
    }

    /**
     * The menu counts as open while menuLayout is VISIBLE. closeMenu makes it INVISIBLE only when
     * its animation ends, so this stays true during the close animation.
     */
    public boolean isMenuOpen(){
        return menuLayout.getVisibility() == View.VISIBLE;
    }


    /**
     * One handler for all bound buttons, dispatched on the view id.
     */
    @OnClick({R.id.iBtnBack, R.id.ivDelete, R.id.ivCamera, R.id.ivRename, R.id.ivLock, R.id.ivGallery, R.id.ivImage, R.id.ivMore, R.id.rlMainDocument, R.id.ivShare, R.id.ivSettings, R.id.ivSearch, R.id.ivCancelSearch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                // clearSearch also hides the search toolbar and the selection bar, so the
                // onBackPressed call below skips those two branches.
                clearSearch();
                if(isMenuOpen()){
                    closeMenu();
                }
                onBackPressed();
                break;
            case R.id.ivCamera:
                clearSearch();
                // Sets the shared AppConstants flag before capture starts. The current docType is
                // passed so that new pages are stored as the same kind of document being listed.
                AppConstants.isInitialized = true;
                closeMenu();
                openCamera(DocumentMainActivity.class.getSimpleName(),docType);
                break;
            case R.id.ivGallery:
                clearSearch();
                AppConstants.isInitialized = true;
                closeMenu();
                openImagePicker(docType);
                break;

            case R.id.ivImage:
                toggleMenu(v);
                break;
            case R.id.ivDelete:
                // The delete dialog's confirm button leads to the password check below. Cancelling
                // it deletes nothing.
                DialogHelper.showDeleteDocDialog(this, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ids are read once, before any password prompt, so the same set is
                        // deleted after the password has been entered.
                        final String[] selectedIds = adapter.getSelectedDocIds();
                        // A password is needed only when at least one selected document is
                        // protected and a non-empty password is stored. Otherwise deleteDocuments
                        // runs at once.
                        if (adapter.hasProtectedSelected()) {
                            boolean isPasswordSet = prefs.getValue("doc_pwd_status", false);
                            if (isPasswordSet) {
                                String storedPwd = prefs.getValue("doc_pwd_value", null);
                                if (!TextUtils.isEmpty(storedPwd)) {
                                    DialogHelper.showEnterPasswordDialog(DocumentMainActivity.this, storedPwd, true, false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deleteDocuments(selectedIds);
                                        }
                                    }, new DialogInterface.OnDismissListener() {
                                        // Runs on every dismissal of the password dialog, whether
                                        // or not the password was accepted, so selection mode
                                        // always ends.
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            exitSelectionMode();
                                            updateSelectionUi(false, false, false);
                                        }
                                    });
                                } else {
                                    deleteDocuments(selectedIds);
                                }
                            } else {
                                deleteDocuments(selectedIds);
                            }
                        } else {
                            deleteDocuments(selectedIds);
                        }
                    }
                });

                break;
            case R.id.ivShare:
                // Option 1 builds and shares a PDF of the selected documents. Option 2 loads their
                // images for sharing. Any other value does nothing.
                DialogHelper.showShareOptionsDialog(this, new OptionPickedCallback() {
                    @Override
                    public void onOptionPicked(int optionValue) {
                        switch (optionValue) {
                            case 1:
                                if (adapter != null) {
                                    // The selected access ids are read when the task is started,
                                    // before clearSelection runs on the next line.
                                    new CreateAndSharePdfTask().execute(adapter.getSelectedAccessIds());
                                    adapter.clearSelection();
                                    clearSearch();
                                }
                                break;
                            case 2:
                                if (adapter != null) {
                                    new LoadDocImagesTask().execute(adapter.getSelectedAccessIds());
                                    adapter.clearSelection();
                                    clearSearch();
                                }
                                break;
                        }

                    }

                });
                break;
            case R.id.ivRename:
                // Selected positions are kept as strings, so the first one is parsed back to an
                // index into the adapter's current documents. Rename is shown only when
                // showRenameOption was set in updateSelectionUi.
                final DocumentModel document = adapter.getDocuments().get(Integer.parseInt(adapter.getSelectedPositions().get(0)));
                DialogHelper.showRenameDialog(this, document.getDocTitle(), new RenameListener() {
                    @Override
                    public void onTextEntered(String newName) {
                        // The in-memory model is changed only after the database rename succeeds.
                        // A failure leaves the title unchanged and keeps the selection.
                        if (dbHelper.renameDocument(document.getDocAccessid(), newName)) {
                            Toast.makeText(DocumentMainActivity.this, R.string.doc_rename_msg, Toast.LENGTH_SHORT).show();
                            document.setDocTitle(newName);
                            document.setUpdatedTime(System.currentTimeMillis());
                            exitSelectionMode();
                        } else {
                            Toast.makeText(DocumentMainActivity.this, R.string.error_renaming_doc_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.ivMore:
                if(isMenuOpen()){
                    closeMenu();
                }
                clearSearch();
                // The options menu allows refresh only for plain documents, not for ID cards or QR
                // codes.
                boolean isRefreshAllowed = docType == TYPE_DOCUMENT;
                DialogHelper.showMoreOptionsMenu(this, ivMore, isGridMode, isRefreshAllowed, new MenuActions() {
                    @Override
                    public void onGridListToggle() {
                        //grid option
                        if (isGridMode) {
                            // Flips the flag and swaps the layout manager. For example, when
                            // isGridMode is true, it becomes false and a two-column
                            // GridLayoutManager replaces the linear one.
                            isGridMode = false;
                            adapter.setShowDateTitle(isGridMode);
                            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                            rvDocumentGridHome.setLayoutManager(layoutManager);
                        } else {
                            isGridMode = true;
                            adapter.setShowDateTitle(isGridMode);
                            layoutManager = new LinearLayoutManager(getApplicationContext());
                            rvDocumentGridHome.setLayoutManager(layoutManager);
                        }
                    }

                    @Override
                    public void onSort() {
                        DialogHelper.showSortByDialog(DocumentMainActivity.this, sortMode, new OptionPickedCallback() {
                            @Override
                            public void onOptionPicked(int optionValue) {
                                // Sorts a new list holding the adapter's current documents, and
                                // sortDocuments then passes that list to the adapter with
                                // setDocuments.
                                List<DocumentModel> sortDocs = new ArrayList<>();
                                sortDocs.addAll(adapter.getDocuments());
                                sortDocuments(optionValue, sortDocs);
                            }
                        });
                    }

                    @Override
                    public void onCreateFolder() {
                        DialogHelper.showCreateDocDialog(DocumentMainActivity.this, AppUtils.generateDocName(), new RenameListener() {
                            @Override
                            public void onTextEntered(String name) {
                                // The long row id from createNewDocument is cast to int and used
                                // to read the full row back from the database.
                                int newDocId = (int) dbHelper.createNewDocument(name);
                                DocumentModel retrievedDoc = dbHelper.getDocumentDetailById(newDocId);
                                // The new document is shown, and the empty view hidden, only if
                                // the row could be read back. Otherwise the list stays as it was.
                                if (retrievedDoc != null) {
                                    adapter.addDocument(retrievedDoc);
                                    rlEmptyDocGrid.setVisibility(View.GONE);
                                    rvDocumentGridHome.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.rlMainDocument:
                if(isMenuOpen()){
                    closeMenu();
                }
                break;
            case R.id.ivLock:
                // Returns early when nothing is selected, so none of the dialogs below open with
                // an empty selection.
                final String[] selectedDocIds = adapter.getSelectedDocIds();
                if (selectedDocIds == null || selectedDocIds.length <= 0) {
                    return;
                }
                // If every selected document is protected, the button unlocks them, matching the
                // unlock icon set in updateSelectionUi. If any one is unprotected, it locks the
                // whole selection.
                if (adapter.areAllSelectedProtected()) {
                    //show option to unlock the document
                    boolean isPasswordSet = prefs.getValue("doc_pwd_status", false);
                    if (isPasswordSet) {
                        String storedPwd = prefs.getValue("doc_pwd_value", null);
                        // The same three password cases are used for both unlock and lock. A
                        // stored non-empty password must be entered first. A set flag with an
                        // empty value applies the change directly. No password at all opens the
                        // set-password dialog first.
                        if (!TextUtils.isEmpty(storedPwd)) {
                            DialogHelper.showEnterPasswordDialog(DocumentMainActivity.this, storedPwd, true, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dbHelper.setDocumentPasswordProtectedStatus(adapter.getSelectedDocIds(), false)) {
                                        unlockAndReset();
                                    }
                                }
                            }, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    exitSelectionMode();
                                    updateSelectionUi(false, false, false);
                                }
                            });
                        } else {
                            // With the flag set but no stored value, the protection is cleared
                            // straight away without a prompt.
                            if (dbHelper.setDocumentPasswordProtectedStatus(adapter.getSelectedDocIds(), false)) {
                                unlockAndReset();
                                exitSelectionMode();

                            }
                        }
                    } else {
                        // When no password exists yet, one must be created. It is saved to AppPref
                        // under doc_pwd_status and doc_pwd_value, and only then is the protection
                        // change applied.
                        DialogHelper.showSetPasswordDialog(this, true, new RenameListener() {
                            @Override
                            public void onTextEntered(String pwd) {
                                // The same text is passed as both the password and its
                                // confirmation. If isValidPassword rejects it, nothing is saved
                                // and no document changes.
                                if (AppUtils.isValidPassword(pwd, pwd)) {
                                    prefs.setValue("doc_pwd_status", true);
                                    prefs.setValue("doc_pwd_value", pwd);
                                    Toast.makeText(DocumentMainActivity.this, R.string.password_set_success_msg, Toast.LENGTH_SHORT).show();
                                    if (dbHelper.setDocumentPasswordProtectedStatus(adapter.getSelectedDocIds(), false)) {
                                        unlockAndReset();
                                    }
                                }
                            }
                        }, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                exitSelectionMode();
                                updateSelectionUi(false, false, false);
                            }
                        });
                    }

                } else {
                    //show option to lock the document
                    boolean isPasswordSet = prefs.getValue("doc_pwd_status", false);
                    if (isPasswordSet) {
                        String storedPwd = prefs.getValue("doc_pwd_value", null);
                        if (!TextUtils.isEmpty(storedPwd)) {
                            DialogHelper.showEnterPasswordDialog(DocumentMainActivity.this, storedPwd, true, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The ids are read from the adapter again inside the callback,
                                    // not taken from selectedDocIds. setSelectedProtected updates
                                    // the adapter's models only after the database reports
                                    // success.
                                    if (dbHelper.setDocumentPasswordProtectedStatus(adapter.getSelectedDocIds(), true)) {
                                        adapter.setSelectedProtected(true);
                                        exitSelectionMode();
                                    }
                                }
                            }, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    exitSelectionMode();
                                    updateSelectionUi(false, false, false);
                                }
                            });
                        } else {
                            if (dbHelper.setDocumentPasswordProtectedStatus(adapter.getSelectedDocIds(), true)) {
                                adapter.setSelectedProtected(true);
                                exitSelectionMode();
                            }
                        }
                    } else {
                        DialogHelper.showSetPasswordDialog(this, true, new RenameListener() {
                            @Override
                            public void onTextEntered(String pwd) {
                                if (AppUtils.isValidPassword(pwd, pwd)) {
                                    prefs.setValue("doc_pwd_status", true);
                                    prefs.setValue("doc_pwd_value", pwd);
                                    Toast.makeText(DocumentMainActivity.this, R.string.password_set_success_msg, Toast.LENGTH_SHORT).show();
                                    if (dbHelper.setDocumentPasswordProtectedStatus(adapter.getSelectedDocIds(), true)) {
                                        adapter.setSelectedProtected(true);
                                        exitSelectionMode();
                                    }
                                }
                            }
                        }, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                exitSelectionMode();
                                updateSelectionUi(false, false, false);
                            }
                        });
                    }
                }
                break;
            case R.id.ivSettings:
                if(isMenuOpen()){
                    closeMenu();
                }
                clearSearch();
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                settingsIntent.putExtra("ad", false);
                startActivity(settingsIntent);

                break;
            case R.id.ivSearch:
                if(isMenuOpen()){
                    closeMenu();
                }
                rlSearchToolbar.setVisibility(View.VISIBLE);
                rlNormalOptions.setVisibility(View.GONE);
                llSelectionOptions.setVisibility(View.GONE);
                editSearch.requestFocus();
                AppUtils.showKeyboard(this, editSearch);
                break;
            case R.id.ivCancelSearch:
                clearSearch();
                break;


        }
    }

    /**
     * The database delete comes first. The adapter removes the selected rows only if it succeeds,
     * and a failure shows an error while keeping the selection.
     */
    private void deleteDocuments(String[] selectedDocIds) {
        if (dbHelper.deleteDocuments(selectedDocIds)) {
            Toast.makeText(DocumentMainActivity.this, R.string.delete_doc_success_msg, Toast.LENGTH_SHORT).show();
            // When deleteSelected returns true, the empty-list view is shown.
            if (adapter.deleteSelected()) {
                rlEmptyDocGrid.setVisibility(View.VISIBLE);
            }
            updateSelectionUi(false, false, false);
        } else {
            Toast.makeText(DocumentMainActivity.this, R.string.delete_doc_error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the selected models as unprotected in the adapter, then leaves selection mode.
     */
    private void unlockAndReset() {
        adapter.setSelectedProtected(false);
        exitSelectionMode();
    }

    /**
     * Clears the adapter's selection and restores the normal toolbar and the arc button.
     * updateSelectionUi already shows ivImage, so the last line only repeats that.
     */
    private void exitSelectionMode() {
        adapter.clearSelection();
        updateSelectionUi(false, false, false);
        ivImage.setVisibility(View.VISIBLE);
    }

    /**
     * The button's selected state serves as the open or closed flag, and it is flipped after each
     * toggle. closeMenu also clears it when its animation ends.
     */
    private void toggleMenu(View view) {
        if (view.isSelected()) {
            closeMenu();
        } else {
            openMenu();
        }
        view.setSelected(!view.isSelected());

    }

    /**
     * Each exception is caught and printed, so a failed animation leaves the menu as it is instead
     * of crashing.
     */
    public void closeMenu() {

        try {
            List<Animator> animList = new ArrayList<>();

            // Builds one animator per arc child, from the last child to the first, and plays them
            // all together for 400 ms.
            for (int i = arcLayout.getChildCount() - 1; i >= 0; i--) {
                animList.add(createCloseAnimator(arcLayout.getChildAt(i)));
            }

            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(400);
            animSet.playTogether(animList);
            // Hides the menu and deselects the arc button only after all the children have flown
            // back into the button.
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    try {
                        menuLayout.setVisibility(View.INVISIBLE);
                        ivImage.setSelected(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            animSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves a child from its arc position onto ivImage while turning it from 720 degrees to 0. The
     * offset is the difference in x and y between the two views.
     */
    private Animator createCloseAnimator(final View view) {

        // For example, if ivImage has x = 500 and the child has x = 300, then x = 200, and the
        // child slides 200 px right to sit on the button.
        float x = ivImage.getX() - view.getX();
        float y = ivImage.getY() - view.getY();

        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view
                , PropertyHolders.createRotationHolder(720, 0)
                , PropertyHolders.createTranslationXHolder(0, x)
                , PropertyHolders.createTranslationYHolder(0, y));

        // Resets the translation once the child reaches the button, so the next open starts from
        // its real layout position.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
            }
        });

        return animator;
    }

    /**
     * The layout is made visible before the animators are built, so the children show while they
     * move.
     */
    private void openMenu() {

        menuLayout.setVisibility(View.VISIBLE);

        List<Animator> animList = new ArrayList<>();

        for (int i = 0, len = arcLayout.getChildCount(); i < len; i++) {
            animList.add(createOpenAnimator(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        animSet.playTogether(animList);
        animSet.start();
    }

    private Animator createOpenAnimator(final View view) {

        // The same offset as in createCloseAnimator, but used as the starting point. Each child is
        // placed over ivImage first and then animated back to translation 0.
        float x = ivImage.getX() - view.getX();
        float y = ivImage.getY() - view.getY();

        // These are set before start so that the child does not flash at its arc position during
        // the first frame.
        view.setRotation(0f);
        view.setTranslationX(x);
        view.setTranslationY(y);

        return ObjectAnimator.ofPropertyValuesHolder(view
                , PropertyHolders.createRotationHolder(0, 720)
                , PropertyHolders.createTranslationXHolder(x, 0)
                , PropertyHolders.createTranslationYHolder(y, 0));

    }


    /**
     * Returning false leaves submit handling to the SearchView. Filtering already happens as the
     * text changes.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Filters the adapter on every change of the query text, including the empty text that
     * clearSearch sets, which resets the filter.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.getFilter().filter(newText);
        return false;
    }

    /**
     * Reloads both the banner and the interstitial, as onCreate does.
     */
    @Override
    public void refreshAds() {
        AdManager.loadBannerAd(rlAds,this);
        AdManager.loadInterstitialAd(this);
    }

    /**
     * The single place that switches the toolbar between selection mode and the normal or search
     * toolbars. It is called by the adapter and after every delete, lock and dialog dismissal.
     */
    private void updateSelectionUi(boolean isSelectionMode, boolean showRenameOption, boolean areAllSelectedProtected) {
        if(isMenuOpen()){
            closeMenu();
        }
        // In selection mode, the arc button and both toolbars are hidden so only the selection
        // actions are shown.
        if (isSelectionMode) {
            if (ivImage.getVisibility() == View.VISIBLE) {
                ivImage.setVisibility(View.GONE);
            }
            rlNormalOptions.setVisibility(View.GONE);
            rlSearchToolbar.setVisibility(View.GONE);
            llSelectionOptions.setVisibility(View.VISIBLE);
            if (showRenameOption) {
                ivRename.setVisibility(View.VISIBLE);
            } else {
                ivRename.setVisibility(View.GONE);
            }
            // The lock button's icon tells which action ivLock will take. Unlock is shown only
            // when every selected document is protected.
            if (areAllSelectedProtected) {
                ivLock.setImageResource(R.drawable.ic_unlock);
            } else {
                ivLock.setImageResource(R.drawable.ic_lock);
            }
        } else {
            if (ivImage.getVisibility() != View.VISIBLE) {
                ivImage.setVisibility(View.VISIBLE);
            }
            llSelectionOptions.setVisibility(View.GONE);
            // An active filter keeps the search toolbar visible. Otherwise clearSearch also
            // empties the query and hides the keyboard.
            if (adapter.isFiltered()) {
                rlSearchToolbar.setVisibility(View.VISIBLE);
                rlNormalOptions.setVisibility(View.GONE);
            } else {
                rlSearchToolbar.setVisibility(View.GONE);
                rlNormalOptions.setVisibility(View.VISIBLE);
                clearSearch();
            }
            ivLock.setImageResource(R.drawable.ic_lock);
        }
    }

    /**
     * Sorts docs in place and records the choice in sortMode. An option outside 1 to 6 leaves both
     * the order and sortMode unchanged, but the list is still passed to the adapter.
     */
    private void sortDocuments(int sortOption, List<DocumentModel> docs) {
        progressBar.setVisibility(View.VISIBLE);
        // Options 1 and 2 order by created time, newest or oldest first. Options 3 and 4 order by
        // updated time. Options 5 and 6 order by title.
        switch (sortOption) {
            case 1:
                sortMode = 1;
                //newest first
                Collections.sort(docs, new Comparator<DocumentModel>() {
                    @Override
                    public int compare(DocumentModel o1, DocumentModel o2) {
                        return Long.compare(o2.getCreatedTime(), o1.getCreatedTime());
                    }
                });
                break;
            case 2:
                sortMode = 2;
                //oldest first
                Collections.sort(docs, new Comparator<DocumentModel>() {
                    @Override
                    public int compare(DocumentModel o1, DocumentModel o2) {
                        return Long.compare(o1.getCreatedTime(), o2.getCreatedTime());
                    }
                });
                break;
            case 3:
                sortMode = 3;
                //most recently updated first
                Collections.sort(docs, new Comparator<DocumentModel>() {
                    @Override
                    public int compare(DocumentModel o1, DocumentModel o2) {
                        return Long.compare(o2.getUpdatedTime(), o1.getUpdatedTime());
                    }
                });
                break;
            case 4:
                sortMode = 4;
                //least recently updated first
                Collections.sort(docs, new Comparator<DocumentModel>() {
                    @Override
                    public int compare(DocumentModel o1, DocumentModel o2) {
                        return Long.compare(o1.getUpdatedTime(), o2.getUpdatedTime());
                    }
                });
                break;
            case 5:
                //descending order
                sortMode = 5;
                Collections.sort(docs, new Comparator<DocumentModel>() {
                    @Override
                    public int compare(DocumentModel o1, DocumentModel o2) {
                        // Titles are trimmed and compared with String.compareTo, which is
                        // case-sensitive. In ascending order, "Zeta" therefore comes before
                        // "alpha", because uppercase letters have lower char values.
                        return o2.getDocTitle().trim()
                                .compareTo(o1.getDocTitle().trim());
                    }
                });
                break;
            case 6:
                //ascending order
                sortMode = 6;
                Collections.sort(docs, new Comparator<DocumentModel>() {
                    @Override
                    public int compare(DocumentModel o1, DocumentModel o2) {
                        return o1.getDocTitle().trim()
                                .compareTo(o2.getDocTitle().trim());
                    }
                });
                break;

        }
        // Also clears the search, so a sort always shows the full, unfiltered list. The empty view
        // is hidden because this is reached only with documents to show.
        adapter.setDocuments(docs);
        clearSearch();
        progressBar.setVisibility(View.GONE);
        rvDocumentGridHome.setVisibility(View.VISIBLE);
        rlEmptyDocGrid.setVisibility(View.GONE);
    }
    /**
     * Resets the search state and shows the normal toolbar. It also hides the selection bar
     * without clearing the adapter's selection.
     */
    public void clearSearch(){
        // Passing false sets the text without submitting it. The change still reaches
        // onQueryTextChange, which resets the filter.
        editSearch.setQuery("",false);
        editSearch.clearFocus();
        rlNormalOptions.setVisibility(View.VISIBLE);
        rlSearchToolbar.setVisibility(View.GONE);
        llSelectionOptions.setVisibility(View.GONE);
        AppUtils.hideKeyboard(this,editSearch);
    }
}

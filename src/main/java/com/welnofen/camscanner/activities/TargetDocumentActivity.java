/*
 * Builds the list of candidate documents once on creation and returns the tapped one to the caller
 * as an activity result, while the back arrow just calls onBackPressed without setting a result.
 * Selection callbacks from the shared adapter are ignored, so a tap always picks exactly one
 * document.
 */
package com.welnofen.camscanner.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.adapters.DocumentGridAdapter;
import com.welnofen.camscanner.datalayers.model.DocumentModel;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.utils.view.CustomRecyclerView;

/**
 * Lets the user pick the document that selected images are copied or moved to. Every document but
 * the one in "extra_doc_access_id" is offered; the pick comes back in the same extra.
 */
public class TargetDocumentActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_target_document;
    }

    @Override
    protected ActivityCallback getCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is used when the caller sends no id, and it is passed unchanged to the database query
        // below.
        int currentDocId = getIntent().getIntExtra("extra_doc_access_id", -1);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        CustomRecyclerView rvDocuments = findViewById(R.id.rvDocuments);
        rvDocuments.setLayoutManager(new LinearLayoutManager(this));
        DocumentGridAdapter adapter = new DocumentGridAdapter(this, true) {
            @Override
            public void onDocumentClick(DocumentModel document) {
                Intent result = new Intent();
                // Only the chosen document's access id is returned, under the same key the caller
                // used to exclude its own document.
                result.putExtra("extra_doc_access_id", document.getDocAccessid());
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void onSelectionChanged(boolean showSelectionBar, boolean showMoreSelectionButton, boolean allSelectedProtected) {
            }
        };
        rvDocuments.setAdapter(adapter);
        // The empty view and its texts are set before the list is filled, so they are already in
        // place if the query returns no documents.
        rvDocuments.setEmptyView(findViewById(R.id.llEmptyViewMain));
        rvDocuments.setEmptyMessage(getString(R.string.no_target_doc_title), getString(R.string.no_target_doc_msg));
        adapter.setDocuments(DatabaseHelper.getSharedInstance(getApplicationContext()).getAllDocListWithoutDocAccessId(currentDocId));
    }
}

/*
 * Builds and shows the app's modal dialogs and popup menus through static methods that keep no
 * state between calls. Each method creates a new Dialog or PopupMenu from a layout or menu
 * resource, finds its views by id, and wires click handlers. Those handlers close the dialog and
 * pass the user's choice to a caller-supplied callback, either as a listener method or as an
 * integer option code. The window is then given a transparent background and a width, either full
 * width or ninety percent of AppConstants.screenWidth, before show() is called last. Input dialogs
 * also open and close the soft keyboard around the dialog's lifetime.
 */
package com.welnofen.camscanner.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.interfaces.BackActionListener;
import com.welnofen.camscanner.interfaces.DocumentMenuListener;
import com.welnofen.camscanner.interfaces.MenuActions;
import com.welnofen.camscanner.interfaces.OptionPickedCallback;
import com.welnofen.camscanner.interfaces.RenameListener;
import com.welnofen.camscanner.interfaces.ViewByListener;
import com.welnofen.camscanner.datalayers.model.AdsOfThisCategory;
import com.welnofen.camscanner.utils.view.CustomButton;
import com.welnofen.camscanner.utils.view.CustomEditText;
import com.welnofen.camscanner.utils.view.CustomTextView;

/**
 * Every method builds and shows views, so call it from the UI thread. No method returns its
 * Dialog, so a caller cannot close one in code; each dialog closes only through its own buttons or
 * the platform's back and outside-touch handling.
 */
public class DialogHelper {

    /**
     * Shows the rating prompt with five stars that zoom one after another in an endless loop.
     * Tapping Rate closes the dialog and then notifies the listener; tapping Not Now only closes
     * it.
     */
    public static void showRateAppDialog(Context context, final View.OnClickListener listener) {

        // Declared final so the anonymous listeners below can refer to it when they close the
        // dialog.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_rate_app);
        // A transparent window background lets the layout's own shape show instead of the
        // platform's default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // All five star views must exist in dialog_rate_app, because each is dereferenced without
        // a null check.
        final ImageView star1 = dialog.findViewById(R.id.ivstar1);
        final ImageView star2 = dialog.findViewById(R.id.ivstar2);
        final ImageView star3 = dialog.findViewById(R.id.ivstar3);
        final ImageView star4 = dialog.findViewById(R.id.ivstar4);
        final ImageView star5 = dialog.findViewById(R.id.ivstar5);
        // Each star gets its own Animation instance because each carries its own listener. If one
        // instance were shared, the last setAnimationListener call would replace the others and
        // the chain would break.
        final Animation anim1 = AnimationUtils.loadAnimation(context, R.anim.zoom_rate);
        final Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.zoom_rate);
        final Animation anim3 = AnimationUtils.loadAnimation(context, R.anim.zoom_rate);
        final Animation anim4 = AnimationUtils.loadAnimation(context, R.anim.zoom_rate);
        final Animation anim5 = AnimationUtils.loadAnimation(context, R.anim.zoom_rate);

        // Only the first star is started directly. Every later star is started from the end
        // callback of the star before it.
        star1.startAnimation(anim1);

        // The first four listeners follow one pattern: when a star's zoom ends, the next star's
        // zoom starts. The start and repeat callbacks are empty because the interface requires
        // them.
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Starting star2 here, rather than together with star1, is what makes the zoom run
            // across the row one star at a time.
            @Override
            public void onAnimationEnd(Animation animation) {
                star2.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                star3.startAnimation(anim3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                star4.startAnimation(anim4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anim4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                star5.startAnimation(anim5);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The fifth listener closes the cycle, so the sequence goes star1 to star5 and back to
        // star1 with no end condition of its own.
        anim5.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Restarting anim1 on star1 begins the next pass; with five stars, each star zooms
            // once per full cycle.
            @Override
            public void onAnimationEnd(Animation animation) {
                star1.startAnimation(anim1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // Both actions are TextViews in the layout, not buttons, so the click listeners below make
        // them act as buttons.
        final TextView rateButton = dialog.findViewById(R.id.tvRate);
        final TextView notNowButton = dialog.findViewById(R.id.tvNotNow);

        // The listener receives rateButton itself, so a caller can compare the view's identity if
        // it shares one listener among several views.
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the caller is notified, so whatever the caller does
                // next, such as opening another screen, happens with the dialog already gone.
                dialog.dismiss();
                listener.onClick(rateButton);
            }
        });

        // Not Now only closes the dialog; no callback reports that the user declined.
        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Shown only after every listener is attached, so no tap can arrive before its handler
        // exists.
        dialog.show();
    }
    /**
     * This method shows new app update available dialog.
     * */
    public static void showAppUpdateDialog(Context context, String appVersion, final View.OnClickListener listener) {

        // Shows the update notice with the version text. Update Now forwards the click to the
        // caller and leaves the dialog open, so any closing after that is up to the caller; Later
        // cancels the dialog.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_app_update_available);

        //Modify the dialog width to fit 90% of screen width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (null != window) {
            // The window's current attributes are copied first, so only width and height change
            // and every other window parameter keeps its value.
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width set to MATCH_PARENT here is replaced two lines below, so the computed
            // pixel width is the one that applies.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Integer division trims the width by a tenth of the screen. For example, a
            // screenWidth of 1080 gives 1080 - 108 = 972 px, and 1085 gives 1085 - 108 = 977 px,
            // because 1085/10 truncates to 108.
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);

        }


        // The findViewById lookups are generic, so each result is assigned straight to
        // CustomTextView without a cast.
        CustomTextView tvAppVersion = dialog.findViewById(R.id.tvAppVersion);
        CustomTextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        CustomTextView tvLater = dialog.findViewById(R.id.tvLater);

        // The label is the new_version string resource followed directly by appVersion, with no
        // separator added. A null appVersion makes concat throw a NullPointerException.
        tvAppVersion.setText(context.getResources().getString(R.string.new_version).concat(appVersion));

        // The click view is passed through unchanged, and the dialog stays on screen after the
        // caller is notified.
        tvUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });

        // cancel() closes the dialog through the cancel path, which would also fire an
        // OnCancelListener if one were set; none is set here.
        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // After show() returns, the caller has no reference to this dialog.
        dialog.show();
    }

    /**
     * This method shows Rename document dialog, clients can perform Rename action and listen for
     * any updates through  callback listener {@link RenameListener}
     * @param context - Context.
     * @param docName - Name of the document to be rename.
     * @param callback - {@link RenameListener}
     * */
    public static void showRenameDialog(final Context context, String docName, RenameListener callback) {

        // Shows the rename dialog with the current name already selected and the keyboard open. A
        // valid entry closes the dialog and is delivered through RenameListener.onTextEntered; an
        // invalid one shows an error on the field and keeps the dialog open.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_rename_doc);
        // The edit field is final because the rename handler and the dismiss listener both read it
        // after this method returns.
        final CustomEditText edtDocName = dialog.findViewById(R.id.edtRenameFileName);
        CustomButton btnCancelDialog = dialog.findViewById(R.id.btnCancelDialog);
        CustomButton btnRename = dialog.findViewById(R.id.btnRename);

        // docName must not be null, because its length is read on the next line.
        edtDocName.setText(docName);
        // Selecting the whole range means the first keystroke replaces the old name. For example,
        // "Scan 1" selects positions 0 to 6.
        edtDocName.setSelection(0, docName.length());

        // Cancel closes the dialog without calling the callback; the dismiss listener below still
        // hides the keyboard.
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //Dynamically show the keyboard for user to enter document name, by default.
        AppUtils.showKeyboard(context, edtDocName);

        // The text is read again when the button is tapped, so the callback gets whatever the
        // field holds at that moment, not the docName passed in.
        btnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppUtils.isValidTitle alone decides acceptance; this dialog adds no other check
                // on the name.
                if (AppUtils.isValidTitle(edtDocName.getText().toString())) {
                    // Closing first lets the dismiss listener hide the keyboard before the caller
                    // acts on the new name.
                    dialog.dismiss();
                    callback.onTextEntered(edtDocName.getText().toString());
                } else {
                    // On an invalid title the field keeps its text and shows the doc_title_error
                    // message, so the user can correct it in place.
                    edtDocName.setError(context.getString(R.string.doc_title_error));
                }
            }
        });

        // Hiding the keyboard here covers every way the dialog closes: cancel, a successful
        // rename, back press and outside touch. A cancel also ends in a dismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppUtils.hideKeyboard(context, edtDocName);
            }
        });


        // Every dialog in this class finishes its window setup in this order: transparent
        // background, then layout size, then show.
        Window window = dialog.getWindow();

        if (null != window) {

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        // The width fills the screen and the height wraps the layout's content.
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the dialog window gains focus. It
        // works together with the explicit showKeyboard call made before the dialog is shown.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * This method shows Rename document dialog with hint message, clients can perform Rename action and listen for
     * any updates through  callback listener {@link RenameListener}
     * @param context - Context.
     * @param imageName - Image name.
     * @param callback - {@link RenameListener}
     * */
    public static void showRenameDialogWithHint(final Context context, String imageName, RenameListener callback) {

        // Works like showRenameDialog and uses the same layout and flow. The only difference is an
        // image-name hint, which shows only when the field is empty.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_rename_doc);
        final CustomEditText edtDocName = dialog.findViewById(R.id.edtRenameFileName);
        CustomButton btnCancelDialog = dialog.findViewById(R.id.btnCancelDialog);
        CustomButton btnRename = dialog.findViewById(R.id.btnRename);

        // The hint is set before the text, but it stays hidden until the user clears the
        // preselected name or imageName is empty.
        edtDocName.setHint(R.string.image_name_hint);

        // imageName must not be null, because its length sets the selection on the next line.
        edtDocName.setText(imageName);
        edtDocName.setSelection(0, imageName.length());

        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //Dynamically show the keyboard for user to enter document name, by default.
        AppUtils.showKeyboard(context, edtDocName);

        // Validation, the order of close-then-callback and the error text are the same as in
        // showRenameDialog, so a change to one should be made to both.
        btnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isValidTitle(edtDocName.getText().toString())) {
                    dialog.dismiss();
                    callback.onTextEntered(edtDocName.getText().toString());
                } else {
                    edtDocName.setError(context.getString(R.string.doc_title_error));
                }
            }
        });

        // Hides the keyboard on every close path, just as in the plain rename dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppUtils.hideKeyboard(context, edtDocName);
            }
        });


        Window window = dialog.getWindow();

        if (null != window) {

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Requests the keyboard when the window takes focus, matching the explicit showKeyboard
        // call above.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * This method shows Delete confirmation dialog with delect and cancel options
     * @param context
     * @param isImage - To show dialogs custom title based on the image item or document
     * @param callback - Listener to listen for user actions
     * */
    public static void showDeleteDocDialog(final Context context, boolean isImage, final DialogInterface.OnClickListener callback) {

        // Shows a delete confirmation. Delete reports the choice to the
        // DialogInterface.OnClickListener and then closes the dialog; Cancel only closes it.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete_doc);
        // The message view keeps the layout's default text unless isImage replaces it below.
        CustomTextView tvDeleteMessage = dialog.findViewById(R.id.tvDeleteMsg);
        CustomButton btnCancelDialog = dialog.findViewById(R.id.btnCancelDialog);
        CustomButton btnDelete = dialog.findViewById(R.id.btnDelete);

        // Only the image case changes the text; the document case relies on the message already in
        // dialog_delete_doc.
        if (isImage) {
            tvDeleteMessage.setText(R.string.delete_img_msg);
        }

        // Pressing Delete is the only path that reaches the callback; back press and outside touch
        // close the dialog silently.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The which argument is the delete button's view id, R.id.btnDelete, and not one
                // of the DialogInterface.BUTTON_ constants. A caller that checks which must
                // compare against that id. The callback runs while the dialog is still showing.
                callback.onClick(dialog, R.id.btnDelete);
                dialog.dismiss();
            }
        });

        // Cancel gives no notification, so the caller sees no difference between cancelling and
        // simply closing the dialog.
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Window setup is the same as in the other full-width dialogs: transparent background,
        // then MATCH_PARENT width and WRAP_CONTENT height.
        Window window = dialog.getWindow();

        if (null != window) {

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dialog.show();
    }

    /**
     * This method shows Alert dialog to confirm user on actions relating to save document option,
     * Two options Save and Discard are provided.
     * @param context
     * @param callback - Used to listen for user action of type {@link BackActionListener}
     * */
    public static void showSaveAlertDialog(Context context, final BackActionListener callback) {

        // Shows the save-or-discard prompt. Each choice closes the dialog and then calls the
        // matching BackActionListener method.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_alert_for_save);
        CustomTextView tvDiscard = dialog.findViewById(R.id.tvDiscard);
        CustomTextView tvSave = dialog.findViewById(R.id.tvSave);

        // Discard closes the dialog before onDiscard runs. Closing the dialog by back press or
        // outside touch calls neither method.
        tvDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onDiscard();
            }
        });

        // Save follows the same close-then-notify order as Discard, this time ending in onSave.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onSave();
            }
        });

        // The window is sized to full width with a content-wrapped height.
        Window window = dialog.getWindow();

        if (null != window) {

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dialog.show();
    }

    /**
     * This method shows popup menu options for more options menu item,
     * Available options are Create new folder, Sort By and Grid/List view selection.
     * @param context
     * @param anchorView - Anchor view represents the view to anchor the PopupMenu.
     * @param isGridView - To indicate whether the current layout is Grid view type.
     * @param canAccessCreateFoldersOption - Whether to show the create new folder option.
     * @param callback - {@link MenuActions}
     * */
    public static void showMoreOptionsMenu(Context context, View anchorView, boolean isGridView,
                                    boolean canAccessCreateFoldersOption, MenuActions callback) {
        // Shows the overflow menu anchored to anchorView. Before it is shown, the grid/list item's
        // title is adjusted and the create-folder item is hidden when access is not allowed.
        PopupMenu popupMenu = new PopupMenu(context, anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_more_options, popupMenu.getMenu());

        // The item is looked up by id, so menu_more_options must contain item_grid_list or the
        // setTitle calls below fail.
        MenuItem itemGridList = popupMenu.getMenu().findItem(R.id.item_grid_list);

        // The title depends on the current layout: the list string when isGridView is false, and
        // grid_list when it is true.
        if (!isGridView) {
            itemGridList.setTitle(context.getString(R.string.list));
        } else {
            itemGridList.setTitle(context.getString(R.string.grid_list));
        }

        // The item is hidden with setVisible(false) rather than removed, so it stays in the menu
        // and simply cannot be tapped.
        if (!canAccessCreateFoldersOption) {
            popupMenu.getMenu().findItem(R.id.item_create_new_folder).setVisible(false);
        }

        // Selections are routed by item id to one of three MenuActions methods.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Ids other than the three handled here call nothing, but the click is still
                // reported as handled.
                switch (menuItem.getItemId()) {
                    case R.id.item_sort:
                        callback.onSort();
                        break;
                    case R.id.item_grid_list:
                        callback.onGridListToggle();
                        break;
                    case R.id.item_create_new_folder:
                        callback.onCreateFolder();
                        break;
                }
                // Returning true for every item tells PopupMenu that the click was consumed, so no
                // other listener receives it.
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * This method shows Popup menu options for more menu item
     * for clients to choose from menu options to perform actions accordingly.
     * Available options are - Rename, ViewBy
     * @param context
     * @param anchorView - Anchor view represents the view to anchor the PopupMenu.
     * @param callback {@link DocumentMenuListener}
     * */
    public static void showDocumentMenu(final Context context, View anchorView, final DocumentMenuListener callback) {
        // Shows the document screen's popup menu and sends Rename and View By to
        // DocumentMenuListener.
        PopupMenu popupMenu = new PopupMenu(context, anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_document_activity, popupMenu.getMenu());

        // The menu closes itself after a selection; this listener only forwards the choice.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only item_rename and item_view_by trigger callbacks; any other item in
                // menu_document_activity is ignored.
                switch (menuItem.getItemId()) {
                    case R.id.item_rename :
                        callback.onRename();
                        break;
                    case R.id.item_view_by:
                        callback.onViewBy();
                        break;
                }
                // Every click is reported as consumed, whichever item was tapped.
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * This method shows sort by options dialog
     * @param context
     * @param sortByOption - To indicate user which option of sort is currently active.
     * @param callback - Listener to listen for new sort option selection by user.
     * */
    public static void showSortByDialog(Context context, int sortByOption, final OptionPickedCallback callback) {
        // Shows the six sort options with the current one highlighted in the accent color. A tap
        // reports that row's integer code to OptionPickedCallback and then closes the dialog.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_sort_by_options);

        // Each row is final because its click handler is an anonymous class created below.
        final CustomTextView tvDocTitleAscending = dialog.findViewById(R.id.tvDocTitleAscending);
        final CustomTextView tvDocTitleDescending = dialog.findViewById(R.id.tvDocTitleDescending);
        final CustomTextView tvCreatedTimeAsc = dialog.findViewById(R.id.tvCreatedTimeAsc);
        final CustomTextView tvCreatedTimeDesc = dialog.findViewById(R.id.tvCreatedTimeDesc);
        final CustomTextView tvUpdatedTimeAsc = dialog.findViewById(R.id.tvUpdatedTimeAsc);
        final CustomTextView tvUpdatedTimeDesc = dialog.findViewById(R.id.tvUpdatedTimeDesc);

        // Sort options: 1/2 created time desc/asc, 3/4 updated time desc/asc, 5/6 title desc/asc.
        switch (sortByOption) {
            // A sortByOption outside 1 to 6 matches no case, so no row is highlighted, but every
            // row still works.
            case 1:
                tvCreatedTimeDesc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                break;
            case 2:
                tvCreatedTimeAsc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                break;
            case 3:
                tvUpdatedTimeDesc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                break;
            case 4:
                tvUpdatedTimeAsc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                break;
            case 5:
                tvDocTitleDescending.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                break;
            case 6:
                tvDocTitleAscending.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                break;
        }

        // Each handler reports its fixed code before closing the dialog. For example, tapping
        // title ascending sends 6. Tapping the row that is already highlighted still calls back
        // with the same code.
        tvDocTitleAscending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The codes here must stay in step with the highlighting switch above; otherwise
                // the highlighted row would not match the option that gets reported.
                callback.onOptionPicked(6);
                dialog.dismiss();
            }
        });

        tvDocTitleDescending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOptionPicked(5);
                dialog.dismiss();
            }
        });

        tvCreatedTimeAsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOptionPicked(2);
                dialog.dismiss();
            }
        });

        tvCreatedTimeDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOptionPicked(1);
                dialog.dismiss();
            }
        });

        tvUpdatedTimeAsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOptionPicked(4);
                dialog.dismiss();
            }
        });

        tvUpdatedTimeDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOptionPicked(3);
                dialog.dismiss();
            }
        });

        // Sized to full width with a content-wrapped height, like the other option dialogs.
        Window window = dialog.getWindow();

        if (null != window) {

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dialog.show();
    }

    /**
     * This method shows create new document dialog.
     * @param context
     * @param docName - Document name.
     * @param callback {@link RenameListener} for listening user actions.
     * */
    public static void showCreateDocDialog(final Context context, String docName, RenameListener callback) {

        // Reuses the rename layout and changes its title and button label to act as a new-document
        // dialog. Input is checked and delivered exactly as in showRenameDialog.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_rename_doc);
        final CustomEditText edtDocName = dialog.findViewById(R.id.edtRenameFileName);
        // Only this method looks up the title view, so the rename dialogs keep the layout's
        // default title.
        CustomTextView tvTitle = dialog.findViewById(R.id.tvRenameFileName);
        CustomButton btnCancelDialog = dialog.findViewById(R.id.btnCancelDialog);
        CustomButton btnRename = dialog.findViewById(R.id.btnRename);

        // The button keeps its rename id, so the handler below is still attached to btnRename.
        tvTitle.setText(R.string.new_document);
        btnRename.setText(R.string.create);

        // docName must not be null, because it is measured to select the whole suggested name.
        edtDocName.setText(docName);
        edtDocName.setSelection(0, docName.length());

        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //Dynamically show the keyboard for user to enter document name, by default.
        AppUtils.showKeyboard(context, edtDocName);

        // A valid title closes the dialog first, which also hides the keyboard, and then passes
        // the text to onTextEntered. An invalid title sets an error on the field.
        btnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isValidTitle(edtDocName.getText().toString())) {
                    dialog.dismiss();
                    callback.onTextEntered(edtDocName.getText().toString());
                } else {
                    edtDocName.setError(context.getString(R.string.doc_title_error));
                }
            }
        });

        // The dismiss listener hides the keyboard whichever way the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppUtils.hideKeyboard(context, edtDocName);
            }
        });

        // Full-width layout and a request for the keyboard when the window gains focus, matching
        // the rename dialogs.
        Window window = dialog.getWindow();

        if (null != window) {

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * This method shows share options dialog to the user. Options available
     * are - Pdf and Images, to give user a choice to perform
     * share operation accordingly.
     * */
    public static void showShareOptionsDialog(Context context, final OptionPickedCallback callback) {
        // Shows the share-format choice. Each option sends its code to OptionPickedCallback and
        // then closes the dialog; closing by back press or outside touch sends nothing.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_share_options);

        // The codes sent from these rows are the only output of this dialog; the caller decides
        // what each code does.
        final CustomTextView tvPdf = dialog.findViewById(R.id.tvPdf);
        final CustomTextView tvImages = dialog.findViewById(R.id.tvImages);

        // 1 = share as PDF, 2 = share as images.
        tvPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOptionPicked(1);
                dialog.dismiss();
            }
        });

        tvImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOptionPicked(2);
                dialog.dismiss();
            }
        });

        // The window gets the same background and size as the other option dialogs.
        Window window = dialog.getWindow();

        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dialog.show();
    }

    /**
     * This method shows ViewBy options dailog. It includes simple selection
     * of First on TOP, shows either of the selection based on current selection.
     * @param context
     * @param isFirstOnTopSelected - To display current selection on the dialog.
     * @param callback - {@link ViewByListener}
     * */
    public static void showViewByDialog(Context context, boolean isFirstOnTopSelected, final ViewByListener callback) {
        // Shows two ordering choices with the current one tinted. A tap calls the matching
        // ViewByListener method and then closes the dialog.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_view_by_options);

        // Exactly one row is tinted, because the boolean below always picks one branch.
        final CustomTextView tvFirstOnTop = dialog.findViewById(R.id.tvFirstOnTop);
        final CustomTextView tvLastOnTop = dialog.findViewById(R.id.tvLastOnTop);

        // The current choice is tinted.
        if (isFirstOnTopSelected) {
            tvFirstOnTop.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            tvLastOnTop.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        }

        // The callback runs before the dialog closes, and tapping the choice that is already
        // active still calls it.
        tvFirstOnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFirstOnTop();
                dialog.dismiss();
            }
        });

        tvLastOnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onLastOnTop();
                dialog.dismiss();
            }
        });

        // Sized to full width with a content-wrapped height.
        Window window = dialog.getWindow();

        if (null != window) {

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dialog.show();
    }


    /**
     * This method shows Set Password dialog, with the password to be entered in both fields.
     * @param context
     * @param isSetPassword - Shows the set password title when true.
     * @param confirmListener - To listen for set password request from user.
     * @param dismissListener - To listen for dismiss action of the dialog
     * */
    public static void showSetPasswordDialog(final Context context, boolean isSetPassword, final RenameListener confirmListener
            , final DialogInterface.OnDismissListener dismissListener) {
        // Shows a two-field password entry. The fields must both be filled and must match before
        // the password is passed to RenameListener.onTextEntered and the dialog closes. Every
        // close, including a successful one, is then reported to dismissListener.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_pdf_password);

        // The title keeps the layout's default text unless isSetPassword is true.
        CustomTextView tvTitle = dialog.findViewById(R.id.tvTitle);
        final CustomEditText edtPdfPassword = dialog.findViewById(R.id.edtPdfPassword);
        final CustomEditText edtPdfConfirmPassword = dialog.findViewById(R.id.edtPdfConfirmPassword);
        CustomButton btnCancelDialog = dialog.findViewById(R.id.btnCancelDialog);
        final CustomButton btnSetPassword = dialog.findViewById(R.id.btnSetPassword);

        // When the flag is false, the title stays as defined in dialog_pdf_password.
        if (isSetPassword) {
            tvTitle.setText(R.string.set_password);
        }

        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The checks run in a fixed order: first AppUtils.arePasswordsFilled, then
        // AppUtils.passwordsMatch. Only the first failure is reported.
        btnSetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three reads of each field happen in the same tap, so both checks and the
                // callback see the same text.
                if (AppUtils.arePasswordsFilled(edtPdfPassword.getText().toString(), edtPdfConfirmPassword.getText().toString())) {
                    if (AppUtils.passwordsMatch(edtPdfPassword.getText().toString(), edtPdfConfirmPassword.getText().toString())) {
                        // The caller receives the password before the dialog closes, so
                        // onTextEntered always runs before dismissListener.onDismiss.
                        confirmListener.onTextEntered(edtPdfPassword.getText().toString());
                        dialog.dismiss();
                    } else {
                        // On a mismatch both fields are cleared and the error is placed on the
                        // first field. For example, entering "abc" and "abd" leaves both fields
                        // empty and shows password_not_match_msg.
                        edtPdfPassword.setText("");
                        edtPdfConfirmPassword.setText("");
                        edtPdfPassword.setError(context.getString(R.string.password_not_match_msg));
                    }
                } else {
                    // The not-filled case also clears both fields, so the user always starts the
                    // pair again from empty.
                    edtPdfPassword.setText("");
                    edtPdfConfirmPassword.setText("");
                    edtPdfPassword.setError(context.getString(R.string.empty_password_msg));
                }
            }
        });

        // dismissListener is called on every close path, so it must not be null. A caller cannot
        // tell from this call alone whether a password was set.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissListener.onDismiss(dialogInterface);
            }
        });
        // Window setup is the same as in the other input dialogs, including the keyboard request
        // below.
        Window window = dialog.getWindow();

        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Asks for the keyboard as soon as the window gains focus. This dialog makes no explicit
        // showKeyboard call.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * This method shows Enter password dialog to get user's input of password and checks it
     * against the current password.
     * @param context
     * @param currentPassword - Current password of the file.
     * @param isPasswordSet - Shows the protected document title when true.
     * @param isForPdfFile - Shows the PDF password title when true, taking precedence over isPasswordSet.
     * @param mOnConfirmListener - Called when the entered password matches.
     * @param dismissListener - To listen to dialog dismiss events.
     * */
    public static void showEnterPasswordDialog(Context context, final String currentPassword, boolean isPasswordSet
            , boolean isForPdfFile, final View.OnClickListener mOnConfirmListener, final DialogInterface.OnDismissListener dismissListener) {
        // Reuses the password layout as a single-field check against currentPassword. A match,
        // entered either from the keyboard's Done action or from the button, calls
        // mOnConfirmListener and closes the dialog.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_pdf_password);

        CustomTextView tvTitle = dialog.findViewById(R.id.tvTitle);
        final CustomEditText edtPdfPassword = dialog.findViewById(R.id.edtPdfPassword);
        final CustomEditText edtPdfConfirmPassword = dialog.findViewById(R.id.edtPdfConfirmPassword);
        CustomButton btnCancelDialog = dialog.findViewById(R.id.btnCancelDialog);
        final CustomButton btnSetPassword = dialog.findViewById(R.id.btnSetPassword);

        // The flags are checked in priority order. isForPdfFile wins, then isPasswordSet, and when
        // both are false the title becomes change_password.
        if (isForPdfFile) {
            tvTitle.setText(R.string.pdf_pwd_title);
            edtPdfPassword.setHint(R.string.old_pwd_hint);
        } else if (isPasswordSet) {
            tvTitle.setText(R.string.protected_doc_title);
            edtPdfPassword.setHint(R.string.open_pwd_doc_hint);
        } else {
            tvTitle.setText(R.string.change_password);
            edtPdfPassword.setHint(R.string.old_pwd_hint);
        }

        // Hiding the confirmation field with GONE also removes its space, so the dialog shrinks to
        // one input.
        edtPdfConfirmPassword.setVisibility(View.GONE);

        // Lets the keyboard's Done key confirm without tapping the button.
        edtPdfPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Masking with IME_MASK_ACTION removes the option flags, so only the action itself
                // is compared with IME_ACTION_DONE.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (!TextUtils.isEmpty(edtPdfPassword.getText().toString())) {
                            // The comparison is exact and case-sensitive, and currentPassword must
                            // not be null. For example, with "1234" stored, "1234 " is rejected.
                            if (currentPassword.equals(edtPdfPassword.getText().toString())) {
                                // Only the Done path hides the keyboard explicitly before
                                // confirming; the button path relies on the window closing.
                                AppUtils.hideKeyboard(context, edtPdfPassword);
                                mOnConfirmListener.onClick(btnSetPassword);
                                dialog.dismiss();
                            } else {
                                edtPdfPassword.setText("");
                                edtPdfPassword.setError(context.getString(R.string.incorrect_password));
                            }
                        } else {
                            edtPdfPassword.setText("");
                            edtPdfPassword.setError(context.getString(R.string.empty_password_msg));
                        }
                }
                // Returning true for every action, not only Done, consumes it, so the keyboard
                // takes no default action of its own.
                return true;
            }
        });

        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The button path checks the same conditions as the Done path but uses a different
        // mismatch message.
        btnSetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(edtPdfPassword.getText().toString())) {
                    // On a match the caller is notified with the button view before the dialog
                    // closes.
                    if (currentPassword.equals(edtPdfPassword.getText().toString())) {
                        mOnConfirmListener.onClick(btnSetPassword);
                        dialog.dismiss();
                    } else {
                        edtPdfPassword.setText("");
                        // A wrong entry clears the field and shows password_not_match_msg here,
                        // whereas the Done path shows incorrect_password.
                        edtPdfPassword.setError(context.getString(R.string.password_not_match_msg));
                    }
                } else {
                    edtPdfPassword.setText("");
                    edtPdfPassword.setError(context.getString(R.string.empty_password_msg));
                }
            }
        });

        // Every close is forwarded, so dismissListener must not be null, and it runs after
        // mOnConfirmListener on success.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissListener.onDismiss(dialogInterface);
            }
        });

        Window window = dialog.getWindow();

        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * This method shows Camera screen Max picture limit dialog. Which gives user
     * a choice to continue capturing images or create document with already existing images.
     * @param context
     * @param clickListener - Listener which gives information about user click operation.
     * */
    public static void showPicLimitDialog(Context context, final View.OnClickListener clickListener) {

        // Shows the picture-limit notice. Continue only closes the dialog; Create Document closes
        // it and then forwards the click to the caller.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_camera_pic_limit);

        CustomTextView tvContinue = dialog.findViewById(R.id.tvContinue);
        final CustomTextView tvCreateDoc = dialog.findViewById(R.id.tvCreateDoc);

        // Continue gives no callback, so the caller's capture screen simply carries on.
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The forwarded view is tvCreateDoc, which is declared final above so that this anonymous
        // listener can use it.
        tvCreateDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clickListener.onClick(tvCreateDoc);
            }
        });

        // Sized to full width with a content-wrapped height.
        Window window = dialog.getWindow();

        if (null != window) {

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dialog.show();

    }

    /**
     * This method shows navigate Play store dialog. It shows information about the advertisement app
     * And prompts user to confirm whether to proceed with navigating to Play Store Or not.
     * @param activity - Activity used to show Dialog.
     * @param category {@link AdsOfThisCategory} information of the ad selected by user
     * @param positiveListener - Listener to listen to positive proceed option.
     * */
    public static void showNavigatePlayStoreDialog(Activity activity, AdsOfThisCategory category, final View.OnClickListener positiveListener) {
        // Shows the app-link confirmation for an AdsOfThisCategory entry, at ninety percent of the
        // screen width. Yes closes the dialog and then calls positiveListener; No only closes it.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_navigate_playstore);

        //Modify the dialog width to fit 90% of screen width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (null != window) {
            // The current attributes are copied so that only the size fields change.
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // For example, a screenWidth of 720 px gives 720 - 72 = 648 px.
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);

        }

        // All five views are final, and each must exist in dialog_navigate_playstore.
        final AppCompatImageView ivAdvLogo = dialog.findViewById(R.id.ivAdvAppLogo);
        final AppCompatTextView tvAdvAppName = dialog.findViewById(R.id.tvAdvAppName);
        final AppCompatTextView tvAdvDescription = dialog.findViewById(R.id.tvAdvDescription);
        final AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        final AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);

        // AppUtils.setImageAndCaption fills both the logo and the name label from the entry, using
        // the activity as its context.
        AppUtils.setImageAndCaption(ivAdvLogo, category.getAppLogo(), category.getAppName(), tvAdvAppName, activity);
        // The message is built from three parts: the are_you_sure_you_want_to_open prefix, then
        // the app name, then the in_playstore suffix. Any spacing must come from the resources,
        // and a null app name makes concat throw.
        tvAdvDescription.setText(activity.getResources().getString(R.string.are_you_sure_you_want_to_open).concat(category.getAppName()).concat(activity.getResources().getString(R.string.in_playstore)));

        // The click view passed to the caller is tvYes, and it is passed only after the dialog has
        // closed.
        tvYes.setOnClickListener(clickView -> {
            dialog.dismiss();
            positiveListener.onClick(clickView);
        });

        // No closes the dialog without calling anything.
        tvNo.setOnClickListener(clickView -> dialog.dismiss());

        dialog.show();
    }

    /**
     * This method shows No Internet dialog. It shows a basic alert dialog
     * that the user can close.
     * @param context
     * */
    public static void showNoInternetDialog(Context context) {
        // Shows a connection notice at ninety percent of the screen width, with a close icon as
        // its only control.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_internet_connection);

        //Modify the dialog width to fit 90% of screen width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (null != window) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);

        }

        // Tapping the close icon only closes the dialog. Back press and outside touch still close
        // it too, because a Dialog is cancelable by default.
        AppCompatImageView imvClose = dialog.findViewById(R.id.ivClose);
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * This method shows Update check dialog, with options to open the app store
     * or to close the dialog.
     * @param context
     * */
    public static void showUpdateCheckDialog(Context context) {

        // Shows an update prompt at ninety percent of the screen width. Update Now opens the app
        // store through AppUtils and then cancels the dialog; Later only cancels it.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_update_check);

        //Modify the dialog width to fit 90% of screen width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (null != window) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);

        }

        // The view ids are shared with dialog_app_update_available, but this layout is
        // dialog_update_check.
        TextView mUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView mCancel = dialog.findViewById(R.id.tvLater);

        // Unlike showAppUpdateDialog, this method handles the store action itself instead of
        // handing it to a listener.
        mUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store is opened before the dialog is cancelled, so the store request is made
                // while the dialog is still on screen.
                AppUtils.openAppStore(context);
                dialog.cancel();
            }
        });

        // Later uses cancel(), the same close path as back press, with no callback.
        mCancel.setOnClickListener(view -> dialog.cancel());

        dialog.show();

    }
}

/*
 * Builds the app's dialogs and hands user choices back through small listener interfaces. The
 * bottom-sheet builders inflate a layout into a plain Dialog styled MaterialDialogSheet, wire each
 * row to a listener call or to cancel(), and pin the window full width at the bottom of the
 * screen. The alert helpers use the AppCompat builder. Some of them show the dialog at once, some
 * return it created but not shown, and some return only the builder. The loading helpers return a
 * non-cancelable dialog, or a non-cancelable dialog fragment, that the caller must close.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.TeamItem;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialTeamList;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Holds no state, and every method is static and builds a fresh dialog on each call, so a caller
 * that needs to close a dialog later must keep the instance it gets back.
 */
public class DialogFactory {
    /**
     * Bottom sheet with two rows: the confirm row closes the sheet and then reports to the
     * listener, and the Cancel row only closes it.
     */
    public static Dialog createCancelServiceDialog(final Context context, final DialogInterface.OnClickListener listener) {
        // The context must be an Activity or the cast throws ClassCastException. Inflating with a
        // null parent drops the root's layout params, which is why the window size is set
        // explicitly further down.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_cancel_service, null);
        final Dialog bottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);

        view.findViewById(R.id.txtCancelService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
                // The listener receives the already cancelled dialog with BUTTON_NEGATIVE as the
                // button code, so it must not expect the sheet to still be visible.
                listener.onClick(bottomSheetDialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });

        view.findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });

        bottomSheetDialog.setContentView(view);
        // Back or an outside tap cancels the sheet without calling the listener, the same as the
        // Cancel row.
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //set width bottomsheet to device's width
        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM); //show the bottom

        return bottomSheetDialog;
    }

    /**
     * Photo source sheet. The two source rows only notify the listener and leave the sheet open,
     * so the listener has to close it if that is wanted; only the Cancel row closes it here.
     */
    public static Dialog createPhoToDialog(final Context context, final ListenerPhoto listener) {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_photo, null);
        final Dialog bottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);

        view.findViewById(R.id.txt_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickTakePhoto();
            }
        });

        view.findViewById(R.id.txt_photo_library).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickPhotoLibrary();
            }
        });
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    bottomSheetDialog.cancel();
            }
        });


        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //set width bottomsheet to device's width
        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM); //show the bottom

        return bottomSheetDialog;
    }


    /**
     * Four-option sheet. Each option calls its listener method first and dismisses afterwards, so
     * the listener runs while the sheet is still showing.
     */
    public static Dialog createVideoPhotoDialog(final Context context, final ListenerVideoPhoto listener) {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_video_photo, null);
        final Dialog bottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);

        view.findViewById(R.id.txt_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickTakePhoto();
                bottomSheetDialog.dismiss();
            }
        });

        view.findViewById(R.id.txt_photo_library).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickPhotoLibrary();
                bottomSheetDialog.dismiss();

            }
        });

        view.findViewById(R.id.txt_take_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickTakeVideo();
                bottomSheetDialog.dismiss();

            }
        });

        view.findViewById(R.id.txt_video_library).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickVideoLibrary();
                bottomSheetDialog.dismiss();

            }
        });

        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // cancel() runs the cancel path, so an OnCancelListener set by the caller fires,
                // and it also closes the sheet.
                bottomSheetDialog.cancel();
                bottomSheetDialog.dismiss();

            }
        });


        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //set width bottomsheet to device's width
        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM); //show the bottom

        return bottomSheetDialog;
    }

    /**
     * Team picker sheet listing team names in a vertical list; tapping a row passes the matching
     * SocialTeam to the listener, and the sheet stays open.
     */
    public static Dialog createTeamDialog(final Context context, final SocialTeamList teams, final ListenerTeam listener) {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_team, null);
        final Dialog bottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        RecyclerView rvTeam = (RecyclerView) view.findViewById(R.id.rv_team);
        rvTeam.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A transparent divider sized to margin_small adds gaps between rows without drawing a
        // visible line.
        rvTeam.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.color.transparent)
                .size(context.getResources().getDimensionPixelOffset(R.dimen.margin_small))
                .build());
        // The adapter starts empty and receives one TeamItem per team below.
        FlexibleAdapter adapter = new FlexibleAdapter<>(null);
        rvTeam.setAdapter(adapter);
        // A null SocialTeamList or a null teamList gives an empty list, so no row exists to be
        // tapped and the click handler cannot index into null.
        if (teams != null && teams.teamList != null) {
            for (SocialTeamList.SocialTeam socialTeam : teams.teamList) {
                adapter.addItem(new TeamItem(socialTeam.name));
            }
        }
        adapter.addListener(new FlexibleAdapter.OnItemClickListener() {
            @Override public boolean onItemClick(int position) {
                // The adapter position equals the index in teamList because items were added in
                // list order; for example, tapping the third row passes teamList.get(2).
                listener.onClickTeam(teams.teamList.get(position));
                return false;
            }
        });

        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //set width bottomsheet to device's width
        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM); //show the bottom

        return bottomSheetDialog;
    }
    

    /**
     * Full-screen loading dialog with no buttons; back can still close it because it is
     * cancelable.
     */
    public static Dialog creatCheckinLoadingDialog(final Context context) {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_checkin_loading, null);
        final Dialog bottomSheetDialog = new Dialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(true);
        // Both dimensions are MATCH_PARENT and no gravity is set, so the layout covers the whole
        // screen instead of sitting at the bottom like the sheets.
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return bottomSheetDialog;
    }


    /**
     * Video source sheet; like the photo sheet, the two source rows leave it open and only Cancel
     * closes it.
     */
    public static Dialog createVideoDialog(final Context context, final ListenerVideo listener) {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_video, null);
        final Dialog bottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);

        view.findViewById(R.id.txt_take_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickTakeVideo();
            }
        });

        view.findViewById(R.id.txt_video_library).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickVideoLibrary();
            }
        });

        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //set width bottomsheet to device's width
        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM); //show the bottom
        return bottomSheetDialog;
    }


    /**
     * Back cannot close this dialog, so the caller must dismiss it once the work finishes.
     */
    public static LoadingDialog createLoadingDialog(Context context, String message) {
        LoadingDialog loadingDialog = new LoadingDialog(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(message);
        return loadingDialog;
    }

    /**
     * Fragment version of the loading dialog; it is not cancelable and has to be shown through a
     * FragmentManager and dismissed by the caller.
     */
    public static LoadingDialogFragment createLoadingDialog2(String message) {
        LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance(message);
        loadingDialog.setCancelable(false);
        return loadingDialog;
    }


    /**
     * Shows the dialog immediately. Yes calls onClickOK and Cancel calls onClickCancel; closing it
     * with back or an outside tap cancels it and calls neither.
     */
    public static void showDeleteComfirmDialog(Context context, String msg, final DeletePostListenner listenner) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listenner.onClickOK();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listenner.onClickCancel();
                    }
                })
                .show();
    }


    /**
     * Shown at once; the OK button has no listener and just closes the dialog.
     */
    public static void showAlertDialogOk(Context context, String msg, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlertDialogOk(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The dismiss listener runs however the dialog closes, whether by OK, back or an outside tap.
     */
    public static void showAlertDialogOk(Context context, String msg, DialogInterface.OnDismissListener dismissListener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dismissListener)
                .show();
    }

    /**
     * Returns the dialog created but not shown, so the caller must call show(). Only OK reaches
     * the listener, and Cancel just closes it.
     */
    public static AlertDialog showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(true)
                .create();
    }

    /**
     * One listener serves both buttons, and it must tell them apart by the which argument,
     * BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static AlertDialog showConfirmDialog(Context context, String msg, int positiveTextId, int negativeTextId, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setMessage(msg)
                .setPositiveButton(positiveTextId, listener)
                .setNegativeButton(negativeTextId, listener)
                .setCancelable(true)
                .create();
    }

    /**
     * Not shown on return. OK and Cancel share the listener, told apart by which, while
     * onDismissListener fires on every close, including after either button.
     */
    public static AlertDialog showPermissionDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        return new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setOnDismissListener(onDismissListener)
                .create();
    }

    /**
     * Returns a builder, so the caller may adjust it and must call show().
     */
    public static AlertDialog.Builder dialogLocationServices(final Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setMessage("GPS and network not enabled");
        alertDialogBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Location settings open through startActivityForResult with request code 400, and
                // the activity's onActivityResult must check that code to react when the user
                // returns.
                activity.startActivityForResult(intent, 400);
            }
        });

        // With cancel disabled and no negative button, Settings is the only way to close this
        // dialog.
        alertDialogBuilder.setCancelable(false);
        return alertDialogBuilder;
    }

    /**
     * Callbacks for the photo sheet's two source rows.
     */
    public interface ListenerPhoto {
        void onClickTakePhoto();
        void onClickPhotoLibrary();
    }

    /**
     * Receives the SocialTeam for the row tapped in the team sheet.
     */
    public interface ListenerTeam {
        void onClickTeam(SocialTeamList.SocialTeam team);
    }

    public interface ListenerVideo {
        void onClickTakeVideo();
        void onClickVideoLibrary();
    }

    /**
     * Callbacks for the combined sheet; each is called just before that sheet dismisses itself.
     */
    public interface ListenerVideoPhoto {
        void onClickTakeVideo();
        void onClickVideoLibrary();
        void onClickTakePhoto();
        void onClickPhotoLibrary();
    }

    /**
     * Answer from the delete confirmation, one method per button.
     */
    public interface DeletePostListenner {
        void onClickOK();
        void onClickCancel();
    }

    /**
     * Callbacks for the two invite options.
     */
    public interface ListenerInvite {
        void onInviteAddRememberListener();
        void onInviteSearchMemberListener();
    }

    /**
     * Returns a builder for a single-choice list with the add and search options, and the caller
     * must show it.
     */
    public static AlertDialog.Builder showListInviteTeamDialog(Activity activity, final ListenerInvite listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        // Pull the text labels from the strings.xml file
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);
        final String ADD_TEXT = activity.getString(R.string.invite_dialog_add_member);
        final String SEARCH_TEXT = activity.getString(R.string.invite_dialog_search_member);
        arrayAdapter.add(ADD_TEXT);
        arrayAdapter.add(SEARCH_TEXT);

        alertDialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice is matched by label text rather than by index; for example, which = 1
                // yields SEARCH_TEXT and calls onInviteSearchMemberListener. If both labels were
                // identical, the add branch would always win.
                String selectedType = arrayAdapter.getItem(which);

                if (selectedType.equals(ADD_TEXT)) {
                    listener.onInviteAddRememberListener();
                } else  if (selectedType.equals(SEARCH_TEXT)) {
                    listener.onInviteSearchMemberListener();
                }
            }
        });
        // OK has no listener and only closes the list.
        alertDialog.setPositiveButton(android.R.string.ok, null);
        return alertDialog;
    }
}

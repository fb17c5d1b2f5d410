package com.fenlano.android.hayyloapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.activity.AddEditTimeActivity;
import com.fenlano.android.hayyloapp.activity.AddEditTimeWorkerActivity;
import com.fenlano.android.hayyloapp.activity.ImageDetailActivity;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.ManageShiftActivity;
import com.fenlano.android.hayyloapp.activity.ProfileClientActivity;
import com.fenlano.android.hayyloapp.activity.QuickRequestActivity;
import com.fenlano.android.hayyloapp.activity.QuickRequestDetailActivity;
import com.fenlano.android.hayyloapp.activity.ShiftDetailClientFafActivity;
import com.fenlano.android.hayyloapp.activity.RequestDetailActivityWorker;
import com.fenlano.android.hayyloapp.activity.RequestDetailActivityWorkerNewFlow;
import com.fenlano.android.hayyloapp.activity.ScheduleWorkerViewClientActivity;
import com.fenlano.android.hayyloapp.activity.ServiceIntakeActivity;
import com.fenlano.android.hayyloapp.activity.ShiftMessegesActivity;
import com.fenlano.android.hayyloapp.activity.ShiftTaskDocumentsActivity;
import com.fenlano.android.hayyloapp.activity.ShiftTasksActivity;
import com.fenlano.android.hayyloapp.activity.VideoDetailActivty;
import com.fenlano.android.hayyloapp.activity.WorkerMessegesActivity;
import com.fenlano.android.hayyloapp.activity.WorkerSetupActivity;
import com.fenlano.android.hayyloapp.activity.SubMenuNeedSomethingActivity;
import com.fenlano.android.hayyloapp.activity.service_request.BrainTreeDetailActivity;
import com.fenlano.android.hayyloapp.activity.service_request.BrainTreeInforActivity;
import com.fenlano.android.hayyloapp.activity.service_request.ConfirmationActivity;
import com.fenlano.android.hayyloapp.activity.service_request.CreateRequestLevel1Activity;
import com.fenlano.android.hayyloapp.activity.service_request.CreateRequestLevel3Activity;
import com.fenlano.android.hayyloapp.activity.service_request.CreateRequestLevel4Activity;
import com.fenlano.android.hayyloapp.activity.service_request.CreateRequestLevel5Activity;
import com.fenlano.android.hayyloapp.activity.service_request.RatingActivity;
import com.fenlano.android.hayyloapp.activity.service_request.RequestDetailActivity;
import com.fenlano.android.hayyloapp.activity.service_request.SomethingElseActivity;
import com.fenlano.android.hayyloapp.activity.reminders.ReminderDetailActivity;
import com.fenlano.android.hayyloapp.activity.reminders.ReminderSelectActivity;
import com.fenlano.android.hayyloapp.activity.reminders.AddClientActivity;
import com.fenlano.android.hayyloapp.activity.reminders.NewActivityActivity;
import com.fenlano.android.hayyloapp.activity.reminders.NewAppointmentActivity;
import com.fenlano.android.hayyloapp.activity.reminders.SelectTypeActivity;
import com.fenlano.android.hayyloapp.activity.reminders.UserAddProfileActivity;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ImageData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NeedSomethingData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ManagesShiftResponse;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.Profile;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ProfileClient;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ReminderDetailResponse;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ScheduleListResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Opens the app's screens.
 */
public class Navigator {
    public static final String KEY_MENU_TAG = "key_menu_tag";
    public static final String KEY_MENU = "key_menu";
    public static final String KEY_SHIFT_ID = "key_shift_id";
    /** Request codes of a picture: taken with the camera, picked from the library. */
    public static final int REQUEST_TAKE_IMAGE = 500;
    public static final int REQUEST_IMAGE_LIBRARY = 100;
    public static final int REQUEST_RECORD_VIDEO = 600;
    public static final int REQUEST_VIDEO_LIBRARY = 700;

    /** The file the camera was last asked to write its photo into (openTakeImage). */
    public static String currentPhotoPath;

    public static void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The payment sign-up: the monthly price, then a card through the drop-in. */
    public static void openBrainTreeInforActivity(Context context, float subscriptionAmount, boolean isShowPaymentInfo) {
        context.startActivity(new Intent(context, BrainTreeInforActivity.class)
                .putExtra("arg_subscription_amount", subscriptionAmount)
                .putExtra("arg_is_show_payment_info", isShowPaymentInfo));
    }

    /** The end of the payment sign-up, with the extras of the sign-up screen's intent. */
    public static void openBrainTreeDetailActivity(Activity activity, Intent intent) {
        activity.startActivity(new Intent(activity, BrainTreeDetailActivity.class).putExtras(intent));
    }

    /** The main screen again, alone on the back stack, on the entry of menuTag. */
    public static void openMainActivityAgain(Context context, String menuTag) {
        openMainActivityAgain(context, menuTag, null);
    }

    public static void openMainActivityAgain(Context context, String menuTag, String shiftId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_MENU_TAG, menuTag);
        intent.putExtra(KEY_SHIFT_ID, shiftId);
        context.startActivity(intent);
    }

    /** The main screen on the menu entry tapped in a sub screen's menu. */
    public static void openMainActivityWithMenu(Activity activity, String tag, int menu) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_MENU_TAG, tag);
        intent.putExtra(KEY_MENU, menu);
        activity.startActivity(intent);
    }

    public static void openUserAddProfileActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UserAddProfileActivity.class));
    }

    public static void openQuickRequestActivity(Activity activity) {
        activity.startActivity(new Intent(activity, QuickRequestActivity.class));
    }

    /** Calls the number (the caller has the CALL_PHONE permission). */
    public static void openPhoneTel(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openWorkerSetupActivity(Activity activity) {
        activity.startActivity(new Intent(activity, WorkerSetupActivity.class));
    }

    /**
     * The camera, for fragment's result (REQUEST_TAKE_IMAGE): it writes the photo into a new file in
     * the app's pictures folder, shared through the app's FileProvider, whose path is kept in
     * currentPhotoPath.
     */
    public static void openTakeImage(Fragment fragment) {
        Context context = fragment.getContext();
        try {
            File photo = File.createTempFile("photo_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            currentPhotoPath = photo.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            fragment.startActivityForResult(intent, REQUEST_TAKE_IMAGE);
        } catch (IOException | IllegalArgumentException e) {
            // No pictures folder to write into or share: the camera is not opened.
            LogEx.e("Navigator", "no file for the photo", e);
        }
    }

    /** The picture library, for fragment's result (REQUEST_IMAGE_LIBRARY): the picked picture's uri. */
    public static void openImageLibrary(Fragment fragment) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_IMAGE_LIBRARY);
    }

    /** The camera, for activity's result (REQUEST_TAKE_IMAGE), writing into currentPhotoPath as above. */
    public static void openTakeImage(Activity activity) {
        try {
            File photo = File.createTempFile("photo_", ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            currentPhotoPath = photo.getAbsolutePath();
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_TAKE_IMAGE);
        } catch (IOException | IllegalArgumentException e) {
            LogEx.e("Navigator", "no file for the photo", e);
        }
    }

    /** The picture library, for activity's result (REQUEST_IMAGE_LIBRARY): the picked picture's uri. */
    public static void openImageLibrary(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_IMAGE_LIBRARY);
    }

    /** The camera recording a video, for activity's result (REQUEST_RECORD_VIDEO): the video's uri. */
    public static void openRecordVideo(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD_VIDEO);
    }

    /** The video library, for activity's result (REQUEST_VIDEO_LIBRARY): the picked video's uri. */
    public static void openVideoLibrary(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_VIDEO_LIBRARY);
    }

    /** The worker's visit details of a shift from the schedule. */
    public static void openRequestDetailWorkerNewFlow(Context context, ScheduleListResponse.ShiftData data) {
        context.startActivity(new Intent(context, RequestDetailActivityWorkerNewFlow.class)
                .putExtra("key_value", data));
    }

    /** The complete-visit wizard of the worker's shift, for a result (Constants.KEY_REQUEST_CODE_COMPLETE_SHIFT). */
    public static void openAddEditTime2Worker(Activity activity, String shiftId, String requestId, String service, String time,
                                              String clientName, String clientAvatar, String duration, String travelDistance) {
        activity.startActivityForResult(new Intent(activity, AddEditTimeWorkerActivity.class)
                .putExtra("key_shift_id", shiftId)
                .putExtra("key_request_id", requestId)
                .putExtra("key_request_name", service)
                .putExtra("key_start_time", time)
                .putExtra("key_client_name", clientName)
                .putExtra("key_avatar", clientAvatar)
                .putExtra("key_duration", duration)
                .putExtra("key_travel_distance", travelDistance), Constants.KEY_REQUEST_CODE_COMPLETE_SHIFT);
    }

    /**
     * A shift's detail for the client or family. With schedule data, a service (schedule type 2)
     * opens the visit screen for that data, and any other shift its detail by its ids
     * (ShiftDetailClientFafActivity); with no data, the visit's detail is loaded by its ids
     * (VisitDetailFragment). workerViewClient: a worker looking at a client's schedule.
     */
    public static void openShiftDetailClientFafActivity(Context context, String requestId, String shiftId, int scheduleType,
                                                        ScheduleListResponse.ShiftData data, boolean workerViewClient) {
        if (data == null) {
            context.startActivity(new Intent(context, ServiceIntakeActivity.class)
                    .putExtra("key_request_id", requestId)
                    .putExtra("key_shift_id", shiftId)
                    .putExtra("key_schedule_type", scheduleType));
            return;
        }
        if (scheduleType != 2) {
            context.startActivity(new Intent(context, ShiftDetailClientFafActivity.class)
                    .putExtra("key_request_id", requestId)
                    .putExtra("key_shift_id", shiftId));
            return;
        }
        context.startActivity(new Intent(context, ServiceIntakeActivity.class)
                .putExtra("key_value", data)
                .putExtra("key_worker_view_client", workerViewClient));
    }

    /** The worker's detail of a request. */
    public static void openRequestDetailWorker(Context context, String requestId) {
        context.startActivity(new Intent(context, RequestDetailActivityWorker.class)
                .putExtra("key_request_id", requestId));
    }

    /** The worker's messages with the client on a request; service and clientName may be null. */
    public static void openMessageWorkerActivity(Context context, String service, String clientName, String requestId) {
        context.startActivity(new Intent(context, WorkerMessegesActivity.class)
                .putExtra("key_service", service)
                .putExtra("key_client_name", clientName)
                .putExtra("key_request_id", requestId));
    }

    /** The messages on a shift. */
    public static void openShiftMessageActivity(Context context, String shiftId) {
        context.startActivity(new Intent(context, ShiftMessegesActivity.class)
                .putExtra("key_shift_id", shiftId));
    }

    /** The open tasks of a shift. */
    public static void openShiftTask(Context context, String shiftId) {
        context.startActivity(new Intent(context, ShiftTasksActivity.class)
                .putExtra("key_shift_id", shiftId));
    }

    /** A client's documents. */
    public static void openShiftTaskDocument(Context context, String clientId, String clientName) {
        context.startActivity(new Intent(context, ShiftTaskDocumentsActivity.class)
                .putExtra("arg_client_id", clientId)
                .putExtra("arg_client_name", clientName));
    }

    /** A client's service (quick request). */
    public static void openQuickRequestDetailActivity(Context context, String requestId) {
        openQuickRequestDetailActivity(context, requestId, "");
    }

    /** A client's service, with the worker whose application it is about. */
    public static void openQuickRequestDetailActivity(Context context, String requestId, String workerUserId) {
        context.startActivity(new Intent(context, QuickRequestDetailActivity.class)
                .putExtra("key_request_id", requestId)
                .putExtra("key_worker_user_id", workerUserId));
    }

    /** A worker chosen for a service: the confirmation (QuickRequestActivity's "view_confirm_request_confirm"). */
    public static void openConfirmRequestDetail(Context context, String serviceId, String title, String subTitle) {
        context.startActivity(new Intent(context, QuickRequestActivity.class).putExtra("key_view_id", "view_confirm_request_confirm")
                .putExtra("key_service_id", serviceId).putExtra("key_title", title).putExtra("key_subTitle", subTitle));
    }

    /** The choice among the other workers of a service whose worker declined it (SelectWorkerFragment.arguments). */
    public static void openSelectWorkerDeclined(Context context, Bundle selectWorkerArguments) {
        context.startActivity(new Intent(context, QuickRequestActivity.class).putExtras(selectWorkerArguments)
                .putExtra("key_view_id", "view_decline_worked"));
    }

    /** A service request's detail and comments. */
    public static void openRequestDetailActivity(Activity activity, String serviceRequestId) {
        activity.startActivity(new Intent(activity, RequestDetailActivity.class)
                .putExtra("arg_serice_request_id", serviceRequestId));
    }

    /** A service request's detail, opened from a notification of that id (28 opens the rating too). */
    public static void openRequestDetailActivity(Activity activity, String serviceRequestId, int notificationId) {
        activity.startActivity(new Intent(activity, RequestDetailActivity.class)
                .putExtra("arg_serice_request_id", serviceRequestId)
                .putExtra("key_push_notification_id", notificationId));
    }

    /** The rating of a service request's worker. */
    public static void openRatingActivity(Activity activity, String serviceRequestId) {
        activity.startActivity(new Intent(activity, RatingActivity.class)
                .putExtra("arg_serice_request_id", serviceRequestId));
    }

    /** The levelled service request: its first level of service types. */
    public static void openCreateRequestLevel1Activity(Activity activity) {
        activity.startActivity(new Intent(activity, CreateRequestLevel1Activity.class));
    }

    /** The day of the visit to change or cancel (kind "menu_chg" or "menu_cancel"). */
    public static void openLevel3ChangeActivity(Activity activity, String serviceTypeId, String crUserId, String title, String kind) {
        activity.startActivity(new Intent(activity, CreateRequestLevel3Activity.class)
                .putExtra("arg_kind_of_view", kind)
                .putExtra("arg_service_type_id", serviceTypeId)
                .putExtra("arg_cr_user_id", crUserId)
                .putExtra("arg_service_type_title", title));
    }

    /** The day and AM or PM, with intent's extras; dateAdjust: the day of the visit to change, or null. */
    public static void openLevel4ChangeActivity(Activity activity, Intent intent, String dateAdjust) {
        Intent next = new Intent(intent).setClass(activity, CreateRequestLevel4Activity.class);
        if (dateAdjust != null) {
            next.putExtra("arg_schedule_date_adjust", dateAdjust);
        }
        activity.startActivity(next);
    }

    /** The description, with intent's extras, the day chosen (or null) and AM 1, PM 2 (or -1). */
    public static void openLevel5ChangeActivity(Activity activity, Intent intent, String date, int amPm) {
        activity.startActivity(new Intent(intent).setClass(activity, CreateRequestLevel5Activity.class)
                .putExtra("arg_schedule_date", date)
                .putExtra("arg_am_pm", amPm));
    }

    /** A request of a service type in the user's own words. */
    public static void openSomethingElseActivity(Activity activity, String serviceTypeId, String crUserId, String title) {
        activity.startActivity(new Intent(activity, SomethingElseActivity.class)
                .putExtra("arg_service_type_id", serviceTypeId)
                .putExtra("arg_cr_user_id", crUserId)
                .putExtra("arg_service_type_title", title));
    }

    /** The request-sent screen; the kind of request is the extra's key. */
    public static void openConfirmActivity(Activity activity, String kind) {
        activity.startActivity(new Intent(activity, ConfirmationActivity.class).putExtra(kind, kind));
    }

    /** An "I need something" menu entry; clientId: the client a worker asks for, or null. */
    public static void openSubMenuNeedSomethingActivity(Activity activity, NeedSomethingData.MenuData menuData, String clientId) {
        activity.startActivity(new Intent(activity, SubMenuNeedSomethingActivity.class)
                .putExtra("key_menu_id", menuData)
                .putExtra("key_profile_client_id", clientId));
    }

    /** A part of the on-site client menu (OnArrivalActivity: make_request, offers_activities, family_update, visit_message...). */
    public static void openOnArrivalDetailActivity(Activity activity, String kindOfView, BaseActivity.ActivityAnimation animation) {
        activity.startActivity(new Intent(activity, com.fenlano.android.hayyloapp.activity.OnArrivalActivity.class)
                .putExtra("arg_kind_of_view", kindOfView)
                .putExtra("arg_kind_of_animation", animation));
    }

    /** A quick update of a client nearby: viewId "view_quick_update" or "view_add_primary_contact". */
    public static void openQuickUpdateActivity(Context context, String viewId, com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData data) {
        Intent intent = new Intent(context, com.fenlano.android.hayyloapp.activity.QuickUpdateActivity.class)
                .putExtra("key_view_id", viewId)
                .putExtra("client_data_extra", data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The manual check-in on the map (ManualActivity). */
    public static void openManualActivity(Activity activity) {
        activity.startActivity(new Intent(activity, com.fenlano.android.hayyloapp.activity.ManualActivity.class));
    }

    /** The place search of the manual check-in; its place comes back to onActivityResult, request 500. */
    public static void openManualCheckInAPI(Activity activity) {
        Intent intent = new com.google.android.gms.location.places.ui.PlaceAutocomplete.IntentBuilder(
                com.google.android.gms.location.places.ui.PlaceAutocomplete.MODE_FULLSCREEN).build(activity);
        activity.startActivityForResult(intent, 500);
    }

    /** An offer or activity; animation null for the default. */
    public static void openOfferDetailActivity(Context context, String offerId, BaseActivity.ActivityAnimation animation) {
        Intent intent = new Intent(context, com.fenlano.android.hayyloapp.activity.OfferDetailActivity.class)
                .putExtra("key_offer_id", offerId);
        if (animation != null) {
            intent.putExtra("arg_kind_of_animation", animation);
        }
        context.startActivity(intent);
    }

    /** A reminder (hip exercises and the like), titled with the notification's message. */
    public static void openHipExercisesActivity(Activity activity, String reminderId, String title) {
        activity.startActivity(new Intent(activity, ReminderDetailActivity.class)
                .putExtra("arg_reminder_id", reminderId)
                .putExtra("arg_reminder_title", title));
    }

    /** The choice of a reminder's items to mark complete, from its loaded detail. */
    public static void openReminderSelectActivity(Activity activity, ReminderDetailResponse response, String title) {
        activity.startActivity(new Intent(activity, ReminderSelectActivity.class)
                .putExtra("arg_reminder_detail_obj", response)
                .putExtra("arg_reminder_title", title));
    }

    /** The choice of a new reminder's type: an appointment or an activity. */
    public static void openSelectTypeActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SelectTypeActivity.class));
    }

    /** The form of a new appointment reminder, with the extras of intent. */
    public static void openNewAppointmentActivity(Activity activity, Intent intent) {
        activity.startActivity(new Intent(intent).setClass(activity, NewAppointmentActivity.class));
    }

    /** The form of a new activity reminder, with the extras of intent. */
    public static void openNewActivity(Activity activity, Intent intent) {
        activity.startActivity(new Intent(intent).setClass(activity, NewActivityActivity.class));
    }

    /** A new reminder client. */
    public static void openAddClientActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AddClientActivity.class));
    }

    /** Plays the video at url. */
    public static void openVideoActivity(Context context, String url) {
        Intent intent = new Intent(context, VideoDetailActivty.class).putExtra(VideoDetailActivty.ARG_VIDEO_OBJ, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The images full screen, opened on the one at position. */
    public static void openImageDetail(Activity activity, List<ImageData> images, int position) {
        activity.startActivity(new Intent(activity, ImageDetailActivity.class)
                .putExtra("arg_image_list", new ArrayList<>(images))
                .putExtra("arg_image_position", position));
    }

    /**
     * The worker's detail of a request, for a result (Constants.KEY_REQUEST_CODE): after an
     * application it answers key_view_id "view_request_detail".
     */
    public static void openRequestDetailWorkerResult(Activity activity, String requestId) {
        activity.startActivityForResult(new Intent(activity, RequestDetailActivityWorker.class)
                .putExtra("key_request_id", requestId)
                .putExtra("key_view_id", "view_request_detail"), Constants.KEY_REQUEST_CODE);
    }

    /** Closes the worker's request detail, answering its opener key_view_id "view_request_detail". */
    public static void openRequestDetailWorkerResult(Activity activity) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("key_view_id", "view_request_detail"));
        activity.finish();
    }

    /** The client's profile as a worker sees it. */
    public static void openProfileClient(Activity activity, ProfileClient profileClient) {
        activity.startActivity(new Intent(activity, ProfileClientActivity.class)
                .putExtra("key_profile_client", profileClient));
    }

    /** One client's schedule as a worker sees it. */
    public static void openScheduleWorkerViewClientActivity(Context context, String clientId, String clientName) {
        context.startActivity(new Intent(context, ScheduleWorkerViewClientActivity.class)
                .putExtra("key_profile_client_id", clientId)
                .putExtra("key_client_name", clientName));
    }

    /** A worker asks something for a client (the "I need something" flow). */
    public static void openRequestSomethingWorkerViewClientActivity(Context context, String clientId) {
        context.startActivity(new Intent(context, SubMenuNeedSomethingActivity.class)
                .putExtra("key_profile_client_id", clientId));
    }

    /** The profile of the worker on a client's visit or service. */
    public static void openProfileClient(Activity activity, Profile profile) {
        activity.startActivity(new Intent(activity, ProfileClientActivity.class)
                .putExtra("key_profile", profile));
    }

    /** The shifts of the worker's ongoing request. */
    public static void openManageShift(Activity activity, String requestId, String clientName, String service) {
        activity.startActivity(new Intent(activity, ManageShiftActivity.class)
                .putExtra("key_request_id", requestId)
                .putExtra("key_client_name", clientName)
                .putExtra("key_service", service));
    }

    /** The worker's time, travel and expenses on one shift of his ongoing request, for a result (Constants.KEY_REQUEST_CODE). */
    public static void openAddEditTimeShift(Activity activity, ManagesShiftResponse.ShiftData shift, String service,
                                            String clientName, String requestId) {
        activity.startActivityForResult(new Intent(activity, AddEditTimeActivity.class)
                .putExtra("key_shift_data", shift)
                .putExtra("key_view_id", "view_shift")
                .putExtra("key_duration", String.format(Locale.US, "%.2f", Float.parseFloat(shift.getShiftDuration())))
                .putExtra("key_start_time", shift.getScheduleDate() + " " + shift.getShiftTime())
                .putExtra("key_add_time", TextUtils.isEmpty(shift.getTimeSpent()) ? "key_add_time" : "key_edit_time")
                .putExtra("key_service", service)
                .putExtra("key_client_name", clientName)
                .putExtra("key_request_id", requestId), Constants.KEY_REQUEST_CODE);
    }

    /** Closes the worker's time entry of a shift, answering its opener key_view_id "view_shift". */
    public static void openManageShiftResult(Activity activity) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("key_view_id", "view_shift"));
        activity.finish();
    }

    /** The worker adds ("key_add_time") or edits his time, travel and expenses on a request, for a result (Constants.KEY_REQUEST_CODE). */
    public static void openAddEditTimeWorker(Activity activity, String startDate, String addTime, String service, String clientName,
                                             String requestId, String duration, float travel, float clientTravel, String shiftId) {
        activity.startActivityForResult(addEditTimeWorkerIntent(activity, startDate, addTime, service, clientName, requestId,
                duration, travel, clientTravel, shiftId), Constants.KEY_REQUEST_CODE);
    }

    public static void openAddEditTimeWorker(Activity activity, String startDate, String addTime, String service, String clientName,
                                             String requestId, String duration, float travel, float clientTravel,
                                             String expensesDescription, String workerNotes, String expensesCost, String shiftId) {
        activity.startActivityForResult(addEditTimeWorkerIntent(activity, startDate, addTime, service, clientName, requestId,
                duration, travel, clientTravel, shiftId)
                .putExtra("key_expense_description", expensesDescription)
                .putExtra("key_worker_note", workerNotes)
                .putExtra("key_expense_cost", expensesCost), Constants.KEY_REQUEST_CODE);
    }

    private static Intent addEditTimeWorkerIntent(Activity activity, String startDate, String addTime, String service, String clientName,
                                                  String requestId, String duration, float travel, float clientTravel, String shiftId) {
        return new Intent(activity, AddEditTimeActivity.class)
                .putExtra("key_start_time", startDate)
                .putExtra("key_add_time", addTime)
                .putExtra("key_service", service)
                .putExtra("key_client_name", clientName)
                .putExtra("key_request_id", requestId)
                .putExtra("key_duration", duration)
                .putExtra("key_travel", travel)
                .putExtra("key_client_travel", clientTravel)
                .putExtra("key_shift_id", shiftId);
    }
}

/*
 * Runs in the background to upload a post's or task's photos or videos to an S3 bucket one file at
 * a time, then submits the post or task to the app's API with the public URLs of the uploaded
 * files. Each intent is read into fields and its files are queued in listFile, with images also
 * getting a cropped thumbnail. Each finished transfer starts the next one until the queue is
 * empty, and then runApiFeed sends the request over Volley. Progress goes out as local broadcasts
 * measured in bytes, with 100 extra units reserved for the final request, and the broadcast that
 * reaches the total releases the postDone latch. The worker thread waits on that latch, so one
 * intent's uploads and request finish before the next intent is handled, while the static
 * stopService flag, checked in the transfer callbacks, cancels everything.
 */
package com.fenlano.android.hayyloapp.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.Muse;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.SocialPostRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.TaskCreateRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainerArray;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.FileData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ImageFile;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.JsonUtil;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class UploadSocialFeedService extends IntentService {
    private static final String TAG = "UploadSocialFeedService";
    /**
     * Action of every progress and result broadcast; the other string constants are keys for those
     * broadcasts' extras or for the incoming intent's data.
     */
    public static final String ACTION = "action";
    public static final String SEND_FILE_SUCCESS = "send_file_success";
    public static final String SEND_ERROR_MESSAGE = "send_error_message";
    public static final String RESULT_CODE = "result_code";
    public static final String CURRENT_FILE_SIZE = "current_file_size";
    public static final String TOTAL_FILE_SIZE = "total_file_size";
    public static final String LIST_FILE = "list_file";
    public static final String POST_TO_ID = "post_to_id";
    public static final String SHARE = "share";
    public static final String DUE = "due";
    public static final String TIME = "time";
    public static final String LOCATION = "location";
    public static final String POST_TO_TYPE = "post_to_type";
    public static final String TYPE_FILE = "type_file";
    public static final String KIND_TASK_OR_POST = "kind_task_or_post";


    /**
     * Progress units given to the final request; they must equal the 100 added to totalImageSize
     * in onHandleIntent so that the reply's broadcast reaches the total.
     */
    public static final int DURATION_PROGRESS_POST = 100;
    /**
     * Width and height passed to the crop that makes each image's thumbnail.
     */
    public static final int IMAGE_SIZE = 350;
    /**
     * Checked on every transfer callback through stopUploadPost.
     */
    public static boolean stopService = false;
    /**
     * True from the start of an intent until the broadcast that reaches the total, or until a
     * stop.
     */
    public static boolean waitPostUploaded = false;
    private Calendar calendar;

    //data from intent
    private String share;
    private String due;
    private String time;
    private String location;
    private String postToId;
    private String postToType;
    private String typeFile;

    private DataForm dataForm;
    /**
     * Queue of files still to upload; its head is the file in transfer, and it is removed when
     * that transfer completes or fails.
     */
    private List<FileData> listFile = new ArrayList<>();
    private List<String> listFileImageThumbnail = new ArrayList<>();
    private String scheme = "file://";
    /**
     * Bytes of every queued file plus the 100 reserved for the request; this is the denominator of
     * every progress broadcast.
     */
    private int totalImageSize = 0;
    /**
     * Bytes of the files already finished, whether completed or failed; progress for the file in
     * transfer is this sum plus its current bytes.
     */
    private int imageListTotalProgress;
    private int imageTotalProgress;
    private TransferObserver observer;
    private List<TransferObserver> observers;
    /**
     * URLs of completed uploads, sent as JSON in the request; typeFile decides which of the two
     * lists gets filled.
     */
    private List<SocialPostRequest.ImageUrl> imageUrl = new ArrayList<>();
    private List<SocialPostRequest.VideoUrl> videoUrl = new ArrayList<>();
    /**
     * Pairs each non-thumbnail transfer id with the public URL its file will have, so a completed
     * transfer can be matched to its URL.
     */
    private List<ImageFile> imageFiles;
    private TransferUtility transferUtility;
    /**
     * Volatile because it is replaced on the worker thread and counted down from callbacks; its
     * initial count of zero means a wait before any intent does not block.
     */
    private volatile CountDownLatch postDone = new CountDownLatch(0);

    public UploadSocialFeedService() {
        super("UploadSocialFeedService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service instance with the client from s3Client(), so a change to the
        // upload_url setting applies only after the service is created again.
        transferUtility = TransferUtility.builder()
                .context(getApplicationContext())
                .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                .s3Client(s3Client())
                .build();
        transferUtility.getTransfersWithType(TransferType.UPLOAD);
        imageFiles = new ArrayList<>();
        imageUrl.clear();
        videoUrl.clear();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogEx.d(TAG, "onStartCommand " + intent);
        waitPostUploaded = true;
        // A fresh latch with a count of one for each intent; it is counted down by sendBroadcast
        // when current equals total, or by stopUploadPost.
        postDone = new CountDownLatch(1);
        observers = transferUtility.getTransfersWithType(TransferType.UPLOAD);
        imageListTotalProgress = 0;
        imageTotalProgress = 0;
        imageUrl.clear();
        videoUrl.clear();
        imageFiles.clear();
        totalImageSize = 100;//progress share reserved for the post request
        dataForm = new DataForm(intent);

        share = dataForm.getString(SHARE, null);
        due = dataForm.getString(DUE, null);
        time = dataForm.getString(TIME, null);
        location = dataForm.getString(LOCATION, null);
        postToType = dataForm.getString(POST_TO_TYPE, null);
        postToId = dataForm.getString(POST_TO_ID, null);
        calendar = Calendar.getInstance();

        // Without both a type and a file list, nothing is uploaded or posted and the intent ends
        // at once.
        if (dataForm.containsKey(TYPE_FILE) && dataForm.containsKey(LIST_FILE)) {
            typeFile = dataForm.getString(TYPE_FILE);
            // "2" means images and "3" means videos; any other type goes straight to the request.
            if (typeFile.equals("3") || typeFile.equals("2")) {
                List<String> list = intent.getStringArrayListExtra(LIST_FILE);
                for (String imagePath : list) {
                    if (typeFile.equals("2")) {//image
                        addFileToPost(imagePath.substring(scheme.length()), typeFile);
                    } else {
                        addFileToPost(imagePath, typeFile);
                    }
                }
                // Taken before uploadImage runs: with an empty queue no transfer callback would
                // ever release the latch, so the wait is skipped.
                boolean started = !listFile.isEmpty();
                uploadImage();
                if (started) {
                    awaitPostDone();
                }
            } else {
                runApiFeed();
                // Only when a kind is given does runApiFeed send a request whose reply releases
                // the latch; without one, the wait would never end.
                if (dataForm.containsKey(KIND_TASK_OR_POST)) {
                    awaitPostDone();
                }
            }
        }
    }

    private void runApiFeed() {
        if (dataForm.containsKey(KIND_TASK_OR_POST)) {
            String kindTaskOrPost = dataForm.getString(KIND_TASK_OR_POST);
            /**
             * post video or image, video or image don't upload to S3 amazon
             */
            if ((typeFile.equals("3") || typeFile.equals("2")) && imageUrl.size() == 0 && videoUrl.size() == 0) {
                // Reached when every media upload failed and both URL lists are empty: a broadcast
                // of total over total with the error flag ends the intent without any request.
                sendBroadcast(totalImageSize, totalImageSize, true);
                return;
            }
            // Any kind other than "post" creates a task.
            if (kindTaskOrPost.equals("post")) {
                socialPost();
            } else {
                callApiTaskCreate();
            }
        }
    }

    /**
     * Attached to each transfer in beginUpload; its callbacks move the queue forward and send the
     * progress broadcasts.
     */
    private class UploadListener implements TransferListener {
        @Override
        public void onError(int id, Exception e) {
            LogEx.e(TAG, "Error during upload: " + id, e);
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            Log.d(TAG, String.format("onProgressChanged: %d, total: %d, current: %d", id, total, current));
            if (stopUploadPost()) {
                return;
            }
            imageTotalProgress = (int) total;
            // Example: with a total of 5,600 and 4,300 bytes finished, a transfer at 500 of its
            // 1,000 bytes reports 4,800 of 5,600. Current never exceeds the file's size, so upload
            // progress stays at least the 100 reserved units below the total and never releases
            // the latch early.
            sendBroadcast(imageListTotalProgress + (int) current, totalImageSize);
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            Log.d(TAG, "onStateChanged: " + id + ", " + state);
            if (stopUploadPost()) {
                return;
            }
            if (state.equals(TransferState.COMPLETED) || state.equals(TransferState.FAILED)) {
                // The size of the finished file is folded into the running sum,
                // whether it completed or failed.
                imageListTotalProgress += (int) new File(listFile.get(0).getUrlFile()).length();
                if (listFile.get(0).isThumbnail()) {//remove image cache
                    try {
                        File file = new File(listFile.get(0).getUrlFile());
                        // Thumbnails are temporary crops made by addFileToPost, so they are
                        // deleted once sent; originals are left in place.
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The head must be removed before uploadImage runs, or the same file would be
                // uploaded again.
                listFile.remove(0);
                // Starts the next file before this one's URL is recorded; runApiSocial triggers
                // the request only when the queue is empty, which happens after the last file.
                uploadImage();
                if (state.equals(TransferState.FAILED)) {
                    // A failed file's bytes are already counted, so the bar still advances; the
                    // request later goes out without that file's URL.
                    sendBroadcast(imageListTotalProgress, totalImageSize);
                }
                runApiSocial(id, state);
            } else if (state.equals(TransferState.WAITING_FOR_NETWORK)) {
                // Tells receivers the transfer is stalled, with SEND_FILE_SUCCESS false and no
                // size extras.
                sendBroadcast(false);
            }
        }
    }

    private void sendBroadcast(int currentFileSize, int totalFileSize) {
        sendBroadcast(currentFileSize, totalFileSize, false);
    }

    private void sendBroadcast(int currentFileSize, int totalFileSize, boolean sendErrorMessage) {

        // Equality is reached when the request's reply adds DURATION_PROGRESS_POST to the bytes of
        // every finished file, or when runApiFeed reports total over total; the intent's wait then
        // ends.
        if (currentFileSize == totalFileSize) {
            waitPostUploaded = false;
            postDone.countDown();
        }

        Intent localIntent = new Intent(ACTION);
        localIntent.putExtra(RESULT_CODE, Activity.RESULT_OK);
        // Set to true even on error; receivers tell failures apart by the SEND_ERROR_MESSAGE flag.
        localIntent.putExtra(SEND_FILE_SUCCESS, true);
        localIntent.putExtra(CURRENT_FILE_SIZE, currentFileSize);
        localIntent.putExtra(TOTAL_FILE_SIZE, totalFileSize);
        localIntent.putExtra(SEND_ERROR_MESSAGE, sendErrorMessage);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }

    private void sendBroadcast(boolean sendFileSuccess) {
        Intent localIntent = new Intent(ACTION);
        localIntent.putExtra(RESULT_CODE, Activity.RESULT_OK);
        localIntent.putExtra(SEND_FILE_SUCCESS, sendFileSuccess);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }

    private void awaitPostDone() {
        // The transfer and request callbacks come on the main thread: waiting there would block them.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        try {
            postDone.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the thread's owner still sees it; the intent then
            // ends without waiting further.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Starts only the head of the queue; later files are started from onStateChanged, so at most
     * one transfer from this queue runs at a time.
     */
    private void uploadImage() {
        if (listFile.size() > 0) {
            beginUpload(listFile.get(0));
        }
    }

    private boolean stopUploadPost() {
        // Checked on each transfer callback, so a stop takes effect at the next progress or state
        // event rather than at once.
        if (stopService) {
            // Cancels every upload that TransferUtility knows of, not just this intent's.
            transferUtility.cancelAllWithType(TransferType.UPLOAD);
            waitPostUploaded = false;
            postDone.countDown();
            for (FileData fileData : listFile) {//remove image thumbnail in cache
                if (fileData.isThumbnail()) {
                    try {
                        File fileTumbnail = new File(fileData.getUrlFile());
                        fileTumbnail.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            stopSelf();
            return true;
        }
        return false;
    }

    /**
     * Called after the finished file has left the queue; thumbnail transfers have no entry in
     * imageFiles, so only originals add a URL.
     */
    private void runApiSocial(int id, TransferState state) {
        if (state.equals(TransferState.COMPLETED)) {
            for (ImageFile imageFile : imageFiles) {
                if (imageFile.getIdFile() == id) {
                    if (typeFile.equals("2")) {
                        imageUrl.add(new SocialPostRequest.ImageUrl(imageFile.getUrlFile(), null));
                    } else {
                        videoUrl.add(new SocialPostRequest.VideoUrl(imageFile.getUrlFile()));
                    }
                }
            }
        }
        // An empty queue here means the last file has just finished, so the request is sent once
        // per intent.
        if (listFile.size() == 0) {// end file upload
            runApiFeed();
        }
    }

    /**
     * Example: for a file named photo.jpg the guessed type is image/jpeg, which gives the
     * extension jpeg and a key of social_feed/<user id>/image_<timestamp>.jpeg.
     */
    private void beginUpload(FileData fileData) {
        String typeImage;
        String bucketName;
        File file = new File(fileData.getUrlFile());
        String mimeType = URLConnection.guessContentTypeFromName(fileData.getUrlFile());
        String[] arr = mimeType.split("/");
        typeImage = arr[1];
        String imageName = String.format("%s.%s", getImageName(fileData), typeImage);
        String pathFile = String.format("%s/%s", getFolder(), imageName);
        if (typeFile.equals("2")) {//image
            bucketName = getBucketImageName();
        } else {//video
            bucketName = getBucketVideoName();
        }
        // The PublicRead ACL lets the URL built next be fetched without signing.
        observer = transferUtility.upload(bucketName, pathFile, file, CannedAccessControlList.PublicRead);
        LogEx.d(TAG, "id file upload " + observer.getId());
        // Built from the store address, the bucket and the key, matching path-style layout; this
        // is the URL sent in the request.
        String urlLocal = String.format("%s%s/%s", storeUrl(), bucketName, pathFile);
        LogEx.d(TAG, "urlLocal " + urlLocal);
        // Thumbnails are uploaded but not listed here, so their URLs never reach the request.
        if (!fileData.isThumbnail()) {
            imageFiles.add(new ImageFile(observer.getId(), urlLocal));
        }
        observer.setTransferListener(new UploadListener());
    }

    /** The file store's address: the upload_url setting (the store's stand-in on this machine), else S3's. */
    private String storeUrl() {
        return getSharedPreferences(HttpSharedPreference.PREF_NAME, MODE_PRIVATE)
                .getString("upload_url", "https://s3-ap-southeast-2.amazonaws.com/");
    }

    /** S3 with the app's AWS credentials, or the store the setting names, which takes uploads unsigned. */
    private AmazonS3Client s3Client() {
        // Any setting value starting with this prefix counts as S3; any other value gets an
        // explicit endpoint.
        if (storeUrl().startsWith("https://s3-")) {
            return new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
        }
        AmazonS3Client client = new AmazonS3Client(new com.amazonaws.auth.AnonymousAWSCredentials());
        client.setEndpoint(storeUrl());
        // Path-style access keeps the bucket in the path, which matches the URL that beginUpload
        // builds.
        client.setS3ClientOptions(com.amazonaws.services.s3.S3ClientOptions.builder().setPathStyleAccess(true).build());
        return client;
    }

    /**
     * Example: a thumbnail of an image gets "thumbnailimage_" plus its 14-digit timestamp; its
     * original shares the timestamp without the prefix, so the two keys differ.
     */
    public String getImageName(FileData fileData) {
        String isThumbnail = "";
        if (fileData.isThumbnail()) {
            isThumbnail = "thumbnail";
        }
        if (typeFile.equals("2")) {
            return isThumbnail + "image_" + fileData.getDate();
        } else {
            return isThumbnail + "video_" + fileData.getDate();
        }
    }

    /**
     * Sizes are added to totalImageSize before any upload starts; File.length gives 0 for a
     * missing file, which then adds nothing to the total.
     */
    public void addFileToPost(String file, String fileType) {
        if (TextUtils.isEmpty(file)) {
            return;
        }
        File fileImage = new File(file);
        totalImageSize += fileImage.length();
        // The calendar moves one second per call, so each original in an intent gets its own
        // timestamp even when files are added within the same second.
        calendar.add(Calendar.SECOND, 1);
        String date = DateUtils.dateToString(calendar.getTime(), "yyyyMMddHHmmss");
        listFile.add(new FileData(false, file, date));
        if (fileType.equals("2")) {//image
            // The crop is queued right after its original, with the same timestamp and the
            // thumbnail flag set, so it uploads next.
            String urlFileCrop = Utils.saveLocalImageCrop(getApplicationContext(), file, IMAGE_SIZE, IMAGE_SIZE);
            File fileCrop = new File(urlFileCrop);
            totalImageSize += fileCrop.length();
            listFile.add(new FileData(true, urlFileCrop, date));
        }
    }

    /**
     * One folder per kind and user, for example task/<user id> for tasks and social_feed/<user id>
     * otherwise.
     */
    public String getFolder() {
        return String.format(Locale.getDefault(), "%s/%d", getSocialFeedOrPost(), LoginHelper.userId());
    }

    /**
     * Any kind other than "task", or no kind at all, gives social_feed.
     */
    public String getSocialFeedOrPost() {
        String kindTaskOrPost = "social_feed";
        if (dataForm.containsKey(KIND_TASK_OR_POST)) {
            String kind = dataForm.getString(KIND_TASK_OR_POST);
            if (kind.equals("task")) {
                kindTaskOrPost = "task";
            }
        }
        return kindTaskOrPost;
    }

    /**
     * Release builds use the production bucket; stage builds and every other build share the test
     * bucket.
     */
    public String getBucketImageName() {
        String bucket = "";
        if (Muse.isRelease()) {
            bucket = "fenlano-media-images-au01-prod";
        } else if (Muse.isStage()) {
            bucket = "fenlano-media-images-au01-test";
        } else {
            bucket = "fenlano-media-images-au01-test";
        }
        return bucket;
    }

    /**
     * Chosen the same way as the image bucket: production for release builds, the test bucket for
     * all others.
     */
    public String getBucketVideoName() {
        String bucket = "";
        if (Muse.isRelease()) {
            bucket = "fenlano-media-video-au01-prod";
        } else if (Muse.isStage()) {
            bucket = "fenlano-media-video-au01-test";
        } else {
            bucket = "fenlano-media-video-au01-test";
        }
        return bucket;
    }

    /**
     * Sent after all uploads finish; both listeners report the reserved 100 units on top of the
     * finished bytes, which reaches the total and releases the latch.
     */
    public void socialPost() {
        GsonRequest<ResponseContainerArray> request = new GsonRequest<ResponseContainerArray>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getApplicationContext(), HttpSharedPreference.BaseAPIKind.SOCIAL_POST),
                ResponseContainerArray.class,
                null,
                prepareSocialPost(),
                new Response.Listener<ResponseContainerArray>() {
                    @Override
                    public void onResponse(ResponseContainerArray response) {
                        // Starts as true, so a reply that cannot be read counts as an error.
                        boolean hasError = true;
                        try {
                            hasError = response.hasError();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendBroadcast(imageListTotalProgress + DURATION_PROGRESS_POST, totalImageSize, hasError);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        sendBroadcast(imageListTotalProgress + DURATION_PROGRESS_POST, totalImageSize, true);
                    }
                }
        );
        VolleyHelper.getInstance(getApplicationContext()).addToRequestQueue(request, "TAG_NAME_SOCIAL_POST");
    }

    private SocialPostRequest prepareSocialPost() {
        SocialPostRequest socialPostRequest = new SocialPostRequest();
        socialPostRequest.setUserID(LoginHelper.getInstance().userId() + "");
        socialPostRequest.setPostType(typeFile);
        socialPostRequest.setTextContent(share);
        //tag user to post
        socialPostRequest.setPostToType(postToType);
        socialPostRequest.setPostToID(postToId);
        // Each content field gets a JSON list only when it matches typeFile, and null otherwise.
        socialPostRequest.setVideoContent(typeFile.equals("3") ? JsonUtil.toJsonList(videoUrl) : null);
        socialPostRequest.setImageContent(typeFile.equals("2") ? JsonUtil.toJsonList(imageUrl) : null);
        return socialPostRequest;
    }

    public void callApiTaskCreate() {
        GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getApplicationContext(), HttpSharedPreference.BaseAPIKind.TASK_CREATE),
                ResponseContainer.class,
                null,
                prepareTaskCreateRequest(),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        // A reply is always reported without the error flag; a reply that carries
                        // an error is shown through the current activity, if there is one.
                        sendBroadcast(imageListTotalProgress + DURATION_PROGRESS_POST, totalImageSize);
                        try {
                            if (response.hasError()) {
                                if (FenlanoApplication.getsInstance().getActivity() != null) {
                                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(FenlanoApplication.getsInstance().getActivity(), response);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        sendBroadcast(imageListTotalProgress + DURATION_PROGRESS_POST, totalImageSize, true);
                        if (FenlanoApplication.getsInstance().getActivity() != null) {
                            HandleErrorResponseHelper.getInstance().handleCommonVolleyError(FenlanoApplication.getsInstance().getActivity(), error);
                        }
                    }
                }
        );
        VolleyHelper.getInstance(getApplicationContext()).addToRequestQueue(request, "TAG_NAME_CALL_API_TASK_CREATE");
    }

    private TaskCreateRequest prepareTaskCreateRequest() {
        TaskCreateRequest taskCreateRequest = new TaskCreateRequest();
        taskCreateRequest.setUserID(LoginHelper.getInstance().userId() + "");
        taskCreateRequest.setPostType(typeFile);
        taskCreateRequest.setTextContent(share);
        taskCreateRequest.setTaskDate(due);
        taskCreateRequest.setTaskTime(time);
        taskCreateRequest.setTaskLocation(location);
        taskCreateRequest.setVideoContent(typeFile.equals("3") ? JsonUtil.toJsonList(videoUrl) : null);
        taskCreateRequest.setImageContent(typeFile.equals("2") ? JsonUtil.toJsonList(imageUrl) : null);
        taskCreateRequest.setPostToType(postToType);
        // The task's client user id is the same postToId that a post sends as PostToID.
        taskCreateRequest.setClientUserID(postToId);
        return taskCreateRequest;
    }
}

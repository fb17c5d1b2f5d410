/*
 * Exercises posting to the feed through Host. writeUpdate signs in, opens the feed, passes its
 * introduction, opens the composer and types the text. Each test then chooses an attachment or
 * audience and taps btnPostIt twice. Results are checked against the last element of the
 * socialPosts array in host.server, against the bytes UploadHandler received, and against the
 * feed's visible texts. The static fragment fields are cleared before each Host starts, as statics
 * keep their values from one test to the next in the same JVM.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import appfront.UploadHandler;
import com.fenlano.android.hayyloapp.activity.VideoDetailActivty;
import com.fenlano.android.hayyloapp.fragment.ArticleFragment;
import com.fenlano.android.hayyloapp.fragment.tasks.SocialPostFragment;
import com.google.gson.JsonObject;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** Posting an update with text, a photo or a video, its upload, and the feed's introduction. */
@RunWith(RobolectricTestRunner.class)
public class SocialPostTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        SocialPostFragment.fragment = null; // the app's post screens, as a fresh start of the app has them
        ArticleFragment.fragment = null;
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Signs in, opens the feed (past its introduction) and starts an update. */
    private void writeUpdate(String userName, String text) {
        MainScreenTest.signIn(host, userName);
        host.click("menu_feed");
        // The family and client users see the feed introduction first; the worker test opens the
        // composer without this tap.
        host.tap("Show me the feed");
        host.click("layoutSocialPost");
        host.type("edtShare", text);
    }

    private JsonObject newest() {
        // Takes the last entry of socialPosts as the post just made, which holds as long as new
        // posts are appended.
        return host.server.data().getAsJsonArray("socialPosts").get(host.server.data().getAsJsonArray("socialPosts").size() - 1).getAsJsonObject();
    }

    @Test
    public void familyPostsAPhotoWhichShowsInTheFeed() throws Exception {
        writeUpdate("family", "Carl's birthday cake");
        host.click("txtPhoto");
        host.click("txt_photo_library");
        host.pick("stubs/files/feed-photo.png");
        // The first btnPostIt shows who the update will reach; the second one, below, sends it.
        host.click("btnPostIt");
        assertTrue(host.texts().toString(), host.texts().contains("Your update will be shared with Carl's family."));
        host.click("btnPostIt"); // UploadSocialFeedService uploads the photo and its thumbnail, then posts

        JsonObject post = newest();
        assertEquals("Carl's birthday cake", post.get("socialTitle").getAsString());
        // The tests here expect socialType "2" for a photo post, "3" for a video and "1" for plain
        // text.
        assertEquals("2", post.get("socialType").getAsString());
        JsonObject image = post.getAsJsonArray("imageList").get(0).getAsJsonObject();
        String url = image.get("imagePath").getAsString();
        // The post records the image's size, 32 wide by 24 high.
        assertEquals(Arrays.asList(32, 24), Arrays.asList(image.get("width").getAsInt(), image.get("height").getAsInt()));
        // The stored imagePath is the upload URL followed by a key; cutting the URL prefix off
        // gives the key under which UploadHandler kept the bytes, and those must equal the picked
        // file.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/feed-photo.png")),
                UploadHandler.files(host.server).get(url.substring(UploadHandler.uploadUrl(host.server).length())));
        assertEquals(2, UploadHandler.files(host.server).size());
        assertTrue(host.texts().contains("Carl's birthday cake"));
        // The new post's row in the feed lists exactly one picture.
        RecyclerView pictures = (RecyclerView) host.find("picture_rycyclerView");
        assertEquals(1, pictures.getAdapter().getItemCount());
    }

    @Test
    public void familyPostsAVideoWhichOpensInTheVideoScreen() throws Exception {
        writeUpdate("family", "Carl's garden walk");
        host.click("txtVideo");
        host.click("txt_video_library");
        host.pick("stubs/files/reminder-morning-exercises.mp4"); // the host gives its frame for the preview
        host.click("btnPostIt");
        host.click("btnPostIt");

        JsonObject post = newest();
        assertEquals("3", post.get("socialType").getAsString());
        String url = post.get("videoPath").getAsString();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/reminder-morning-exercises.mp4")),
                UploadHandler.files(host.server).get(url.substring(UploadHandler.uploadUrl(host.server).length())));
        assertTrue(host.texts().contains("Carl's garden walk"));
        // Tapping the video's thumbnail opens the video screen, handed the same URL the post
        // stored.
        assertTrue(host.click("flThumbnailVideo") instanceof VideoDetailActivty);
        assertEquals(url, host.current().getIntent().getStringExtra(VideoDetailActivty.ARG_VIDEO_OBJ));
    }

    @Test
    public void aFailedUploadPostsNothingAndSaysSo() throws Exception {
        // the file store cannot be reached
        host.app.getSharedPreferences("HttpSharedPreference", 0).edit().putString("upload_url", "http://127.0.0.1:9/").commit();
        writeUpdate("family", "Carl's birthday cake");
        host.click("txtPhoto");
        host.click("txt_photo_library");
        host.pick("stubs/files/feed-photo.png");
        host.click("btnPostIt");
        host.click("btnPostIt");
        // The failure comes back asynchronously, so this settles up to 20 times and stops as soon
        // as a dialog shows; if none appears, the assertion below fails with the texts and posts
        // in its message.
        for (int i = 0; i < 20 && host.dialog() == null; i++) {
            host.settle();
        }
        assertTrue(host.texts() + " " + host.server.data().getAsJsonArray("socialPosts"), host.texts().contains("Your update could not be posted."));
        // The array still holds its 3 earlier posts: a failed upload adds none.
        assertEquals(3, host.server.data().getAsJsonArray("socialPosts").size());
    }

    @Test
    public void clientPostsTextToTheFamilyAndCareTeam() {
        writeUpdate("client", "I had a lovely lunch");
        host.click("txtTeam");
        host.tap("Family and care team");
        host.click("btnPostIt");
        assertTrue(host.texts().contains("Your update will be shared with your family and the Prestige Care team."));
        host.click("btnPostIt");
        JsonObject post = newest();
        assertEquals("I had a lovely lunch", post.get("socialTitle").getAsString());
        // A client posting for herself sets both userID and clientUserID to 201; postToType 2 is
        // what the Family and care team choice sends.
        assertEquals(Arrays.asList("201", "201", "2", "1"), Arrays.asList(post.get("userID").getAsString(),
                post.get("clientUserID").getAsString(), post.get("postToType").getAsString(), post.get("socialType").getAsString()));
        assertTrue(host.texts().contains("I had a lovely lunch"));
    }

    @Test
    public void familyMakesATextTaskForTheClient() {
        writeUpdate("family", "Water the roses");
        // Opening the task field and leaving it with ivBack makes the text a task: it is saved in
        // shiftTasks, not socialPosts, and found there by its content.
        host.click("taskField");
        host.click("ivBack");
        host.click("btnPostIt");
        host.click("btnPostIt");
        assertEquals("201", host.server.find("shiftTasks", "taskContent", "Water the roses").get("clientUserID").getAsString());
    }

    @Test
    public void workerPostsAboutTheClientHePicks() {
        MainScreenTest.signIn(host, "worker");
        host.click("menu_feed");
        host.click("layoutSocialPost");
        // The worker has no client of his own, so he picks one by name; the post then carries her
        // id 202 as clientUserID and his own 101 as userID.
        host.click("txtCustomer");
        host.tap("Dora Daniels");
        host.type("edtShare", "Dora baked scones");
        host.click("btnPostIt");
        host.click("btnPostIt");
        JsonObject post = newest();
        assertEquals(Arrays.asList("Dora baked scones", "202", "101"), Arrays.asList(post.get("socialTitle").getAsString(),
                post.get("clientUserID").getAsString(), post.get("userID").getAsString()));
        assertTrue(host.texts().contains("Dora baked scones"));
    }
}

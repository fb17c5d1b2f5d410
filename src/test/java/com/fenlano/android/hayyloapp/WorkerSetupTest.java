/*
 * Walks a worker's first-login setup from sign-in to the main screen: the introduction, a profile
 * picture from the camera or the library, and an about-me text. setUp marks the worker's server
 * record as first-login and needing setup before any test signs in, so sign-in lands on
 * WorkerSetupActivity. Pictures come back through answer, which replies RESULT_OK to the newest
 * intent the app sent out. The tests then decode the stored Base64 picture and compare it byte for
 * byte with what was supplied. They also check the local setup flag, so that a later launch skips
 * setup.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.WorkerSetupActivity;
import com.fenlano.android.hayyloapp.activity.reminders.UserAddProfileActivity;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.google.gson.JsonObject;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** A worker's first-login setup, from the sign-in against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkerSetupTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Both flags are set on the server record before any sign-in, so the first screen after it
        // is the setup.
        worker().addProperty("isFirstLogin", true);
        worker().addProperty("isSetupWorker", true);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private JsonObject worker() {
        return host.server.find("users", "userName", "worker");
    }

    private Activity signIn() {
        return MainScreenTest.signIn(host, "worker");
    }

    /**
     * Every byte equals the seed, so a size and seed pair gives an easily compared content; for
     * example, bytes(3, 7) is {7, 7, 7}.
     */
    private static byte[] bytes(int size, int seed) {
        byte[] b = new byte[size];
        Arrays.fill(b, (byte) seed);
        return b;
    }

    private File file(String name, byte[] content) throws IOException {
        // Written into the app's cache directory, so a file: URI to it can be opened by the app
        // like a library pick.
        File f = new File(host.app.getCacheDir(), name);
        Files.write(f.toPath(), content);
        return f;
    }

    /** The other app (camera or library) answers OK to the last intent the app sent out. */
    private Activity answer(String expectedAction, Intent result) {
        // Takes the newest outgoing intent and checks its action first, so a reply can't go to the
        // wrong request.
        Intent request = host.outside.get(host.outside.size() - 1);
        assertEquals(expectedAction, request.getAction());
        // Robolectric delivers the result to the current activity as if the other app had
        // finished; settle then returns the activity in front.
        shadowOf(host.current()).receiveResult(request, Activity.RESULT_OK, result);
        return host.settle();
    }

    /** The camera writes its photo into the file it was given. */
    private Activity takePhoto(String button, byte[] photo) throws IOException {
        host.click(button);
        host.click("txt_take_photo");
        // The camera intent must carry an EXTRA_OUTPUT target. The photo is written to
        // Navigator.currentPhotoPath, and the answer carries no data, as from a camera that saved
        // to its target.
        assertNotNull(host.outside.get(host.outside.size() - 1).getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Files.write(new File(Navigator.currentPhotoPath).toPath(), photo);
        return answer(MediaStore.ACTION_IMAGE_CAPTURE, null);
    }

    private Activity pickFromLibrary(String button, Uri picture) {
        host.click(button);
        host.click("txt_photo_library");
        return answer(Intent.ACTION_PICK, new Intent().setData(picture));
    }

    @Test
    public void workerTakesAPhotoWritesAboutThemselfAndLandsOnMain() throws IOException {
        Activity a = signIn();
        assertTrue(a instanceof WorkerSetupActivity);
        assertTrue(host.texts().contains("Anna Walker"));
        host.click("btnNext");
        byte[] photo = bytes(1000, 7);
        takePhoto("btnAddPicture", photo);
        host.click("btnContinue");
        // Leading and trailing spaces are typed so the test can check that they are trimmed before
        // saving.
        host.type("edtAboutMe", "  I have cared for older people for ten years. ");
        a = host.click("btnDone");

        assertTrue(a instanceof MainActivity);
        // The stored picture is Base64 of exactly the bytes the camera wrote: 1000 bytes of 7.
        assertArrayEquals(photo, Base64.getDecoder().decode(worker().get("profilePicture").getAsString()));
        assertEquals("I have cared for older people for ten years.", worker().get("aboutMe").getAsString());
        // After setup the local flag is off, and a fresh launch no longer opens setup.
        assertFalse(LoginHelper.isSetupWorker());
        assertFalse(host.launch() instanceof WorkerSetupActivity);
    }

    @Test
    public void aLibraryPictureWithoutAPathIsCopiedAndRetakeReplacesIt() throws IOException {
        signIn();
        host.click("btnNext");
        // A content: URI with no file behind it; its bytes come only from the stream registered
        // with the resolver, so the app has to copy them.
        Uri cloud = Uri.parse("content://com.example.photos/picture/7");
        shadowOf(host.app.getContentResolver()).registerInputStream(cloud, new ByteArrayInputStream(bytes(300, 1)));
        pickFromLibrary("btnAddPicture", cloud);
        byte[] second = bytes(500, 2);
        // Retake replaces the first picture, so the stored bytes must be the 500 bytes of 2, not
        // the 300 bytes of 1.
        pickFromLibrary("btnRetake", Uri.fromFile(file("second.jpg", second)));
        host.click("btnContinue");
        host.type("edtAboutMe", "Hello");
        assertTrue(host.click("btnDone") instanceof MainActivity);
        assertArrayEquals(second, Base64.getDecoder().decode(worker().get("profilePicture").getAsString()));
    }

    @Test
    public void pictureOverFiveMillionBytesIsRefusedAndAboutMeIsNeeded() throws IOException {
        signIn();
        host.click("btnNext");
        // 5,000,001 bytes is one byte over the limit and is refused on Continue; below, 5,000,000
        // is accepted, so the limit is inclusive.
        pickFromLibrary("btnAddPicture", Uri.fromFile(file("big.jpg", bytes(5_000_001, 3))));
        host.click("btnContinue");
        assertTrue(host.texts().contains("This picture is larger than 5 MB. Please choose a smaller one."));
        host.click("android:button1");
        assertTrue(host.find("btnRetake").isShown());

        pickFromLibrary("btnRetake", Uri.fromFile(file("limit.jpg", bytes(5_000_000, 4))));
        host.click("btnContinue");
        // With an empty about-me, Done stays on setup, sets an error on the field and stores
        // nothing.
        Activity a = host.click("btnDone");
        assertTrue(a instanceof WorkerSetupActivity);
        assertEquals("Please write a few words about yourself.", ((EditText) host.find("edtAboutMe")).getError().toString());
        assertFalse(worker().has("aboutMe"));
    }

    @Test
    public void setupOpensOnceEvenWhenLeftAtTheIntroduction() {
        assertTrue(signIn() instanceof WorkerSetupActivity);
        // Backing out at the introduction still clears the setup flag, so the next launch goes to
        // the profile reminder instead of setup.
        host.back();
        assertFalse(LoginHelper.isSetupWorker());
        assertTrue(host.launch() instanceof UserAddProfileActivity);
    }

    @Test
    public void theNewWorkerIsAskedToSetUpOnHerFirstSignInOnly() throws IOException {
        // This user's record is not edited in setUp; its data alone asks for setup.
        assertTrue(MainScreenTest.signIn(host, "newworker") instanceof WorkerSetupActivity);
        host.click("btnNext");
        pickFromLibrary("btnAddPicture", Uri.fromFile(file("nina.jpg", bytes(200, 5))));
        host.click("btnContinue");
        host.type("edtAboutMe", "Hello");
        assertTrue(host.click("btnDone") instanceof MainActivity);
        // Done clears isSetupWorker on the server, which is why the second sign-in, after
        // clearUserInfo, goes straight to the main screen.
        assertFalse(host.server.find("users", "userName", "newworker").get("isSetupWorker").getAsBoolean());
        LoginHelper.clearUserInfo(host.current());
        assertTrue(MainScreenTest.signIn(host, "newworker") instanceof MainActivity);
    }
}

/*
 * Robolectric tests for the feed as the client, family user and worker. They check posts, likes, a
 * post's detail with its comments, the worker's client filter, and opening a post from a
 * notification. openFeed signs in, opens the feed from the menu, checks that FeedFragment is
 * shown, and dismisses the introduction dialog when one appears. Tests change or read the
 * socialPosts records on Host's server around each action, and each gets a new Host from setUp
 * that tearDown stops.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.fenlano.android.hayyloapp.fragment.feed.FeedFragment;
import com.google.gson.JsonArray;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** The feed's posts, a post's like, and its detail with comments; notifications open posts. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Signs in, opens the feed from the menu and leaves its introduction, as the user does. */
    private Activity openFeed(String userName) {
        Activity main = MainScreenTest.signIn(host, userName);
        host.click("menu_feed");
        // MainScreenTest.shown must report FeedFragment, so the menu really switched the main
        // screen's content.
        assertTrue(MainScreenTest.shown(main) instanceof FeedFragment);
        if (host.dialog() != null) {
            host.tap("Show me the feed");
        }
        return main;
    }

    /**
     * These are the server's current likes for the post, which each like or unlike tap must
     * change.
     */
    private JsonArray likes(String socialID) {
        return host.server.find("socialPosts", "socialID", socialID).getAsJsonArray("likes");
    }

    /** A check-in post that came without its picture shows its text. */
    @Test
    public void aCheckInPostWithoutItsPictureShowsItsText() {
        // The record is changed before the feed loads, so the feed must render post 801 from its
        // text alone.
        host.server.find("socialPosts", "socialID", "801").addProperty("socialType", "6");
        host.server.find("socialPosts", "socialID", "801").remove("imageList");
        openFeed("client");
        assertTrue(host.texts().contains("Carl enjoyed the garden this morning."));
    }

    @Test
    public void clientLikesAPostAndCommentsInItsDetail() {
        openFeed("client");
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Carl walked to the shops with me today.",
                "Carl enjoyed the garden this morning.", "Like (1)", "Comment (1)")));
        assertFalse("a post about another client", host.texts().contains("Dora read the paper with me."));

        // The first Like tap lands on 801, whose likes are read next, and afterwards two posts
        // show Like (1).
        host.tap("Like");
        assertTrue(likes("801").toString().contains("201"));
        assertEquals(2, Collections.frequency(host.texts(), "Like (1)"));

        // This opens post 802's detail, the post whose comments are read below.
        host.tap("Comment (1)");
        assertTrue(host.texts().contains("Thank you Anna!"));
        host.type("edtComment", "See you on Sunday");
        host.click("btnSend");
        JsonArray comments = host.server.find("socialPosts", "socialID", "802").getAsJsonArray("comments");
        // The post's one earlier comment is followed by the new one.
        assertEquals(2, comments.size());
        assertEquals("See you on Sunday", comments.get(1).getAsJsonObject().get("content").getAsString());
        assertTrue(host.texts().contains("See you on Sunday"));
        host.click("ivBack");
        // Back on the feed, the post's count includes the new comment.
        assertTrue(host.texts().contains("Comment (2)"));
    }

    @Test
    public void aSecondTapTakesTheLikeBackAndTheDetailsLikeReachesTheFeed() {
        openFeed("family");
        host.tap("Like (1)"); // Fiona liked Anna's post already: the tap takes it back
        assertEquals(0, likes("802").size());
        // With 802's like removed, both posts show a bare Like.
        assertEquals(2, Collections.frequency(host.texts(), "Like"));

        host.tap("Comment"); // the garden post, liked in its detail
        host.tap("Like");
        host.click("ivBack");
        // 301 is the family user's id, the same id the task like records.
        assertEquals("[301]", likes("801").toString());
        // Exactly one post now shows Like (1) and the other shows Like.
        assertEquals(1, Collections.frequency(host.texts(), "Like (1)"));
        assertEquals(1, Collections.frequency(host.texts(), "Like"));
    }

    @Test
    public void workerSeesAllHisClientsPostsOrTheClientHisFilterNames() {
        openFeed("worker");
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Dora read the paper with me.",
                "Carl walked to the shops with me today.", "Showing: All clients")));
        // This opens the client filter, and choosing Dora Daniels limits the feed to her posts.
        host.click("ivMenuDashboardFeed");
        host.tap("Dora Daniels");
        assertTrue(host.texts().contains("Showing: Dora Daniels"));
        assertTrue(host.texts().contains("Dora read the paper with me."));
        assertFalse(host.texts().contains("Carl walked to the shops with me today."));
    }

    @Test
    public void workerOpensAPostFromANotification() {
        Activity main = MainScreenTest.signIn(host, "worker");
        host.click("menu_notification");
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) host.find("recyclerview");
        // The list scrolls two rows at a time until the notification's text appears among
        // host.texts(), giving up once i reaches 30.
        for (int i = 0; i < 30 && !host.texts().contains("Carl Client liked your post"); i += 2) {
            list.scrollToPosition(i);
            host.settle();
        }
        host.tap("Carl Client liked your post");
        assertTrue(host.texts().contains("Carl enjoyed the garden this morning."));
    }
}

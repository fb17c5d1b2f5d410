/*
 * Robolectric tests for HandleErrorResponseHelper and the response containers. setUp launches the
 * app through a new Host, signs in on the login screen as the worker, and keeps the
 * UserAddProfileActivity that opens. Each test hands that activity to the helper with a parsed
 * response or a Volley error, then checks whether it is finishing, LoginHelper's sign-in state,
 * and the server's user record. The last test parses JSON directly to check hasError and
 * getResponse.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.android.volley.AuthFailureError;
import com.fenlano.android.hayyloapp.activity.reminders.UserAddProfileActivity;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainerArray;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.CheckVersion;
import com.fenlano.android.hayyloapp.util.JsonUtil;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** HandleErrorResponseHelper's result codes and Volley errors; the containers' error and parsing. */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandlingTest {
    private Host host;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.launch();
        host.type("edtUserName", "worker");
        host.type("edtPassword", "hayylo123");
        // The worker is expected to land on UserAddProfileActivity after signing in, and that
        // activity is the screen every test passes to the helper.
        screen = host.click("btnLogin");
        assertTrue(screen instanceof UserAddProfileActivity);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * This turns a JSON body into the container the helper reads, so each test states its response
     * code inline.
     */
    private static ResponseContainer answer(String json) {
        return JsonUtil.fromJsonToObj(json, ResponseContainer.class);
    }

    @Test
    public void versionUpRestartsAtTheSplashKeepingTheUser() {
        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(screen, answer("{\"responseCode\":-2}"));
        assertTrue(screen.isFinishing());
        assertTrue(LoginHelper.isLogin());
        // A new UserAddProfileActivity must come up while the user stays signed in, so the restart
        // routes past sign-in again.
        Activity next = host.settle();
        assertTrue(next instanceof UserAddProfileActivity && next != screen);
    }

    @Test
    public void tokenNotFoundClearsTheUser() {
        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(screen, answer("{\"responseCode\":-6}"));
        assertFalse(LoginHelper.isLogin());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherCodesShowTheMessageWithoutATitleOutsideSignIn() {
        // -4 is not one of the codes handled in the tests above, so the server's message is shown
        // as it came, without a Sorry title, and the screen stays open.
        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(screen,
                answer("{\"responseCode\":-4,\"resultMessage\":\"Service unavailable\"}"));
        host.settle();
        assertTrue(host.texts().contains("Service unavailable"));
        assertFalse(host.texts().contains("Sorry"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void authFailureSignsOutOnTheServerToo() {
        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(screen, new AuthFailureError());
        host.settle();
        // The local sign-in is cleared, and the server's user record loses accessUserToken, so the
        // helper also signed out on the server.
        assertFalse(LoginHelper.isLogin());
        assertFalse(host.server.find("users", "userName", "worker").has("accessUserToken"));
    }

    @Test
    public void containersReadTheirErrorAndPayload() {
        // hasError holds for code 0 and for a negative code such as -7, but not for 1.
        assertTrue(answer("{\"responseCode\":0,\"resultMessage\":\"No\"}").hasError());
        assertTrue(answer("{\"responseCode\":-7}").hasError());
        ResponseContainer ok = answer("{\"responseCode\":1,\"response\":{\"newest\":1,\"force\":\"0\",\"URL\":\"u\"}}");
        assertFalse(ok.hasError());
        // getResponse maps the response object into the given class, and for
        // ResponseContainerArray it maps each array element, keeping their order.
        assertEquals(1, ok.getResponse(CheckVersion.class).getNewest());
        assertEquals("u", ok.getResponse(CheckVersion.class).getURL());
        List<CheckVersion> list = JsonUtil.fromJsonToObj("{\"responseCode\":1,\"response\":[{\"newest\":0},{\"newest\":1}]}",
                ResponseContainerArray.class).getResponse(CheckVersion.class);
        assertEquals(2, list.size());
        assertEquals(1, list.get(1).getNewest());
    }
}

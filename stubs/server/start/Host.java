// The host's part for runs and tests on this machine: under Robolectric it starts the appfront
// server stand-in, points the app at it, launches the launcher activity and follows each activity
// the app opens, doing what a device and a user's fingers would (let the main looper run while
// answers arrive, type, click, press back), and shows what is on screen.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import appfront.AppFrontServer;
import com.fenlano.android.hayyloapp.activity.SplashActivity;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class Host {
  public final AppFrontServer server;
  public final Application app;
  /** Intents for other apps (a browser, the dialler...), in the order the app sent them. */
  public final List<Intent> outside = new ArrayList<>();
  /** Intents for the app's own activities (built or not yet), in the order the app sent them. */
  public final List<Intent> started = new ArrayList<>();
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

  public Host() throws IOException {
    server = AppFrontServer.start(0);
    app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences("HttpSharedPreference", 0).edit().putString("base_url", server.baseUrl())
        .putString("distance_url", server.distanceUrl())
        .putString("upload_url", appfront.UploadHandler.uploadUrl(server)).commit();
    // as a device does, start the provider the app's manifest declares for Picasso (its context)
    Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    // the user allows what the app asks for
    shadowOf(app).grantPermissions(android.Manifest.permission.GET_ACCOUNTS,
        android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.CALL_PHONE, android.Manifest.permission.CAMERA,
        android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.RECORD_AUDIO);
  }

  /** Starts the app as its launcher icon does and waits until it has settled. */
  public Activity launch() {
    return launch(SplashActivity.class, null);
  }

  public Activity launch(Class<? extends Activity> cls, Intent intent) {
    stack.push(Robolectric.buildActivity(cls, intent).setup());
    return settle();
  }

  public Activity current() {
    return stack.isEmpty() ? null : stack.peek().get();
  }

  /**
   * Lets the main looper run, with its clock moving on, while the server's answers arrive; opens
   * each activity the app starts and drops each one it finishes. Returns the activity on top.
   */
  public Activity settle() {
    long quietSince = System.currentTimeMillis();
    while (System.currentTimeMillis() - quietSince < 600) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (follow()) {
        quietSince = System.currentTimeMillis();
      }
      sleep(20);
    }
    return current();
  }

  private boolean follow() {
    boolean changed = false;
    Activity top = current();
    if (top == null) {
      return false;
    }
    Intent next = shadowOf(top).getNextStartedActivity();
    while (next == null && top.isFinishing() && stack.size() > 1) {
      Activity done = stack.pop().pause().stop().destroy().get();
      top = current();
      deliverResult(done, top);
      stack.peek().resume();
      next = shadowOf(top).getNextStartedActivity();
      changed = true;
    }
    Intent service = shadowOf(app).getNextStartedService();
    if (service != null) {
      runService(service);
      changed = true;
    }
    if (next != null && next.getComponent() == null) {
      outside.add(next);
      System.out.println("Host: sent to another app: " + next.getAction() + " " + next.getDataString());
      changed = true;
    } else if (next != null) {
      started.add(next);
      Class<? extends Activity> cls = activityClass(next.getComponent().getClassName());
      if (cls != null) {
        if (top.isFinishing()) {
          stack.pop().pause().stop().destroy();
        } else {
          stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(cls, next).setup());
        System.out.println("Host: opened " + cls.getSimpleName());
        changed = true;
      }
    }
    return changed;
  }

  /** Runs a service the app started, as the system would: an IntentService handles its intent. */
  @SuppressWarnings("unchecked")
  private static void runService(Intent intent) {
    try {
      Class<?> cls = Class.forName(intent.getComponent().getClassName());
      if (android.app.IntentService.class.isAssignableFrom(cls)) {
        Robolectric.buildIntentService((Class<? extends android.app.IntentService>) cls, intent).create().handleIntent();
        System.out.println("Host: ran " + cls.getSimpleName());
      }
    } catch (ClassNotFoundException | RuntimeException e) {
      System.out.println("Host: could not run the service " + intent.getComponent() + ": " + e);
    }
  }

  /**
   * The gallery or camera the app opened last (host.outside) answers with the file at path: a
   * camera writes it into the file the app gave it; a gallery, or a camera recording a video, hands
   * over a copy of it.
   */
  public Activity pick(String path) throws IOException {
    Intent request = outside.get(outside.size() - 1);
    java.io.File file = new java.io.File(path);
    Intent result = null;
    if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
      java.nio.file.Files.copy(file.toPath(), java.nio.file.Paths.get(com.fenlano.android.hayyloapp.util.Navigator.currentPhotoPath),
          java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    } else {
      java.io.File copy = new java.io.File(app.getCacheDir(), "gallery-" + file.getName());
      java.nio.file.Files.copy(file.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      result = new Intent().setData(android.net.Uri.fromFile(copy));
      if (android.provider.MediaStore.ACTION_VIDEO_CAPTURE.equals(request.getAction())
          || android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(request.getData())) {
        // the device's decoder gives the video's frame 1 ms in (what getFrameVideo asks for): a plain one
        Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        frame.eraseColor(android.graphics.Color.GRAY);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(result.getDataString(), 1000, frame);
      }
    }
    shadowOf(current()).receiveResult(request, Activity.RESULT_OK, result);
    return settle();
  }

  /** The finished activity's result to the one under it, when that one started it for a result. */
  private static void deliverResult(Activity done, Activity to) {
    try {
      shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    } catch (RuntimeException notForResult) {
      // started without asking for a result
    }
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> activityClass(String name) {
    try {
      return (Class<? extends Activity>) Class.forName(name);
    } catch (ClassNotFoundException e) {
      System.out.println("Host: the app asked for " + name + ", which is not built");
      return null;
    }
  }

  /**
   * The dialog on screen (the latest shown; when it has closed, the latest still showing), or null.
   * A dialog of an activity under the one on top is not on screen.
   */
  public Dialog dialog() {
    List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
    shown.add(ShadowDialog.getLatestDialog());
    for (int i = shown.size() - 1; i >= 0; i--) {
      if (shown.get(i) != null && shown.get(i).isShowing() && onTop(shown.get(i).getContext())) {
        return shown.get(i);
      }
    }
    return null;
  }

  private boolean onTop(android.content.Context c) {
    while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
      c = ((android.content.ContextWrapper) c).getBaseContext();
    }
    return !(c instanceof Activity) || c == current();
  }

  /** A view by its id name ("btnLogin", or "android:button1"), in the dialog on screen first. */
  public View find(String idName) {
    int id = id(idName);
    Dialog d = dialog();
    View v = d != null && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(id) : null;
    if (v == null) {
      v = current().findViewById(id);
    }
    if (v == null) {
      throw new IllegalStateException(idName + " is not on screen in " + current().getClass().getSimpleName());
    }
    return v;
  }

  private int id(String idName) {
    String pkg = idName.startsWith("android:") ? "android" : app.getPackageName();
    int id = app.getResources().getIdentifier(idName.replace("android:", ""), "id", pkg);
    if (id == 0) {
      throw new IllegalArgumentException("no id named " + idName);
    }
    return id;
  }

  /**
   * Types text into a field, or sets a picker as a user's turning it would (its listener hears the
   * change): a date picker to yyyy-mm-dd, a time picker to HH:mm, a number picker to one of the
   * values it shows (or its number).
   */
  public Activity type(String idName, String text) {
    View v = find(idName);
    if (v instanceof DatePicker) {
      String[] d = text.split("-");
      ((DatePicker) v).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
    } else if (v instanceof TimePicker) {
      String[] t = text.split(":");
      ((TimePicker) v).setHour(Integer.parseInt(t[0]));
      ((TimePicker) v).setMinute(Integer.parseInt(t[1]));
    } else if (v instanceof NumberPicker) {
      NumberPicker p = (NumberPicker) v;
      List<String> shown = p.getDisplayedValues() == null ? new ArrayList<>() : Arrays.asList(p.getDisplayedValues());
      int old = p.getValue();
      p.setValue(shown.contains(text) ? p.getMinValue() + shown.indexOf(text) : Integer.parseInt(text));
      try {
        java.lang.reflect.Field f = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        f.setAccessible(true);
        NumberPicker.OnValueChangeListener listener = (NumberPicker.OnValueChangeListener) f.get(p);
        if (listener != null && old != p.getValue()) {
          listener.onValueChange(p, old, p.getValue());
        }
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    } else {
      ((TextView) v).setText(text);
    }
    return settle();
  }

  /**
   * Clicks the view with this id that a user could touch: a shown, enabled one, in the dialog on top
   * when one is open, else on the activity's screen, where the menu's entries are reached by their
   * ids with the drawer closed (hidden, as a closed drawer is).
   */
  public Activity click(String idName) {
    Dialog d = dialog();
    View v = touchable(reachable(), id(idName));
    if (v == null) {
      throw new IllegalStateException(idName + " cannot be touched (not there, not shown, covered or not enabled) in "
          + (d != null ? d.getClass().getSimpleName() + " over " : "") + current().getClass().getSimpleName());
    }
    v.performClick();
    return settle();
  }

  /** What a finger can reach: the dialog on top when one is open (not the screen beneath it), else the activity's screen. */
  private View reachable() {
    Dialog d = dialog();
    return d != null && d.getWindow() != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
  }

  private static View touchable(View v, int id) {
    if (v.getVisibility() != View.VISIBLE && !(v.getParent() instanceof android.support.v4.widget.DrawerLayout) || covered(v)) {
      return null;
    }
    if (v.getId() == id && v.isEnabled()) {
      return v;
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = touchable(((ViewGroup) v).getChildAt(i), id);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Clicks the view that shows exactly this text, or the nearest clickable view holding it, where a
   * finger can reach (reachable()): a row of a list is clicked as a finger on it would; a disabled
   * view cannot be pressed.
   */
  public Activity tap(String text) {
    View top = reachable();
    View v = withText(top, text);
    if (v == null) {
      // not shown yet: the lists there are scrolled to their ends
      scrollTo(top, Integer.MAX_VALUE);
      settle();
      v = withText(top, text);
    }
    // nor at their ends: the lists are scrolled through, a row at a time
    for (int pos = 0; v == null && scrollTo(top, pos); pos++) {
      settle();
      v = withText(top, text);
    }
    if (v == null) {
      throw new IllegalStateException("no \"" + text + "\" on screen in " + current().getClass().getSimpleName());
    }
    for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
      if (at.getParent() instanceof AdapterView) {
        AdapterView<?> list = (AdapterView<?>) at.getParent();
        int pos = list.getPositionForView(at);
        list.performItemClick(at, pos, list.getItemIdAtPosition(pos));
        return settle();
      }
      if (at.isClickable() && !at.isEnabled()) {
        throw new IllegalStateException("\"" + text + "\" is not enabled in " + current().getClass().getSimpleName());
      }
      if (at.isClickable()) {
        at.performClick();
        return settle();
      }
    }
    throw new IllegalStateException("\"" + text + "\" is not in a clickable view");
  }

  /** Whether the row drawn over it covers the whole view (a SwipeLayout's actions, until it is swiped aside). */
  private static boolean covered(View v) {
    if (!(v.getParent() instanceof com.fenlano.android.hayyloapp.view.SwipeLayout)) {
      return false;
    }
    ViewGroup row = (ViewGroup) v.getParent();
    android.graphics.Rect mine = new android.graphics.Rect();
    android.graphics.Rect over = new android.graphics.Rect();
    v.getHitRect(mine);
    for (int i = row.indexOfChild(v) + 1; i < row.getChildCount(); i++) {
      row.getChildAt(i).getHitRect(over);
      if (over.contains(mine)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Swipes the row showing this text to the left as a finger drags it across the screen: down near
   * its right end, moved to near its left end, up; its SwipeLayout slides it aside.
   */
  public Activity swipe(String text) {
    View top = reachable();
    View row = withText(top, text);
    while (row != null && !(row instanceof com.fenlano.android.hayyloapp.view.SwipeLayout)) {
      row = row.getParent() instanceof View ? (View) row.getParent() : null;
    }
    if (row == null) {
      throw new IllegalStateException("no row to swipe shows \"" + text + "\" in " + current().getClass().getSimpleName());
    }
    int[] at = new int[2];
    row.getLocationInWindow(at);
    long down = android.os.SystemClock.uptimeMillis();
    for (int i = 0; i <= 4; i++) {
      int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 4 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
      android.view.MotionEvent e = android.view.MotionEvent.obtain(down, down + 20 * i, action,
          at[0] + row.getWidth() * (0.9f - 0.2f * i), at[1] + row.getHeight() / 2f, 0);
      top.dispatchTouchEvent(e);
      e.recycle();
    }
    return settle();
  }

  /**
   * Scrolls the lists on screen to the row at pos, or to their last row where they have fewer
   * (Integer.MAX_VALUE: to their ends); whether any had a row at pos.
   */
  private static boolean scrollTo(View v, int pos) {
    boolean any = false;
    if (v instanceof RecyclerView && v.getVisibility() == View.VISIBLE && ((RecyclerView) v).getAdapter() != null) {
      int count = ((RecyclerView) v).getAdapter().getItemCount();
      ((RecyclerView) v).scrollToPosition(Math.min(pos, count - 1));
      any = pos < count;
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        any |= scrollTo(((ViewGroup) v).getChildAt(i), pos);
      }
    }
    return any;
  }

  private static View withText(View v, String text) {
    if (v.getVisibility() != View.VISIBLE || covered(v)) {
      return null;
    }
    if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
      return v;
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = withText(((ViewGroup) v).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Puts the device at a position (what walking there does): the location service reports it, and,
   * in the part of Play services that cannot run here (it answers SERVICE_INVALID), the geofences
   * the app asked for, one of 50 m at each of the worker's clients' homes (AutoCheckingHelper's
   * client list, which GeofencesManager registers), send their enter and exit transitions to the
   * app's PendingIntent target, FenlanoIntentService, as a GeofencingEvent intent.
   */
  public Activity at(double latitude, double longitude) {
    settle();
    android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
    here.setLatitude(latitude);
    here.setLongitude(longitude);
    here.setAccuracy(5);
    here.setTime(System.currentTimeMillis());
    shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
    java.util.Map<Integer, java.util.ArrayList<byte[]>> transitions = new java.util.HashMap<>();
    for (com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData c
        : com.fenlano.android.hayyloapp.util.AutoCheckingHelper.getInstance(app).getClientLocationList()) {
      com.fenlano.android.hayyloapp.util.geofences_module.NamedGeofences g = new com.fenlano.android.hayyloapp.util.geofences_module.NamedGeofences();
      g.id = c.clientID;
      g.latitude = c.latitude;
      g.longitude = c.longitude;
      float[] metres = new float[1];
      android.location.Location.distanceBetween(latitude, longitude, g.latitude, g.longitude, metres);
      boolean in = metres[0] <= g.radius;
      if (in != insideGeofences.contains(g.id)) {
        if (in) {
          insideGeofences.add(g.id);
        } else {
          insideGeofences.remove(g.id);
        }
        android.os.Parcel p = android.os.Parcel.obtain();
        ((android.os.Parcelable) g.geofence()).writeToParcel(p, 0);
        transitions.computeIfAbsent(in ? com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER
            : com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT, k -> new java.util.ArrayList<>()).add(p.marshall());
        p.recycle();
      }
    }
    for (java.util.Map.Entry<Integer, java.util.ArrayList<byte[]>> t : new java.util.TreeMap<>(transitions).descendingMap().entrySet()) {
      Intent event = new Intent(app, com.fenlano.android.hayyloapp.service.FenlanoIntentService.class)
          .putExtra("com.google.android.location.intent.extra.transition", t.getKey())
          .putExtra("com.google.android.location.intent.extra.geofence_list", t.getValue())
          .putExtra("com.google.android.location.intent.extra.triggering_location", here);
      Robolectric.buildIntentService(com.fenlano.android.hayyloapp.service.FenlanoIntentService.class, event).create().handleIntent().destroy();
      settle();
    }
    return settle();
  }

  private final java.util.Set<String> insideGeofences = new java.util.HashSet<>();

  public Activity back() {
    Dialog d = dialog();
    if (d != null) {
      d.onBackPressed();
    } else {
      current().onBackPressed();
    }
    return settle();
  }

  /** The texts that can be seen on screen: the activity's, then the dialog's. */
  public List<String> texts() {
    List<String> out = new ArrayList<>();
    collect(current().getWindow().getDecorView(), out);
    Dialog d = dialog();
    if (d != null && d.getWindow() != null) {
      collect(d.getWindow().getDecorView(), out);
    }
    return out;
  }

  private static void collect(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) {
      return;
    }
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) {
        out.add(t.toString());
      } else if (((TextView) v).getHint() != null) {
        out.add("[" + ((TextView) v).getHint() + "]");
      }
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        collect(((ViewGroup) v).getChildAt(i), out);
      }
    }
  }

  /** Draws the screen (and the dialog on it) into a PNG. */
  public void snap(String path) throws IOException {
    View decor = current().getWindow().getDecorView();
    Bitmap b = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    decor.draw(c);
    Dialog d = dialog();
    if (d != null && d.getWindow() != null) {
      View dv = d.getWindow().getDecorView();
      c.save();
      c.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
      dv.draw(c);
      c.restore();
    }
    try (OutputStream os = new FileOutputStream(path)) {
      b.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
  }

  public void stop() {
    server.stop();
  }

  private static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}

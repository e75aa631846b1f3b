package com.Galtania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.Galtania.ZXing.camera.CameraManager;
import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.MipcaActivityCapture;
import com.Galtania.frg.FrgLoginNew;
import com.Galtania.model.ModelLiveChatSet;
import com.Galtania.service.ServiceManager;
import com.Galtania.service.ServiceManagerToken;
import com.Galtania.service.ServiceManagerV2;
import com.ab.http.AbHttpUtil;
import com.ab.view.app.SeriConstant;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mdx.framework.Frame;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.Helpers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import store.Store;

/** Boots the app as Android does against a fresh store stand-in each test, and drives its screens as a user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class, RealTabs.Group.class})
public abstract class AppTest {
    protected static Store store;

    @Before
    public void pointAtStore() {
        // Robolectric's ActivityThread has no system context, which LocalActivityManager's embedded
        // screens (the guide pages, the tabs) need on SDK 35.
        Object thread = ReflectionHelpers.callStaticMethod(ActivityThread.class, "currentActivityThread");
        Context system = RuntimeEnvironment.getApplication().getBaseContext();
        ReflectionHelpers.setField(thread, "mSystemContext", system);
        IPackageManager pm = ReflectionHelpers.getField(system.getPackageManager(), "mPM");
        ReflectionHelpers.setField(system.getPackageManager(), "mPM", Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
                new Class<?>[]{IPackageManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getSdkSandboxPackageName")) return "com.android.sdksandbox";
                    try {
                        return method.invoke(pm, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
        // As in a new process: Robolectric keeps the app's static state from test to test.
        ((List<?>) ReflectionHelpers.getField(Frame.HANDLES, "handlers")).clear();
        com.framewidget.F.userId = "";
        com.framewidget.F.auth = "";
        com.framewidget.Constant.cartnum = "";
        SeriConstant.UUID = "";
        SeriConstant.deviceToken = ReflectionHelpers.callStaticMethod(SeriConstant.class, "loadDeviceToken");
        F.mModelAlgoliaSet = null;
        F.mModelLiveChatSet = new ModelLiveChatSet();
        if (store != null) store.stop();
        store = Store.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("newBASEURL", store.baseUrl()).putString("BaseApikey", "android-app").commit();
        F.INSTANCE.init();
        // The Retrofit services keep the base URL they were first built with.
        for (Class<?> c : new Class<?>[]{ServiceManager.class, ServiceManagerV2.class, ServiceManagerToken.class})
            ReflectionHelpers.setStaticField(c, "ourInstance", null);
        ReflectionHelpers.setStaticField(ServiceManager.class, "END_POINT", com.framewidget.F.newBASEURL);
        ReflectionHelpers.setStaticField(ServiceManagerV2.class, "END_POINT", com.framewidget.F.newBASEURL);
        ReflectionHelpers.setStaticField(ServiceManagerToken.class, "END_POINT", com.framewidget.F.newBASEURL.replace("api/v6/", ""));
    }

    /** Lets this test's legacy requests finish, so none of their replies lands in the next test. */
    @After
    public void settle() throws InterruptedException {
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(AbHttpUtil.class, "EXECUTOR");
        for (int quiet = 0, n = 0; quiet < 5 && n < 250; n++, quiet = pool.getActiveCount() == 0 ? quiet + 1 : 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the manifest's launcher activity and follows the app to the screen of the given class. */
    protected <T extends Activity> T launch(Class<T> until) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.Galtania");
        Robolectric.buildActivity(classOf(intent), intent).setup();
        return next(until);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start an activity of the given class (skipping others) and starts it. */
    protected <T extends Activity> T next(Class<T> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            return false;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Logs the stand-in's demo user in through the app's own login screen, as every login gate does. */
    protected void login() {
        // The app is open first, as for a user: the login screen reads the settings it loads.
        Robolectric.buildActivity(AwesomeActivity.class).setup();
        waitFor(() -> F.mModelLiveChatSet.settings != null);
        Helpers.startActivity(RuntimeEnvironment.getApplication(), FrgLoginNew.class, TitleAct.class);
        TitleAct screen = next(TitleAct.class);
        ((RadioButton) screen.findViewById(R.id.mRadioButton2)).setChecked(true);
        waitFor(() -> screen.findViewById(R.id.mImageView_kan) != null);
        ((EditText) screen.findViewById(R.id.mEditText_name)).setText(DEMO_EMAIL);
        ((EditText) screen.findViewById(R.id.mEditText_code)).setText(DEMO_PASSWORD);
        screen.findViewById(R.id.mTextView_sp).performClick();
        waitFor(() -> !TextUtils.isEmpty(com.framewidget.F.userId) && F.mModelUUid != null);
    }

    /** Billing answers unpaid: test code alone gives the demo user a saved card, in the store's state. */
    protected static void savedCard() {
        synchronized (store) {
            store.state().getAsJsonArray("users").get(0).getAsJsonObject().add("payment", JsonParser.parseString(
                    "{displayTitle:'Visa ending 1111',displayDetails:'Expires 12/30',iconURL:'img:card-visa'}"));
        }
    }

    protected static final String DEMO_EMAIL = "demo@store.example", DEMO_PASSWORD = "Demo1234";

    /** Runs the main looper until the condition holds, while the app's HTTP threads talk to the stand-in. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees on the screen, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The shown TextView holding exactly this text, or null. */
    protected static View textView(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = textView(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger's tap on the middle of the view as it shows (scrolled into sight): the window hands it to whatever lies there. */
    protected static void touch(View v) {
        waitFor(() -> v.isShown() && v.getWidth() > 0);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** Waits until the screen shows the text. */
    protected static void waitForText(View root, String text) {
        try {
            waitFor(() -> texts(root).stream().anyMatch(t -> t.contains(text)));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
    }

    protected static ShadowActivity.IntentForResult requested(Activity a, String actionOrClass) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; )
                if (actionOrClass.equals(r.intent.getAction())
                        || r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(actionOrClass)) found[0] = r;
            return found[0] != null;
        });
        return found[0];
    }

    /** A preview frame (NV21, sensor landscape) of a portrait screen showing the code in its middle. */
    protected static byte[] frame(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        boolean qr = format == BarcodeFormat.QR_CODE;
        BitMatrix code = new MultiFormatWriter().encode(contents, format, height * 2 / 3, qr ? height * 2 / 3 : height / 4);
        byte[] yuv = new byte[width * height * 3 / 2];
        Arrays.fill(yuv, (byte) 255);
        Arrays.fill(yuv, width * height, yuv.length, (byte) 128);
        int left = (height - code.getWidth()) / 2, top = (width - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++)
                if (code.get(x, y)) yuv[(top + y) + (height - 1 - (left + x)) * width] = 0;
        return yuv;
    }

    /** Taps the scan button and holds the code in front of the camera. */
    protected MipcaActivityCapture scan(View scanButton, String contents, BarcodeFormat format) throws WriterException {
        scanButton.performClick();
        MipcaActivityCapture capture = next(MipcaActivityCapture.class);
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(contents, format, size.width, size.height));
        return capture;
    }

    /** The phone is on silent: the scanner only vibrates. */
    protected static void silent() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /** The tabs as the launcher opens them, once the app has its configuration. */
    protected AwesomeActivity home() {
        AwesomeActivity tabs = Robolectric.buildActivity(AwesomeActivity.class).setup().get();
        waitFor(() -> !TextUtils.isEmpty(com.framewidget.F.auth) && F.mModelAlgoliaSet != null && F.mModelLiveChatSet.settings != null);
        return tabs;
    }

    /** The intent of the next activity of this class the app starts (left unstarted). */
    protected static Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** The user leaves a screen that embeds page screens and the system destroys it: whether its current page screen went too. */
    protected static boolean pagesGoWith(Activity screen) {
        Activity page = ReflectionHelpers.<LocalActivityManager>getField(screen, "manager").getCurrentActivity();
        screen.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        return page.isDestroyed();
    }

    /** The showing dialog that holds the given view. */
    protected static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }
}

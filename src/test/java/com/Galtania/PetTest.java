package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.act.ChongwubirthsetActivity;
import com.Galtania.act.HealthActivity;
import com.Galtania.act.PetCategoryActivity;
import com.Galtania.act.WodeChongwunichengActivity;
import com.Galtania.act.WodeChongwutizhongActivity;
import com.Galtania.act.WodeaddpetActivity;
import com.Galtania.act.XiaopeichongwulistActivity;
import com.Galtania.bean.MPet;
import com.ab.view.wheel.AbWheelView;
import com.google.gson.JsonObject;
import com.mdx.framework.activity.TitleAct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class PetTest extends AppTest {

    @Before
    public void loggedInWithFreshPetDraft() {
        HealthActivity.mPet = new MPet();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        login();
    }

    @Test
    public void addAPetFromMyPets() throws IOException {
        XiaopeichongwulistActivity list = go("pets", "", XiaopeichongwulistActivity.class);
        waitForText(root(list), "Biscuit");
        list.findViewById(R.id.adddevice1).performClick();
        next(WodeaddpetActivity.class).findViewById(R.id.wangxingren).performClick();
        WodeChongwunichengActivity name = next(WodeChongwunichengActivity.class);
        name.findViewById(R.id.chongwuavator).performClick();
        tap(root(ShadowDialog.getLatestDialog()), "Choose from gallery");
        pick(name, picture("rex"));
        ((EditText) name.findViewById(R.id.nichengedt)).setText("Rex");
        name.findViewById(R.id.btn_xiayibu).performClick();
        PetCategoryActivity breeds = next(PetCategoryActivity.class);
        ListView breedList = breeds.findViewById(R.id.listView);
        waitFor(() -> breedList.getAdapter() != null);
        tapRow(breedList, "Border Collie");
        TitleAct gender = next(TitleAct.class);
        waitForText(root(gender), "Female");
        gender.findViewById(R.id.jjpetmaleimg).performClick();
        tap(root(gender), "Next");
        ChongwubirthsetActivity birth = next(ChongwubirthsetActivity.class);
        AbWheelView years = birth.findViewById(R.id.wheelView1);
        drag(years, 0, years.getHeight() / 2f);
        String year = years.getAdapter().getItem(years.getCurrentItem());
        birth.findViewById(R.id.btn_xiayibu).performClick();
        WodeChongwutizhongActivity weight = next(WodeChongwutizhongActivity.class);
        drag(weight.findViewById(R.id.mRulerView), -300, 0);
        String kg = ((TextView) weight.findViewById(R.id.tizhongedt)).getText().toString();
        weight.findViewById(R.id.btn_xiayibu).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(root(ShadowDialog.getLatestDialog())).contains("Welcome, Rex!"));
        JsonObject rex = pet("Rex");
        assertEquals("Border Collie", rex.get("petBreed").getAsString());
        assertEquals("Female", rex.get("petGender").getAsString());
        assertEquals(kg + "kg", rex.get("petWeight").getAsString());
        assertTrue(rex.get("dob").getAsString().startsWith(year + "-"));
        assertTrue(Integer.parseInt(year) < Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(rex.get("image").getAsString().contains("/img/u"));
        tap(root(ShadowDialog.getLatestDialog()), "Close");
        waitForText(root(next(XiaopeichongwulistActivity.class)), "Rex");
        waitForText(root(next(TitleAct.class)), "Rex");
    }

    // ---- driving the screens as a user ----

    private <T extends Activity> T go(String landingType, String landingData, Class<T> screen) {
        F.go2Where(landingType, landingData, Robolectric.buildActivity(Activity.class).setup().get());
        return next(screen);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Clicks the text, or the clickable layout around it. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\"");
    }

    /** A slow finger drag across the view. */
    private static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        waitFor(() -> true);
    }

    /** A photo made for the test. */
    private static File picture(String name) throws IOException {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(name.hashCode() & 0xff, 120, 60));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Answers the photo picker the screen opened with the given pictures. */
    private static void pick(Activity screen, File... files) {
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent data = new Intent().setData(Uri.fromFile(files[0]));
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        data.setClipData(clip);
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, data);
        waitFor(() -> true);
    }

    private static JsonObject pet(String name) {
        synchronized (store) {
            for (var p : store.state().getAsJsonArray("pets"))
                if (p.getAsJsonObject().get("petName").getAsString().equals(name)) return p.getAsJsonObject().deepCopy();
        }
        throw new AssertionError("no pet " + name + " in " + store.json("pets"));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.Galtania.act.ActCategoryProduct;
import com.Galtania.ZXing.camera.CameraManager;
import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.MipcaActivityCapture;
import com.Galtania.act.MyvoucherdetailActivity;
import com.Galtania.act.SearchActivity;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.querysuggestion.QuerySuggestionGuide;
import com.Galtania.frg.FrgLoginNew;
import com.Galtania.item.GridShangpinlist;
import com.framewidget.PhotoPickActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.Helpers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class FindTest extends AppTest {
    private AwesomeActivity home() {
        AwesomeActivity tabs = Robolectric.buildActivity(AwesomeActivity.class).setup().get();
        waitFor(() -> !TextUtils.isEmpty(com.framewidget.F.auth) && F.mModelAlgoliaSet != null && F.mModelLiveChatSet != null);
        return tabs;
    }

    /** login() on the screen's "Log in" tab (it opens on "Sign up"). */
    private void signIn() {
        Helpers.startActivity(RuntimeEnvironment.getApplication(), FrgLoginNew.class, TitleAct.class);
        TitleAct screen = next(TitleAct.class);
        ((RadioButton) screen.findViewById(R.id.mRadioButton2)).setChecked(true);
        waitFor(() -> screen.findViewById(R.id.mEditText_code) != null);
        ((EditText) screen.findViewById(R.id.mEditText_name)).setText(DEMO_EMAIL);
        ((EditText) screen.findViewById(R.id.mEditText_code)).setText(DEMO_PASSWORD);
        screen.findViewById(R.id.mTextView_sp).performClick();
        waitFor(() -> !TextUtils.isEmpty(com.framewidget.F.userId) && F.mModelUUid != null);
    }

    private ActCategoryProduct plp(Activity from, String type, String data) {
        F.INSTANCE.go2Where(type, data, from);
        ActCategoryProduct plp = next(ActCategoryProduct.class);
        waitFor(() -> !names(plp).isEmpty());
        return plp;
    }

    /** The product cells of the grid: the left and right halves of each row. */
    private static List<View> cells(ActCategoryProduct plp) {
        List<View> out = new ArrayList<>();
        ListView grid = plp.findViewById(R.id.mGridView1);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i) instanceof GridShangpinlist) {
                GridShangpinlist row = (GridShangpinlist) grid.getChildAt(i);
                if (row.mLinearLayout1.getVisibility() == View.VISIBLE) out.add(row.mLinearLayout1);
                if (row.mLinearLayout2.getVisibility() == View.VISIBLE) out.add(row.mLinearLayout2);
            }
        return out;
    }

    private static List<String> names(ActCategoryProduct plp) {
        List<String> out = new ArrayList<>();
        for (View c : cells(plp))
            out.add(((TextView) c.findViewById(c.getId() == R.id.mLinearLayout1 ? R.id.itemsText1 : R.id.itemsText2)).getText().toString());
        return out;
    }

    private static View cell(ActCategoryProduct plp, String name) {
        return cells(plp).stream().filter(c -> texts(c).contains(name)).findFirst().orElseThrow();
    }

    /** The visible view with this text under the root. */
    private static <T extends View> T view(View root, Predicate<View> p) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (p.test(root)) return (T) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = view(((ViewGroup) root).getChildAt(i), p);
                if (v != null) return v;
            }
        return null;
    }

    private static <T extends View> T text(View root, String text) {
        return view(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void productListSortsFiltersTogglesAndQuickAdds() {
        synchronized (store) {
            store.map("carts").remove("u:1");
        }
        AwesomeActivity tabs = home();
        signIn();
        ActCategoryProduct plp = plp(tabs, "category", "1?display=product");
        System.out.println("NAMES " + names(plp) + " " + texts(plp));
        assertEquals("Dog", ((TextView) plp.findViewById(R.id.title)).getText().toString());

        plp.findViewById(R.id.tv_price).performClick();
        waitFor(() -> names(plp).get(0).startsWith("Tug Buddy"));
        System.out.println("NAMES2 " + names(plp));

        plp.findViewById(R.id.tv_filter).performClick();
        View drawer = plp.findViewById(R.id.lin_bg);
        waitFor(() -> text(drawer, "Chew Champ") != null);
        System.out.println("DRAWER " + texts(drawer));
        ((CheckBox) text(drawer, "Chew Champ")).performClick();
        waitFor(() -> names(plp).size() == 1);
        System.out.println("NAMES3 " + names(plp) + " " + texts(drawer));
        plp.findViewById(R.id.tv_clear).performClick();
        waitFor(() -> names(plp).size() == 4);

        View adult = cell(plp, "Canine Choice Adult Dog Food 3kg");
        text(adult, "Add to cart").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        System.out.println("DLG " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> adult.findViewById(R.id.quantity_layout).isShown());
        System.out.println("CELL " + texts(adult));
        adult.findViewById(R.id.tv_jia).performClick();
        waitFor(() -> ((TextView) adult.findViewById(R.id.et_num)).getText().toString().equals("2"));
        System.out.println("CART " + store.json("carts"));

        View tug = cell(plp, "Tug Buddy Rope Toy");
        text(tug, "Register interest").performClick();
        waitFor(() -> text(tug, "Interest Registered") != null);
        System.out.println("USER " + store.list("users").get(0));

        text(adult, "3kg").performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        System.out.println("SIZES " + texts(sizes.getWindow().getDecorView()));
        ListView sizeList = sizes.findViewById(R.id.listView);
        sizeList.performItemClick(sizeList.getChildAt(1), 1, 1);
        waitForText(adult, "Canine Choice Adult Dog Food 8kg");

        plp.findViewById(R.id.tv_sort).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sortList = menu.getContentView().findViewById(R.id.lv_sort);
        System.out.println("SORT " + texts(sortList));
        sortList.performItemClick(sortList.getChildAt(4), 4, 4);
        waitFor(() -> names(plp).get(0).startsWith("Canine Choice Adult"));
        System.out.println("NAMES4 " + names(plp));

        plp.findViewById(R.id.rel_liebiao).performClick();
        System.out.println("LIST " + texts(plp.findViewById(R.id.mPullRefreshView)));
        System.out.println("REQ " + store.requests());
    }

    /** The intent of the next activity of this class the app starts (without starting it). */
    private static Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void searchSuggestsThenListsResultsAndKeepsHistory() {
        AwesomeActivity tabs = home();
        F.INSTANCE.go2Where("search-home", "", tabs);
        SearchActivity search = next(SearchActivity.class);
        search.findViewById(R.id.search_box).performClick();
        QuerySuggestionGuide guide = next(QuerySuggestionGuide.class);
        RecyclerView list = guide.findViewById(R.id.list);
        waitForText(list, "dental sticks");
        System.out.println("SUG0 " + texts(list));
        SearchView box = guide.findViewById(R.id.searchView);
        box.setQuery("dog food", false);
        waitForText(list, "Canine Choice Puppy Dog Food 3kg");
        System.out.println("SUG1 " + texts(list));
        list.findContainingItemView(text(list, "Canine Choice Puppy Dog Food 3kg")).performClick();
        assertEquals("103", started(ShangpindetailActivity.class).getStringExtra("productId"));

        box.setQuery("dog food", true);
        ActCategoryProduct plp = next(ActCategoryProduct.class);
        waitFor(() -> !names(plp).isEmpty());
        System.out.println("PLP " + ((TextView) plp.findViewById(R.id.title)).getText() + " " + names(plp));
        waitForText(search.findViewById(R.id.listView), "dog food");
        System.out.println("HIST " + texts(search.findViewById(R.id.listView)));
        System.out.println("REQ " + store.requests());
    }

    /** A preview frame (NV21, sensor landscape) of a portrait screen showing the code in its middle. */
    private static byte[] frame(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        BitMatrix code = new MultiFormatWriter().encode(contents, format, height * 2 / 3, format == BarcodeFormat.QR_CODE ? height * 2 / 3 : height / 4);
        byte[] yuv = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 255);
        java.util.Arrays.fill(yuv, width * height, yuv.length, (byte) 128);
        int left = (height - code.getWidth()) / 2, top = (width - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++)
                if (code.get(x, y)) yuv[(top + y) + (height - 1 - (left + x)) * width] = 0;
        return yuv;
    }

    /** Taps the scan button and holds the code in front of the camera. */
    private MipcaActivityCapture scan(View scanButton, String contents, BarcodeFormat format) throws WriterException {
        scanButton.performClick();
        MipcaActivityCapture capture = next(MipcaActivityCapture.class);
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(contents, format, size.width, size.height));
        return capture;
    }

    /** Taps the photo slot and picks one picture in the system picker. */
    private static void addPhoto(TitleAct notes) {
        GridView photos = notes.findViewById(R.id.gridview);
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.mImageView).performClick();
        ShadowActivity.IntentForResult request = shadowOf(notes).getNextStartedActivityForResult();
        PhotoPickActivity pick = Robolectric.buildActivity(PhotoPickActivity.class, request.intent).setup().get();
        Uri picture = Uri.parse("content://media/picker/0/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        ShadowActivity.IntentForResult sys = shadowOf(pick).getNextStartedActivityForResult();
        System.out.println("SYS " + sys.intent + " " + sys.requestCode);
        shadowOf(pick).receiveResult(sys.intent, Activity.RESULT_OK, new Intent().setData(picture));
        System.out.println("PICK " + request.intent + " req=" + request.requestCode);
        try { waitFor(pick::isFinishing); } finally { System.out.println("PICK2 " + shadowOf(pick).getResultCode() + " " + shadowOf(pick).getNextStartedActivityForResult()); }
        shadowOf(notes).receiveResult(request.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        waitFor(() -> photos.getAdapter().getCount() == 2);
    }

    @Test
    public void scanOpensProductThenNotesThenMemberValidation() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The phone is on silent: the scanner only vibrates.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        AwesomeActivity tabs = home();
        signIn();
        View scanButton = tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.scan);

        scan(scanButton, "9300000000101", BarcodeFormat.EAN_13);
        assertEquals("101", started(ShangpindetailActivity.class).getStringExtra("productId"));

        scan(scanButton, "931234567890", BarcodeFormat.EAN_13);
        TitleAct notes = next(TitleAct.class);
        waitForText(notes.getWindow().getDecorView(), "We could not find this product.");
        System.out.println("NOTES " + texts(notes));
        ((EditText) notes.findViewById(R.id.commentedt)).setText("Grain free salmon kibble 2kg");
        addPhoto(notes);
        notes.findViewById(R.id.btn_xiayibu).performClick();
        waitFor(() -> "Thank you! We have received your note.".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("ENQ " + store.json("enquiries"));

        scan(scanButton, "CLUB-CHECK", BarcodeFormat.QR_CODE);
        TitleAct check = next(TitleAct.class);
        waitForText(check.getWindow().getDecorView(), "Enter your member number to validate this offer.");
        System.out.println("CHECK " + texts(check));
        ((EditText) check.findViewById(R.id.mEditText_name)).setText("M100001");
        check.findViewById(R.id.btn_xiayibu).performClick();
        assertEquals("1", started(MyvoucherdetailActivity.class).getStringExtra("voucherId"));
        System.out.println("REQ " + store.requests());
    }
}

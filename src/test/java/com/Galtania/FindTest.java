/*
 * Robolectric tests that drive the product list, search suggestions and barcode scanning end to
 * end, checking both what the screens show and what the store records. The grid helpers build on
 * each other: cells collects the visible halves of each GridShangpinlist row, names reads each
 * cell's title, cell picks a cell by any of its texts, and find and text walk a view tree depth
 * first while skipping hidden branches. plp opens a product list landing and returns it only once
 * names is non-empty, so the tests that use it start from a loaded grid. Each test runs its steps
 * in order on shared store state: filters are cleared before a later step expects four products
 * again, and cells are looked up again after the list is re-sorted or rebound.
 */
package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.Galtania.act.ActCategoryProduct;
import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.LinkProductlistActivity;
import com.Galtania.act.MipcaActivityCapture;
import com.Galtania.act.MyvoucherdetailActivity;
import com.Galtania.act.ReminderPublishActivity;
import com.Galtania.act.SearchActivity;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.frg.FrgLoginNew;
import com.Galtania.item.GridShangpinlist;
import com.Galtania.querysuggestion.QuerySuggestionGuide;
import com.ab.view.app.SeriConstant;
import com.framewidget.PhotoPickActivity;
import com.google.zxing.BarcodeFormat;
import com.mdx.framework.activity.TitleAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import store.J;

/** Finding products: the product list (J14), search (J15) and scanning (J16). */
public class FindTest extends AppTest {
    /**
     * Waiting on names rather than on the activity alone means callers read rows that have
     * actually been laid out.
     */
    private ActCategoryProduct plp(Activity from, String type, String data) {
        F.INSTANCE.go2Where(type, data, from);
        ActCategoryProduct plp = next(ActCategoryProduct.class);
        waitFor(() -> !names(plp).isEmpty());
        return plp;
    }

    /** The product cells shown in the grid (the halves of its rows). */
    private static List<View> cells(ActCategoryProduct plp) {
        // Each grid row holds two product halves, and a half that is not VISIBLE is left out, so a
        // last row with one product yields one cell. Only attached child views are read, so a
        // short screen would give fewer cells; the tests that read the grid run with the h1600dp
        // qualifier.
        List<View> out = new ArrayList<>();
        ListView grid = plp.findViewById(R.id.mGridView1);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i) instanceof GridShangpinlist row)
                for (View half : List.of(row.mLinearLayout1, row.mLinearLayout2)) if (half.getVisibility() == View.VISIBLE) out.add(half);
        return out;
    }

    private static List<String> names(ActCategoryProduct plp) {
        // The title is whichever of itemsText1 or itemsText2 is found first among visible views;
        // if neither is visible, find returns null and the cast call throws here.
        return cells(plp).stream().map(c -> ((TextView) find(c, v -> v.getId() == R.id.itemsText1 || v.getId() == R.id.itemsText2)).getText().toString()).toList();
    }

    private static View cell(ActCategoryProduct plp, String name) {
        // Matches against any text in the cell, not only the title, and throws
        // NoSuchElementException when no cell has it.
        return cells(plp).stream().filter(c -> texts(c).contains(name)).findFirst().orElseThrow();
    }

    /** The first visible view that passes the test. */
    private static View find(View root, Predicate<View> test) {
        // Hidden subtrees are pruned before the test runs, so a match inside a GONE or INVISIBLE
        // parent is never returned; children are searched in index order, giving the first match
        // depth first.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (test.test(root)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), test);
                if (v != null) return v;
            }
        return null;
    }

    private static View text(View root, String text) {
        // A prefix match, so "Canine Choice(" finds a facet label such as "Canine Choice(1)"
        // whatever count follows.
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text));
    }

    /** Taps a view: the click goes to it or the nearest clickable view holding it. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // If no view up to the root has a click listener, the climb ends in an exception rather
        // than a silent no-op.
        v.performClick();
    }

    /** The dialog showing this text. */
    private static View dialog(String text) {
        // Waits until the most recent dialog is showing and holds a TextView starting with the
        // text, then returns its decor view so callers can search or tap inside it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The next request for a result the app makes with this action or component. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void productListSortsFiltersPicksAndQuickAdds() {
        // Logged in, quick add goes straight to the cart; loggedOutChecks covers the logged-out
        // path.
        AwesomeActivity tabs = home();
        login();
        ActCategoryProduct plp = plp(tabs, "category", "1?display=product");
        assertEquals("Dog", ((TextView) plp.findViewById(R.id.title)).getText().toString());
        List<String> dog = List.of("Tug Buddy Rope Toy", "Chew Champ Dental Sticks 28 pack", "Canine Choice Adult Dog Food 3kg", "Canine Choice Puppy Dog Food 3kg");
        // The price sort gives the order held in dog, which the name sort later compares against.
        plp.findViewById(R.id.tv_price).performClick();
        waitFor(() -> names(plp).equals(dog));

        plp.findViewById(R.id.tv_filter).performClick();
        View drawer = plp.findViewById(R.id.lin_bg);
        waitForText(drawer, "Chew Champ(1)");
        // Picking the Chew Champ brand leaves one product and puts that brand first among the
        // drawer's texts.
        text(drawer, "Chew Champ(1)").performClick();
        waitFor(() -> names(plp).equals(List.of("Chew Champ Dental Sticks 28 pack")));
        assertEquals("Chew Champ", texts(drawer).get(0));
        // Clearing brings back all four products before the next filter is tried.
        plp.findViewById(R.id.tv_clear).performClick();
        waitFor(() -> names(plp).size() == 4);
        plp.findViewById(R.id.tv_filter).performClick();
        // tap climbs to the clickable view holding the category label, unlike the direct
        // performClick used for the brand.
        tap(text(drawer, "Dog Food(3)"));
        waitFor(() -> names(plp).equals(List.of("Canine Choice Adult Dog Food 3kg", "Canine Choice Puppy Dog Food 3kg")));
        // The brand search narrows the drawer's brand list, not the products: Tug Buddy stays and
        // Canine Choice drops out.
        EditText brandSearch = (EditText) find(drawer, v -> v instanceof EditText);
        brandSearch.setText("tug");
        brandSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> text(drawer, "Tug Buddy(1)") != null && text(drawer, "Canine Choice(") == null);
        // Done closes the drawer; the filters are then cleared so the later steps see four
        // products.
        plp.findViewById(R.id.tv_done).performClick();
        assertTrue(!drawer.isShown());
        plp.findViewById(R.id.tv_clear).performClick();
        waitFor(() -> names(plp).size() == 4);

        waitFor(() -> text(cell(plp, "Canine Choice Adult Dog Food 3kg"), "Add to cart") != null);
        View adult = cell(plp, "Canine Choice Adult Dog Food 3kg");
        // The cell carries the price, saving, promotional price and review count as separate
        // texts.
        assertTrue(texts(adult).containsAll(List.of("Best seller", "$24.99", "Save $5.00", "$23.74", "2 reviews")));
        text(adult, "Add to cart").performClick();
        dialog("Added to cart");
        // The quick add writes quantity 1 for product 101 into the store's carts; the dialog is
        // dismissed so later dialog waits find a new one.
        assertTrue(store.json("carts").contains("\"productId\":\"101\",\"quantity\":1"));
        ShadowDialog.getLatestDialog().dismiss();
        // After adding, the cell shows a quantity stepper instead; tv_jia raises it to 2, and the
        // store is polled until it holds the same quantity.
        waitFor(() -> adult.findViewById(R.id.quantity_layout).isShown());
        adult.findViewById(R.id.tv_jia).performClick();
        waitFor(() -> ((TextView) adult.findViewById(R.id.et_num)).getText().toString().equals("2"));
        waitFor(() -> store.json("carts").contains("\"productId\":\"101\",\"quantity\":2"));

        View toy = cell(plp, "Tug Buddy Rope Toy");
        assertTrue(texts(toy).contains("Out Of Stock"));
        // An out-of-stock product offers Register interest; registering appends its id, 105, after
        // the ids already in the user's favourites.
        text(toy, "Register interest").performClick();
        waitForText(toy, "Interest Registered");
        assertTrue(store.json("users").contains("\"favourites\":[\"106\",\"111\",\"105\"]"));

        // Tapping the size opens a dialog of variants; picking 8kg rebinds the same cell to the
        // 8kg product's name.
        text(adult, "3kg").performClick();
        ListView sizeList = dialog("8kg").findViewById(R.id.listView);
        sizeList.performItemClick(text(sizeList, "8kg"), 1, 1);
        waitForText(adult, "Canine Choice Adult Dog Food 8kg");

        plp.findViewById(R.id.tv_sort).performClick();
        // The sort menu is a PopupWindow, so it is read through the application shadow rather than
        // the activity's views.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sortList = menu.getContentView().findViewById(R.id.lv_sort);
        waitForText(sortList, "Name A-Z");
        // Position 4 is the Name A-Z row handed to performItemClick.
        sortList.performItemClick(text(sortList, "Name A-Z"), 4, 4);
        // The name sort must give the same four products as the price sort, only in alphabetical
        // order.
        waitFor(() -> names(plp).equals(dog.stream().sorted().toList()));
        assertEquals("Name A-Z", ((TextView) plp.findViewById(R.id.tv_sort)).getText().toString());
        for (View c : cells(plp)) // the toy alone has no auto delivery call-out, wherever its cell moved
            assertEquals(!texts(c).contains("Tug Buddy Rope Toy"), texts(c).stream().anyMatch(t -> t.endsWith("off Auto Delivery")));

        // rel_liebiao switches from grid to list layout: the list shows the products and the grid
        // is hidden.
        plp.findViewById(R.id.rel_liebiao).performClick();
        waitForText(plp.findViewById(R.id.listView), "Canine Choice Adult Dog Food 3kg");
        assertTrue(!plp.findViewById(R.id.mGridView1).isShown());

        // The other landings of the product list.
        for (String[] landing : new String[][]{{"tag", "canine-choice", "Canine Choice", "Canine Choice Puppy Dog Food 3kg"},
                {"clearance", "all", "Clearance", "Calm Coat Pet Shampoo 500ml"},
                {"search-result", "?search=cat litter&style=productList", "Results for \"cat litter\"", "Fresh Paws Clumping Cat Litter 10L"}}) {
            // Each landing row is type, data, expected title, and one product expected in the
            // list.
            ActCategoryProduct other = plp(tabs, landing[0], landing[1]);
            assertEquals(landing[2], ((TextView) other.findViewById(R.id.title)).getText().toString());
            assertTrue(names(other).contains(landing[3]));
        }
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void productListShowsInterestRegisteredBeforeInLeftColumn() {
        AwesomeActivity tabs = home();
        login();
        // Product 105 is put into the demo user's favourites before the list loads, so the
        // registered state must come from the store, not from a tap in this session.
        J.arr(J.find(store.list("users"), "email", DEMO_EMAIL), "favourites").add("105");
        ActCategoryProduct plp = plp(tabs, "category", "1?display=product");
        plp.findViewById(R.id.tv_price).performClick();
        // The price sort puts the toy first, in the left half of the first row, the position this
        // test is about.
        waitFor(() -> names(plp).get(0).equals("Tug Buddy Rope Toy"));
        waitFor(() -> texts(cell(plp, "Tug Buddy Rope Toy")).contains("Interest Registered"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void searchSuggestsThenListsResultsAndKeepsHistory() {
        AwesomeActivity tabs = home();
        // search-home opens SearchActivity; tapping its box opens QuerySuggestionGuide, whose list
        // shows suggestions before anything is typed.
        F.INSTANCE.go2Where("search-home", "", tabs);
        SearchActivity search = next(SearchActivity.class);
        search.findViewById(R.id.search_box).performClick();
        QuerySuggestionGuide guide = next(QuerySuggestionGuide.class);
        RecyclerView list = guide.findViewById(R.id.list);
        waitForText(list, "dental sticks");
        assertTrue(texts(list).containsAll(List.of("Suggestions", "dog food", "cat litter")));

        SearchView box = guide.findViewById(R.id.searchView);
        // Setting the query without submitting only updates suggestions: a category match with its
        // parent line "└ in Dog", then product results.
        box.setQuery("dog food", false);
        waitForText(list, "Canine Choice Puppy Dog Food 3kg");
        assertTrue(texts(list).containsAll(List.of("Dog Food", "└ in Dog", "Results", "Canine Choice Adult Dog Food 3kg")));
        tap(text(list, "Canine Choice Puppy Dog Food 3kg"));
        // Tapping a product result opens that product's page, here 103.
        assertEquals("103", started(ShangpindetailActivity.class).getStringExtra("productId"));

        // Submitting the same query opens the product list titled with the query, and the store
        // logs a search request for it.
        box.setQuery("dog food", true);
        ActCategoryProduct plp = next(ActCategoryProduct.class);
        waitFor(() -> names(plp).size() == 2);
        assertEquals("Results for \"dog food\"", ((TextView) plp.findViewById(R.id.title)).getText().toString());
        assertTrue(names(plp).containsAll(List.of("Canine Choice Adult Dog Food 3kg", "Canine Choice Puppy Dog Food 3kg")));
        assertTrue(store.requests().contains("GET app/search/dog food"));
        // Back on SearchActivity, the history holds the submitted query and then the viewed
        // product, in that order.
        waitForText(search.findViewById(R.id.listView), "Canine Choice Puppy Dog Food 3kg");
        assertEquals(List.of("dog food", "Canine Choice Puppy Dog Food 3kg"), texts(search.findViewById(R.id.listView)));
    }

    /** Taps the photo slot and picks one picture in the system picker. */
    private static void addPhoto(TitleAct notes) {
        // The last grid cell is the add slot; tapping its image asks PhotoPickActivity for a
        // result.
        GridView photos = notes.findViewById(R.id.gridview);
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.mImageView).performClick();
        ShadowActivity.IntentForResult request = requested(notes, PhotoPickActivity.class.getName());
        PhotoPickActivity pick = Robolectric.buildActivity(PhotoPickActivity.class, request.intent).setup().get();
        Uri picture = Uri.parse("content://media/picker/0/1");
        // The content URI gets a few bytes registered so the app can open a stream on it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        // The picked URI goes to PhotoPickActivity first, and its own result is then handed to the
        // notes screen, the same two hops as on a device.
        shadowOf(pick).receiveResult(requested(pick, MediaStore.ACTION_PICK_IMAGES).intent, Activity.RESULT_OK, new Intent().setData(picture));
        waitFor(pick::isFinishing);
        shadowOf(notes).receiveResult(request.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // Two adapter items: the picked photo plus the add slot.
        waitFor(() -> photos.getAdapter().getCount() == 2);
    }


    @Test
    public void scanOpensProductNotesValidationAndPicksReminderProduct() throws Exception {
        silent();
        // The shadow camera needs a camera info entry and the CAMERA permission before the capture
        // screen can open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AwesomeActivity tabs = home();
        login();
        View scanButton = tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.scan);

        // A known code opens product 101 directly.
        scan(scanButton, "9300000000101", BarcodeFormat.EAN_13);
        assertEquals("101", started(ShangpindetailActivity.class).getStringExtra("productId"));

        // An unknown code opens a notes screen; the enquiry it stores has targetId 9312345678907,
        // not the 12 digits scanned, so the assertion below uses the stored form.
        scan(scanButton, "931234567890", BarcodeFormat.EAN_13);
        TitleAct notes = next(TitleAct.class);
        waitForText(notes.getWindow().getDecorView(), "We could not find this product.");
        ((EditText) notes.findViewById(R.id.commentedt)).setText("Grain free salmon kibble 2kg");
        addPhoto(notes);
        notes.findViewById(R.id.btn_xiayibu).performClick();
        waitFor(() -> "Thank you! We have received your note.".equals(ShadowToast.getTextOfLatestToast()));
        String notesJson = store.json("enquiries");
        assertTrue(notesJson.contains("\"type\":\"customerScan\",\"targetId\":\"9312345678907\""));
        // Uploaded image URLs are built from the store base URL with api/v6/ replaced by img/u.
        assertTrue(notesJson.contains("\"comments\":\"Grain free salmon kibble 2kg\",\"images\":[\"" + store.baseUrl().replace("api/v6/", "img/u")));

        // A QR code text opens a member check form; a member number accepted by the store opens
        // voucher 1.
        scan(scanButton, "CLUB-CHECK", BarcodeFormat.QR_CODE);
        TitleAct check = next(TitleAct.class);
        waitForText(check.getWindow().getDecorView(), "Enter your member number to validate this offer.");
        assertTrue(texts(check).contains("Member check"));
        ((EditText) check.findViewById(R.id.mEditText_name)).setText("M100001");
        check.findViewById(R.id.btn_xiayibu).performClick();
        assertEquals("1", started(MyvoucherdetailActivity.class).getStringExtra("voucherId"));

        // A pet reminder's product, picked by scanning its shelf label.
        Intent form = new Intent(RuntimeEnvironment.getApplication(), ReminderPublishActivity.class).putExtra("petId", "301");
        ActivityController<ReminderPublishActivity> reminder = Robolectric.buildActivity(ReminderPublishActivity.class, form).setup();
        reminder.get().findViewById(R.id.linkproduct).performClick();
        LinkProductlistActivity products = next(LinkProductlistActivity.class);
        // Scanning from the linked-product list searches the code and finishes both the capture
        // screen and the list.
        MipcaActivityCapture capture = scan(products.findViewById(R.id.linkscan), "9300000000104", BarcodeFormat.CODE_128);
        waitFor(() -> capture.isFinishing() && products.isFinishing());
        // The reminder form is checked for the picked product only after a pause and resume cycle.
        reminder.pause().resume();
        assertEquals("Chew Champ Dental Sticks 28 pack", ((TextView) reminder.get().findViewById(R.id.contentEdt)).getText().toString());
        assertTrue(store.requests().containsAll(List.of("GET app/search/9300000000104", "GET products/get_product_detail.php")));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void loggedOutChecks() {
        silent();
        AwesomeActivity tabs = home();
        // Logged out, quick add opens the login screen; a product needing the customer's
        // declaration asks first, then goes into this phone's cart.
        ActCategoryProduct flea = plp(tabs, "category", "31?display=product");
        // Logged out, quick add both starts the login screen and shows the declaration dialog.
        text(cell(flea, "Flea Shield Spot-On for Dogs 4 pack"), "Add to cart").performClick();
        assertEquals(FrgLoginNew.class.getName(), started(TitleAct.class).getStringExtra(TitleAct.FRAGMENT));
        text(dialog("OK"), "OK").performClick();
        // Confirming OK puts product 111 into a cart whose key starts with "d:" and the device
        // token.
        waitFor(() -> store.json("carts").contains("\"productId\":\"111\""));
        assertTrue(store.json("carts").startsWith("{\"d:" + SeriConstant.deviceToken));

        // Logged out, a scanned code opens the login screen.
        F.INSTANCE.go2Where("search-scan", "9300000000101", tabs);
        next(MipcaActivityCapture.class);
        assertEquals(FrgLoginNew.class.getName(), started(TitleAct.class).getStringExtra(TitleAct.FRAGMENT));

        // Without the camera permission the scanner closes.
        F.INSTANCE.go2Where("scan-not-found", "", tabs);
        MipcaActivityCapture capture = next(MipcaActivityCapture.class);
        ShadowActivity.PermissionsRequest ask = shadowOf(capture).getLastRequestedPermission();
        // Denying the permission request that the shadow recorded finishes the capture activity.
        capture.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(capture.isFinishing());
    }

    @Test
    public void scanFormChecks() {
        silent();
        AwesomeActivity tabs = home();
        login();
        // Membership validation: empty, then a number the store refuses.
        F.INSTANCE.go2Where("validation", "{\"landingData\":\"1\",\"title\":\"Member check\",\"message\":\"Enter your number\",\"messageColor\":\"#2e7d32\"}", tabs);
        TitleAct check = next(TitleAct.class);
        // An empty member number is refused locally: the same message goes to a toast and to the
        // inline error.
        check.findViewById(R.id.btn_xiayibu).performClick();
        assertEquals("Membership cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals("Membership cannot be empty", ((TextView) check.findViewById(R.id.mTextView_error)).getText().toString());
        ((EditText) check.findViewById(R.id.mEditText_name)).setText("M999999");
        // M999999 reaches the store, which answers that it is not valid.
        check.findViewById(R.id.btn_xiayibu).performClick();
        waitForText(check.findViewById(R.id.mTextView_error), "This membership number is not valid");

        // An empty note about a code not found is refused by the store.
        F.INSTANCE.go2Where("search-scan", "9399999999998", tabs);
        next(MipcaActivityCapture.class);
        TitleAct notes = next(TitleAct.class);
        waitForText(notes.getWindow().getDecorView(), "We could not find this product.");
        // Submitting an empty note gets the store's refusal back as a toast.
        notes.findViewById(R.id.btn_xiayibu).performClick();
        waitFor(() -> "Please describe the product.".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Robolectric tests drive the account screens through their views, finding them by id or by shown
 * text or hint, then typing, clicking and waiting for replies. They check the screens, the toasts,
 * preferences and the records in the store object the tests seed and read. Each test reaches its
 * screen through start(), which builds the home activity held in home; the other helpers rely on
 * that. loginGate reaches the login screen by pressing the cart tab while logged out. loggedIn
 * completes a password log-in first, for tests that need a member session.
 */
package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.act.ActYindao;
import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.ContactManageActivity;
import com.Galtania.act.PostcodeActivity;
import com.Galtania.act.WebviewActivity;
import com.Galtania.act.ZhanghaosetActivity;
import com.Galtania.frg.FrgDeleteAccount;
import com.Galtania.frg.FrgLoginNew;
import com.ab.view.app.SeriConstant;
import com.framewidget.zxing.SimpleScannerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.Helpers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import store.J;

public class AccountTest extends AppTest {
    /**
     * Controller of the tab activity built by start(); null until a test calls it, and reused by
     * tab, openSettings and the go2Where calls.
     */
    private ActivityController<AwesomeActivity> home;

    @Test
    public void logInWithEmailAndPassword() {
        // The gate shows the Google and membership-card options before any log-in.
        TitleAct screen = loginGate();
        see(screen, "Sign in with Google");
        assertTrue(texts(screen).contains("Scan membership card"));
        logIn(screen, DEMO_EMAIL, DEMO_PASSWORD);
        waitFor(() -> F.mModelUUid != null && screen.isFinishing());
        // After the log-in the screen must be finishing and the saved user id must be "1", the
        // demo account's id.
        assertEquals("1", screen.getSharedPreferences("User_verity", Context.MODE_PRIVATE).getString("userid", ""));
        assertEquals("1", J.s(store.map("sessions").getAsJsonObject(SeriConstant.UUID), "userId"));
        // With a session, pressing the cart tab leaves it selected instead of opening the login
        // gate.
        tab(1);
        assertEquals(1, home.get().getTabHost().getCurrentTab());
    }

    @Test
    public void logInWithMemberQrCode() {
        // A member of its own, so the code typed below belongs to a known account.
        JsonObject u = member("qr@store.example", "Qr12345", "Quinn", "Reid");
        TitleAct screen = loginGate();
        see(screen, "Scan membership card");
        click(screen, "Scan membership card");
        SimpleScannerActivity scanner = next(SimpleScannerActivity.class);
        // The scanner screen is fed the member code through its "Code" field, so no camera image
        // is needed.
        type(scanner, "Code", J.s(u, "userCode"));
        click(scanner, "Scan");
        waitFor(screen::isFinishing);
        assertEquals("You have successfully logged in", ShadowToast.getTextOfLatestToast());
        assertEquals(J.s(u, "userId"), com.framewidget.F.userId);
        // The log-in must have gone through a request whose path starts with app/user/uuid/.
        assertTrue(store.requests().stream().anyMatch(r -> r.startsWith("GET app/user/uuid/")));
    }

    @Test
    public void signUpWithEmailedCode() {
        TitleAct screen = loginGate();
        see(screen, "terms and conditions");
        type(screen, R.id.mEditText_name, "new.member@store.example");
        click(screen, "Send Code");
        // The "59s" countdown shows the code was sent and the resend button is blocked.
        see(screen, "59s");
        type(screen, R.id.mEditText_code, mailbox("new.member@store.example"));
        click(screen, "Continue");
        // A correct code opens the second panel, where name and password are set; the account
        // already exists at that point.
        waitFor(() -> screen.findViewById(R.id.mLinearLayout_two).isShown());
        JsonObject u = J.find(store.list("users"), "email", "new.member@store.example");
        assertEquals(J.s(u, "userId"), com.framewidget.F.userId);
        // Each row is name, password, repeat and the expected error. Every row fixes the previous
        // row's fault, so each check is reached in order. The last row has no error and its press
        // submits.
        String[][] tries = {{"", "", "", "First Name cannot be empty!"}, {"Nova", "", "", "Please Enter new password!"},
                {"Nova", "abc", "", "Passwords must be at least 6 characters!"}, {"Nova", "Secret9", "", "Please Re-enter new password!"},
                {"Nova", "Secret9", "Secret8", "Password do not match!"}, {"Nova", "Secret9", "Secret9", null}};
        for (String[] t : tries) {
            type(screen, R.id.mEditText_name2, t[0]);
            type(screen, R.id.mEditText_code2, t[1]);
            type(screen, R.id.mEditText_code3, t[2]);
            screen.findViewById(R.id.mTextView_sp2).performClick();
            if (t[3] != null) assertEquals(t[3], error(screen));
        }
        waitFor(screen::isFinishing);
        assertEquals("Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Nova", J.s(u, "firstName"));
        assertEquals("Secret9", J.s(u, "password"));
    }

    @Test
    public void resetForgottenPassword() {
        JsonObject u = member("forgetful@store.example", "OldPass1", "Fern", "Gale");
        TitleAct login = loginGate();
        click(login, "Log in");
        see(login, "Forgot password?");
        click(login, "Forgot password?");
        TitleAct screen = next(TitleAct.class);
        see(screen, "Forgot your password?");
        type(screen, R.id.mEditText_name, "forgetful@store.example");
        click(screen, "Send Code");
        see(screen, "59s");
        type(screen, R.id.mEditText_code, mailbox("forgetful@store.example"));
        click(screen, "Verify code");
        type(screen, R.id.mEditText_code2, "NewPass2");
        type(screen, R.id.mEditText_code3, "NewPass2");
        click(screen, "Reset password");
        // A reset closes both the forgotten-password screen and the login screen under it.
        waitFor(() -> screen.isFinishing() && login.isFinishing());
        assertEquals("Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("NewPass2", J.s(u, "password"));
        assertEquals(J.s(u, "userId"), com.framewidget.F.userId);

        // Opens a fresh login screen to prove the old password is refused and the new one
        // accepted.
        Helpers.startActivity(home.get(), FrgLoginNew.class, TitleAct.class);
        TitleAct again = loginScreen();
        logIn(again, "forgetful@store.example", "OldPass1");
        waitFor(() -> error(again).equals("Incorrect email or password"));
        logIn(again, "forgetful@store.example", "NewPass2");
        waitFor(again::isFinishing);
    }

    @Test
    public void logOut() {
        JsonObject u = loggedIn(member("leaving@store.example", "Leave123", "Lee", "Vance"));
        tab(4);
        Activity more = home.get().getLocalActivityManager().getCurrentActivity();
        ListView menu = more.findViewById(R.id.listView);
        // The menu tab fills its list after a reply, so the test waits for its four cards.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 4);
        // The search helpers only match shown views, so the Settings card must be scrolled into
        // view first.
        menu.setSelection(3); // scrolled down to the last card
        waitForText(root(more), "Settings");
        touch(textView(root(more), "Settings"));
        ZhanghaosetActivity settings = next(ZhanghaosetActivity.class);
        click(settings, "Log out");
        TitleAct login = next(TitleAct.class);
        assertTrue(login.getSupportFragmentManager().getFragments().get(0) instanceof FrgLoginNew);
        assertEquals("", com.framewidget.F.userId);
        // "?" as default tells a missing entry apart from the "" that log-out writes.
        assertEquals("", login.getSharedPreferences("User_verity", Context.MODE_PRIVATE).getString("uuid", "?"));
        assertTrue(sessionsOf(u).isEmpty());
        // Logging out also returns the home activity to its first tab.
        assertEquals(0, home.get().getTabHost().getCurrentTab());
    }

    @Test
    public void changeSettings() {
        JsonObject u = loggedIn(member("settings@store.example", "Sett1234", "Sam", "Tate"));
        ZhanghaosetActivity settings = openSettings();
        // The four notification rows and a version line are only present once the settings have
        // been loaded.
        assertTrue(texts(settings).containsAll(List.of("Order updates", "Promotions and offers", "Pet care news", "Reminder alerts")));
        assertTrue(texts(settings).stream().anyMatch(t -> t.startsWith("Version:V")));
        // Flips the second and third rows; the saved map below is checked whole, keys in order.
        toggle(settings, 1).performClick();
        toggle(settings, 2).performClick();
        click(settings, "Save");
        waitFor(settings::isFinishing);
        assertEquals("{\"1\":\"true\",\"2\":\"false\",\"3\":\"true\",\"4\":\"true\"}", J.GSON.toJson(u.get("preferences")));

        // A second opening reads the saved choices back, and the toggle icons must match them.
        ZhanghaosetActivity again = openSettings();
        assertEquals(R.drawable.close_icon, shadowOf(toggle(again, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.open_icon, shadowOf(toggle(again, 2).getBackground()).getCreatedFromResId());
        assertTrue(again.findViewById(R.id.mImageView_livechat).isSelected());
        again.findViewById(R.id.mImageView_livechat).performClick();
        // The live chat switch applies at once, with no Save; a fresh screen shows it off.
        assertFalse(openSettings().findViewById(R.id.mImageView_livechat).isSelected());
        assertEquals("false", F.getJson("isLiveChatOpen"));
    }

    @Test
    public void deleteAccount() {
        JsonObject u = loggedIn(member("closing@store.example", "Close123", "Cleo", "Marsh"));
        // Orders are added under the store's lock, as the other helpers that touch the store do.
        synchronized (store) {
            for (String[] o : new String[][]{{"7101", "processing"}, {"7102", "shipped"}})
                store.list("orders").add(J.o("orderId", o[0], "userId", J.s(u, "userId"), "status", o[1], "createdAt",
                        System.currentTimeMillis(), "lines", new JsonArray(), "payments", new JsonArray()));
        }
        F.go2Where("account-delete", "", home.get());
        TitleAct screen = next(TitleAct.class);
        see(screen, "closing@store.example");
        // The delete screen lists the member and each open order, with statuses "processing" and
        // "shipped" shown as "Processing" and "In Transit".
        assertTrue(texts(screen).containsAll(List.of("Cleo Marsh", "Order 7101 is Processing", "Order 7102 is In Transit")));
        click(screen, "Delete my account");
        waitFor(screen::isFinishing);
        assertEquals("", com.framewidget.F.userId);
        // The record stays flagged as deleted rather than removed; a later log-in with its email
        // is still refused as unknown.
        assertTrue(J.b(u, "deleted"));
        assertTrue(sessionsOf(u).isEmpty());
        assertEquals(0, home.get().getTabHost().getCurrentTab());

        Helpers.startActivity(home.get(), FrgLoginNew.class, TitleAct.class);
        TitleAct login = loginScreen();
        logIn(login, "closing@store.example", "Close123");
        waitFor(() -> error(login).equals("No account found for this email"));
    }

    @Test
    public void privacyCentreRowsOpenTheirLandings() {
        start();
        F.go2Where("privacy", "", home.get());
        TitleAct screen = next(TitleAct.class);
        see(screen, "Delete my account");
        ListView list = screen.findViewById(R.id.mListView);
        // Robolectric does not lay out list rows by itself; this creates them so they can be read
        // and clicked.
        shadowOf(list).populateItems();
        assertEquals(List.of("Privacy Policy", "Terms and Conditions", "Delete my account"), texts(list));
        list.getChildAt(0).performClick();
        WebviewActivity web = next(WebviewActivity.class);
        // The privacy page address is the API base with its api/v6/ part replaced by page/privacy.
        assertEquals(store.baseUrl().replace("api/v6/", "page/privacy"), web.getIntent().getStringExtra("redirectContent"));
        list.getChildAt(2).performClick();
        assertTrue(next(TitleAct.class).getSupportFragmentManager().getFragments().get(0) instanceof FrgDeleteAccount);
    }

    @Test
    public void contactDetailsAndMemberQr() throws Exception {
        JsonObject u = loggedIn(member("contact@store.example", "Cont1234", "Cora", "Nash"));
        u.addProperty("phone", "02 9000 1111");
        F.go2Where("contact", "", home.get());
        ContactManageActivity screen = next(ContactManageActivity.class);
        waitFor(() -> text(screen, R.id.mEditText_name).equals("Cora Nash"));
        assertEquals("02 9000 1111", text(screen, R.id.phonetxt));
        // The screen saves the loaded details once on opening, which gives this toast.
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.mImageView_erweima)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The member QR shown on screen is read back with ZXing and must hold the member code.
        assertEquals(J.s(u, "userCode"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
        // Pressing Done on a field is what saves it.
        done(screen, R.id.mobiletxt, "0412 345 678");
        done(screen, R.id.mEditText_name, "Cora Nash-Lee");
        waitFor(() -> J.s(u, "mobile").equals("0412 345 678") && J.s(u, "lastName").equals("Nash-Lee"));
        // A new instance loads from the server, proving the saved mobile number comes back.
        ContactManageActivity again = Robolectric.buildActivity(ContactManageActivity.class).setup().get();
        waitFor(() -> text(again, R.id.mobiletxt).equals("0412 345 678"));
    }

    @Test
    public void chooseDeliveryPostcode() {
        start();
        click(home.get(), "Set postcode");
        PostcodeActivity screen = next(PostcodeActivity.class);
        type(screen, R.id.postcodeEdt, "2000");
        ((EditText) screen.findViewById(R.id.postcodeEdt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = screen.findViewById(R.id.mListView);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        assertEquals(List.of("Sydney, NSW 2000", "The Rocks, NSW 2000", "Barangaroo, NSW 2000"), texts(list));
        // Picks the second row, "The Rocks", which must reach the saved postcode data and the
        // device registry.
        shadowOf(list).performItemClick(1);
        waitFor(screen::isFinishing);
        assertEquals("The Rocks", SeriConstant.city);
        assertTrue(F.getJson("MPostcodeData").contains("\"suburb\":\"The Rocks\""));
        assertEquals("The Rocks", J.s(store.map("deviceRegistry").getAsJsonObject(SeriConstant.deviceToken), "locality"));
        // The home screen only shows the new suburb after it resumes.
        home.pause().resume();
        see(home.get(), "The Rocks");
    }

    /** The checks of the log-in, sign-up and forgotten-password screens, and the server's refusals. */
    @Test
    public void logInChecksAndRefusals() {
        TitleAct screen = loginGate();
        see(screen, "Sign in with Google");
        click(screen, "Continue");
        // An empty email is refused before anything else is checked.
        assertEquals("Account cannot be empty", error(screen));
        type(screen, R.id.mEditText_name, "not-an-email");
        // The email check runs as the field changes, so its message appears without a press.
        waitFor(() -> error(screen).equals("Please enter a valid email address"));
        click(screen, "Continue");
        assertEquals("Verification code cannot be empty", error(screen));
        type(screen, R.id.mEditText_name, "nobody@store.example");
        waitFor(() -> error(screen).isEmpty());
        type(screen, R.id.mEditText_code, "123456");
        click(screen, "Continue");
        // A well-formed code is refused by the server when none was sent for that address.
        waitFor(() -> error(screen).equals("Please request a verification code first"));

        logIn(screen, "", "");
        assertEquals("Account cannot be empty", error(screen));
        logIn(screen, DEMO_EMAIL, "");
        assertEquals("Password cannot be empty", error(screen));
        logIn(screen, DEMO_EMAIL, "wrong-password");
        waitFor(() -> error(screen).equals("Incorrect email or password"));
        // The error line is drawn in opaque red, 0xFFFF0000 as ARGB.
        assertEquals(0xFFFF0000, ((TextView) screen.findViewById(R.id.mTextView_error)).getCurrentTextColor());

        // Google's sign-in (the real SDK) cannot complete here: it comes back without an account.
        click(screen, "Sign in with Google");
        assertTrue(shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName().endsWith("SignInHubActivity"));
        // The fragment is handed a cancelled result with no data, as if the user left Google's
        // screen.
        screen.getSupportFragmentManager().getFragments().get(0).onActivityResult(FrgLoginNew.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        click(screen, "Scan membership card");
        SimpleScannerActivity scanner = next(SimpleScannerActivity.class);
        type(scanner, "Code", "M999999");
        click(scanner, "Scan");
        waitFor(() -> "This QR code does not belong to a member".equals(ShadowToast.getTextOfLatestToast()));
        // A code that belongs to no member leaves the login screen open and nobody logged in.
        assertFalse(screen.isFinishing());
        assertEquals("", com.framewidget.F.userId);

        member("checks@store.example", "Check123", "Chris", "Hart");
        click(screen, "Forgot password?");
        TitleAct forget = next(TitleAct.class);
        type(forget, R.id.mEditText_name, "nobody@store.example");
        click(forget, "Send Code");
        waitFor(() -> error(forget).equals("No account found for this email"));
        type(forget, R.id.mEditText_name, "checks@store.example");
        click(forget, "Send Code");
        see(forget, "59s");
        // Types whichever of two codes differs from the mailed one, so the check must fail.
        type(forget, R.id.mEditText_code, mailbox("checks@store.example").equals("111111") ? "222222" : "111111");
        click(forget, "Verify code");
        assertEquals("VerifyCode do not match!", error(forget));
        // After a wrong code the password panel stays hidden.
        assertFalse(forget.findViewById(R.id.mLinearLayout_two).isShown());
    }

    /** The app from its launcher to the tabs, with the settings the login screen reads. */
    private void start() {
        // Runs the launch screen before building home, as the app starts; the wait covers the
        // settings load read by the login screen.
        launch(ActYindao.class);
        home = Robolectric.buildActivity(AwesomeActivity.class).setup();
        waitFor(() -> F.mModelLiveChatSet.settings != null);
    }

    /** The cart tab while logged out: one of the app's login gates. */
    private TitleAct loginGate() {
        start();
        tab(1);
        // Without a session the cart tab opens the login screen, which the test then uses.
        return loginScreen();
    }

    private TitleAct loginScreen() {
        TitleAct screen = next(TitleAct.class);
        // The login fragment adds its views after the activity starts, so the email field is
        // awaited.
        waitFor(() -> screen.findViewById(R.id.mEditText_name) != null);
        return screen;
    }

    private void tab(int i) {
        // Clicking the tab view switches tabs as a user would, triggering the app's login gate.
        home.get().getTabHost().getTabWidget().getChildTabViewAt(i).performClick();
    }

    /** Fills and sends the "Log in" tab of the login screen. */
    private static void logIn(TitleAct screen, String email, String password) {
        // The password eye icon only exists on the "Log in" tab, so its absence means the form
        // must switch tabs first.
        if (screen.findViewById(R.id.mImageView_kan) == null) {
            click(screen, "Log in");
            waitFor(() -> screen.findViewById(R.id.mImageView_kan) != null);
        }
        type(screen, R.id.mEditText_name, email);
        type(screen, R.id.mEditText_code, password);
        // The send button is found by id, since its text matches other views.
        screen.findViewById(R.id.mTextView_sp).performClick();
    }

    private JsonObject loggedIn(JsonObject u) {
        TitleAct screen = loginGate();
        logIn(screen, J.s(u, "email"), J.s(u, "password"));
        // Waits for both the model and the closing screen, so the session is fully set before the
        // test goes on.
        waitFor(() -> F.mModelUUid != null && screen.isFinishing());
        return u;
    }

    /** A made-up member kept by the store. */
    private static JsonObject member(String email, String password, String first, String last) {
        synchronized (store) {
            String id = store.nextId("user");
            // The member code is "M" followed by 100000 plus the numeric id, e.g. id 7 gives
            // "M100007"; a non-numeric id would throw.
            JsonObject u = J.o("userId", id, "email", email, "password", password, "firstName", first, "lastName", last,
                    "phone", "", "mobile", "", "userCode", "M" + (100000 + Integer.parseInt(id)), "deleted", false);
            store.list("users").add(u);
            return u;
        }
    }

    /** The code the store sent to this address, read as from a mailbox. */
    private static String mailbox(String email) {
        synchronized (store) {
            return J.s(store.map("verifyCodes").getAsJsonObject(email), "code");
        }
    }

    private static List<String> sessionsOf(JsonObject u) {
        synchronized (store) {
            JsonObject s = store.map("sessions");
            // Sessions are stored by key, so matches are found by reading each entry's user id.
            return s.keySet().stream().filter(k -> J.s(s.getAsJsonObject(k), "userId").equals(J.s(u, "userId"))).toList();
        }
    }

    private ZhanghaosetActivity openSettings() {
        F.go2Where("setting", "", home.get());
        ZhanghaosetActivity settings = next(ZhanghaosetActivity.class);
        // The settings rows are added after a reply; four rows mean the screen is ready.
        waitFor(() -> ((ViewGroup) settings.findViewById(R.id.mLinearLayout_content)).getChildCount() == 4);
        return settings;
    }

    private static View toggle(Activity settings, int row) {
        // Row indexes count from 0, and each row's switch carries the id mImageView.
        return ((ViewGroup) settings.findViewById(R.id.mLinearLayout_content)).getChildAt(row).findViewById(R.id.mImageView);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // The always-true wait gives text watchers and queued work a turn before the next step.
        waitFor(() -> true);
    }

    private static void type(Activity a, String hint, String text) {
        ((EditText) find(a.getWindow().getDecorView(), hint)).setText(text);
    }

    /** Types into the field and presses the keyboard's Done. */
    private static void done(Activity a, int id, String text) {
        type(a, id, text);
        ((EditText) a.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static void see(Activity a, String text) {
        waitForText(a.getWindow().getDecorView(), text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The red error line of the login screens ("" while hidden). */
    private static String error(Activity a) {
        TextView error = a.findViewById(R.id.mTextView_error);
        // A hidden error reads as "", so a cleared message can be awaited by its emptiness.
        return error.isShown() ? error.getText().toString() : "";
    }

    private static void click(Activity a, String text) {
        find(a.getWindow().getDecorView(), text).performClick();
        waitFor(() -> true);
    }

    /** The first shown view whose text (or, while empty, hint) is the given one. */
    private static View find(View v, String text) {
        // Depth-first walk that stops at the first shown text view whose text matches, or whose
        // hint matches while the text is empty.
        View found = null;
        if (v.isShown() && v instanceof TextView) {
            TextView t = (TextView) v;
            // String.valueOf makes an absent hint the text "null", which a real label will not
            // match.
            if (text.contentEquals(t.getText()) || t.getText().length() == 0 && text.contentEquals(String.valueOf(t.getHint())))
                return v;
        }
        for (int i = 0; v instanceof ViewGroup && found == null && i < ((ViewGroup) v).getChildCount(); i++)
            found = find(((ViewGroup) v).getChildAt(i), text);
        // Only the outermost call throws, listing the texts it saw; inner calls return null so the
        // parent can try the next child.
        if (found == null && v == v.getRootView()) throw new AssertionError("no \"" + text + "\" in " + texts(v));
        return found;
    }
}

/*
 * Robolectric tests that drive the login, register, change-password and home screens through their
 * views. They check the toasts shown, the activity results and the values left in the preferences
 * file named by Constant.SP_NAME. Inputs the forms refuse are read from the toast straight away,
 * while refusals and successes that depend on a reply are awaited with Screen.idleUntil. Some
 * tests use the account 13800000000 with password abc123, which the login test expects to have
 * user id 1; others first create an account through Screen.freshPhone and Screen.registerAndLogIn.
 */
package com.velrobex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import com.velrobex.network.activity.ChangePasswordActivity;
import com.velrobex.network.activity.HomeActivity;
import com.velrobex.network.activity.LoginActivity;
import com.velrobex.network.activity.RegisteredAccountActivity;
import com.velrobex.network.global.Constant;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 17-20: log in, register, change password and log out, against the backend stand-in.
 */
public class AccountTest extends BackendTestBase {

    /** LoginActivity's toasts: wrong number, wrong password (by the rule). */
    private static final String WRONG_NUMBER = "\u1828\u1823\u182e\u1827\u1837 \u182a\u1824\u1837\u1824\u182d\u1824";
    /**
     * Compared with assertEquals against the toast text, so each must match the activity's message
     * exactly; a changed message has to be copied here.
     */
    private static final String WRONG_PASSWORD = "\u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u182a\u1824\u1837\u1824\u182d\u1824";
    /** ChangePasswordActivity's toast when the confirmation differs. */
    private static final String PASSWORDS_DIFFER = "\u182c\u1823\u1836\u1820\u1837 \u1824\u1833\u1820\u182d\u180e\u1820 \u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u1828\u1822\u182d\u1821\u1833\u1826\u182f \u1826\u182c\u1821\u1822";
    /** RegisteredAccountActivity's toasts: wrong mobile number, shorter than 6, password signs. */
    private static final String REGISTER_WRONG_NUMBER = "\u182d\u1820\u1837 \u1824\u1832\u1820\u1830\u1824\u1828 \u1828\u1823\u182e\u1827\u1837\u202f\u1822 \u182a\u1824\u1837\u1824\u182d\u1824";
    private static final String REGISTER_SHORT = "\u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u1835\u1822\u1837\u182d\u1824\u182d\u1820\u1828 \u1823\u1837\u1823\u1828\u1832\u1824 \u1832\u1823\u182d\u180e\u1820 \u1828\u1822 \u1823\u182c\u1823\u1837 \u182a\u1820\u1836\u1822\u1835\u1824 \u182a\u1823\u182f\u182c\u1824 \u1826\u182d\u1821\u1822";
    private static final String REGISTER_SIGNS = "\u1828\u1822\u182d\u1824\u1834\u1820 \u1832\u1821\u182e\u1833\u1821\u182d\u1832\u1826 \u1828\u1822 \u1833\u1820\u1829\u1834\u1822 \u1832\u1826\u180b\u182d\u1826\u182e \u182a\u1823\u182f\u182c\u1823\u1837";
    /** ChangePasswordActivity's toasts: old password wrong, new password format, new same as old. */
    private static final String OLD_WRONG = "\u1824\u1824\u182f\u202f\u1824\u1828 \u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u182a\u1824\u1837\u1824\u182d\u1824";
    private static final String NEW_WRONG = "\u1830\u1822\u1828\u180e\u1821 \u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u182c\u1821\u182f\u182a\u1821\u1837\u1822\u202f\u1836\u1822\u1828 \u182a\u1824\u1837\u1824\u182d\u1824\u1833\u1820\u182f";
    private static final String NEW_SAME = "\u1830\u1822\u1828\u180e\u1821 \u182c\u1820\u182d\u1824\u1834\u1822\u1828 \u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u1820\u1833\u1820\u182f\u1822 \u182a\u1820\u1836\u1822\u182f\u182d\u1820\u1835\u1824 \u182a\u1823\u182f\u182c\u1824 \u1826\u182d\u1821\u1822";
    /**
     * A nickname the register form accepts, unlike the Latin name Batu refused in the form test
     * below.
     */
    private static final String NICKNAME = "ᠮᠣᠩᠭᠣᠯ";

    @Test
    public void logInStoresTheSessionAndRefusesBadInput() {
        // A number with 2 as its second digit is refused with WRONG_NUMBER, read without waiting.
        LoginActivity login = Screen.logIn("12800000000", "abc123");
        assertEquals(WRONG_NUMBER, Screen.toast());
        // An all-digit password is refused by the form with WRONG_PASSWORD.
        login = Screen.logIn("13800000000", "123456");
        assertEquals(WRONG_PASSWORD, Screen.toast());
        // A well-formed password that is not the account's: the refusal comes only with the reply,
        // so it is awaited, and the login flag stays unset.
        login = Screen.logIn("13800000000", "abc124");
        assertTrue(Screen.idleUntil(() -> "wrong phone number or password".equals(Screen.toast())));
        assertFalse(login.isFinishing());
        assertFalse(prefs().getBoolean("isLoginSuccess", false));

        // Spaces are accepted and removed before storing: 138 0000 0000 is saved as 13800000000.
        login = Screen.logIn("138 0000 0000", "abc123");
        assertTrue(Screen.idleUntil(login::isFinishing));
        // The screen finishes with result code 1, after which the preferences hold the login flag,
        // user id 1 and a 32-character session key.
        assertEquals(1, shadowOf(login).getResultCode());
        assertTrue(prefs().getBoolean("isLoginSuccess", false));
        assertEquals(1, prefs().getInt("userID", -1));
        assertEquals("13800000000", prefs().getString("userName", ""));
        assertEquals(32, prefs().getString("sessionKey", "").length());
    }

    @Test
    public void registeredPhoneLogsInAndCannotRegisterAgain() throws Exception {
        String phone = Screen.freshPhone();
        Screen.registerAndLogIn(phone, "abc123", NICKNAME);
        // A newly registered account is expected to get an id above the fixed account's 1.
        assertTrue(prefs().getInt("userID", -1) > 1);

        // Registering the same number again, even with another password, must be refused after the
        // reply and keep the screen open.
        RegisteredAccountActivity again = Screen.register(phone, "xyz789", "xyz789", NICKNAME);
        assertTrue(Screen.idleUntil(() -> "phone number already registered".equals(Screen.toast())));
        assertFalse(again.isFinishing());
    }

    @Test
    public void changedPasswordLogsInAndOldOneNoLonger() throws Exception {
        String phone = Screen.freshPhone();
        Screen.registerAndLogIn(phone, "abc123", NICKNAME);

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Differing new and confirmation passwords are refused with PASSWORDS_DIFFER, read
        // straight away.
        changePassword(change, "abc123", "qwe456", "qwe457");
        assertEquals(PASSWORDS_DIFFER, Screen.toast());
        changePassword(change, "abc123", "xyz789", "xyz789");
        assertTrue(Screen.idleUntil(change::isFinishing));
        // A successful change clears the login flag, so the account has to log in again.
        assertFalse(prefs().getBoolean("isLoginSuccess", true));

        // After the change the old password must be refused and the new one accepted.
        LoginActivity old = Screen.logIn(phone, "abc123");
        assertTrue(Screen.idleUntil(() -> "wrong phone number or password".equals(Screen.toast())));
        assertFalse(old.isFinishing());
        assertTrue(Screen.idleUntil(Screen.logIn(phone, "xyz789")::isFinishing));
        assertTrue(prefs().getBoolean("isLoginSuccess", false));
    }

    @Test
    public void logOutFromTheMineTabEndsTheSession() throws Exception {
        String phone = Screen.freshPhone();
        Screen.registerAndLogIn(phone, "abc123", NICKNAME);
        // Kept so it can be written back after logout, to show the server no longer accepts it.
        String sessionKey = prefs().getString("sessionKey", "");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opens the mine tab, whose button must read text_logout while logged in.
        home.findViewById(R.id.mRlMine).performClick();
        Screen.idleUntil(() -> true);
        MongolianTextView button = home.findViewById(R.id.mTvLoginOrLogout);
        assertEquals(home.getString(R.string.text_logout), button.getText().toString());
        home.findViewById(R.id.mRlLoginOrLogout).performClick();
        // The logout question is the latest dialog. Confirming closes it and clears the login flag
        // at once, while userID returning to -1 is awaited.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mRlConfirm).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("isLoginSuccess", true));
        assertTrue(Screen.idleUntil(() -> prefs().getInt("userID", 0) == -1));
        // A null default would make this fail if the key were removed, so it checks that an empty
        // string is stored.
        assertEquals("", prefs().getString("sessionKey", null));
        assertEquals(home.getString(R.string.text_login), button.getText().toString());

        // The server no longer knows the old key: a request made with it is refused.
        prefs().edit().putString("sessionKey", sessionKey).commit();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        changePassword(change, "abc123", "xyz789", "xyz789");
        assertTrue(Screen.idleUntil(() -> "session key missing or expired".equals(Screen.toast())));
    }

    @Test
    public void passwordFormsRefuseBadInputWithoutAskingTheServer() throws Exception {
        String phone = Screen.freshPhone();
        List<String> toasts = new ArrayList<>();
        // Each refused form must stay open; 12912345678 fails the number, ab12 the length, 1234567
        // the sign rule, abc124 the confirmation and Batu the nickname.
        toasts.add(toastOf(Screen.register("12912345678", "abc123", "abc123", NICKNAME)));
        toasts.add(toastOf(Screen.register(phone, "ab12", "ab12", NICKNAME)));
        toasts.add(toastOf(Screen.register(phone, "1234567", "1234567", NICKNAME)));
        toasts.add(toastOf(Screen.register(phone, "abc123", "abc124", NICKNAME)));
        Activity latin = Screen.register(phone, "abc123", "abc123", "Batu");
        toasts.add(toastOf(latin));
        assertEquals(Arrays.asList(REGISTER_WRONG_NUMBER, REGISTER_SHORT, REGISTER_SIGNS, PASSWORDS_DIFFER,
                latin.getString(R.string.text_not_chinese_letter)), toasts);

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        toasts.clear();
        // abc12 fails the old-password check, xyz78 the new-password format, and reusing abc123
        // the rule that the new password must differ.
        changePassword(change, "abc12", "xyz789", "xyz789");
        toasts.add(Screen.toast());
        changePassword(change, "abc123", "xyz78", "xyz78");
        toasts.add(Screen.toast());
        changePassword(change, "abc123", "abc123", "abc123");
        toasts.add(Screen.toast());
        assertEquals(Arrays.asList(OLD_WRONG, NEW_WRONG, NEW_SAME), toasts);
        // a request would have shown the loading dialog
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    private static SharedPreferences prefs() {
        // Same file name and mode as SharedPreUtils uses, so the test reads what the screens
        // wrote.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Fills the three fields and taps the button without waiting; callers read the toast or wait
     * themselves.
     */
    private static void changePassword(Activity change, String old, String password, String confirm) {
        ((EditText) change.findViewById(R.id.mEtOldPassword)).setText(old);
        ((EditText) change.findViewById(R.id.mEtPassword)).setText(password);
        ((EditText) change.findViewById(R.id.mEtConfirmPassword)).setText(confirm);
        change.findViewById(R.id.mRlChangePassword).performClick();
    }

    private static String toastOf(Activity activity) {
        // Ensures the screen stayed open before taking its toast, so a refused form is not
        // mistaken for a success.
        assertFalse(activity.isFinishing());
        return Screen.toast();
    }

    @Test
    public void backKeyLeavesTheNonCancelableLogOutQuestionOpen() {
        // Logs in with the fixed account so the mine tab offers logout; the question must survive
        // a full back key press.
        assertTrue(Screen.idleUntil(Screen.logIn("13800000000", "abc123")::isFinishing));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.mRlMine).performClick();
        Screen.idleUntil(() -> true);
        home.findViewById(R.id.mRlLoginOrLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Both down and up are sent because a dialog acts on back when the key is released.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // The flag is still set, so dismissing nothing also logged nothing out.
        assertTrue(prefs().getBoolean("isLoginSuccess", false));
    }

    @Test
    public void logInWithTheRememberBoxUntickedForgetsTheStoredPassword() {
        LoginActivity ticked = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) ticked.findViewById(R.id.mTetUserName)).setText("13800000000");
        ((EditText) ticked.findViewById(R.id.mEtPassword)).setText("abc123");
        // One tap ticks the remember box, so this login stores the password.
        ticked.findViewById(R.id.mLlRememberPassword).performClick();
        ticked.findViewById(R.id.mRlLogin).performClick();
        assertTrue(Screen.idleUntil(ticked::isFinishing));

        // the next screen fills in the remembered password; logging in with the box unticked forgets it
        LoginActivity unticked = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("abc123", ((EditText) unticked.findViewById(R.id.mEtPassword)).getText().toString());
        unticked.findViewById(R.id.mRlLogin).performClick();
        assertTrue(Screen.idleUntil(unticked::isFinishing));
        // A third screen shows the effect of logging in with the box unticked: its password field
        // starts empty.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", ((EditText) next.findViewById(R.id.mEtPassword)).getText().toString());
    }
}

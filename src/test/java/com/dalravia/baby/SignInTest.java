/*
 * Walks through the guide, login by phone and code, sign-out, and the baby row of Settings. Each
 * test checks the started intent and what AppUtil stores. loginWith waits for the role list, picks
 * the second role and requests a code. codeScreen checks that the next intent carries the phone
 * and role id, then launches the code screen. The server field supplies the issued code (lastCode)
 * and the expected user id, so the tests type whatever it issued.
 */
package com.dalravia.baby;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalravia.baby.activity.BabyListActivity;
import com.dalravia.baby.activity.CodeActivity;
import com.dalravia.baby.activity.GuideActivity;
import com.dalravia.baby.activity.LoginActivity;
import com.dalravia.baby.activity.SettingActivity;
import com.dalravia.baby.util.AppUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide, signing in, signing out, switching baby. */
public class SignInTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void assertScreen(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** The view under root (itself included) that shows the text, or null. */
    private static View withText(View root, String text) {
        // Matches the full text only, depth-first, and returns the first match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Taps the last guide page's picture. */
    private void tapLastPage(GuideActivity guide) {
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        waitFor(() -> true);
        // ViewPager keeps neighbouring pages attached as children, so each attached page's bg is
        // clicked only when it has a click listener, rather than picking a child by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View bg = pager.getChildAt(i).findViewById(R.id.bg);
            if (bg.hasOnClickListeners()) {
                bg.performClick();
            }
        }
    }

    @Test
    public void guideLastPageLeadsToLoginOrThroughLockCheckToBabyList() {
        GuideActivity guide = launch(GuideActivity.class, new Intent());
        tapLastPage(guide);
        assertScreen(LoginActivity.class, started(guide));
        assertTrue(guide.isFinishing());

        // Signed in, the same tap waits for the server check, so the guide finishes only later.
        signIn("13800000003", "1");
        GuideActivity again = launch(GuideActivity.class, new Intent());
        tapLastPage(again);
        waitFor(again::isFinishing);
        assertScreen(BabyListActivity.class, started(again));
    }

    /** LoginActivity with the roles loaded, the phone typed and the second role chosen. */
    private LoginActivity loginWith(String phone) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        Spinner roles = login.findViewById(R.id.role_spinner);
        waitFor(() -> roles.getAdapter() != null);
        // The roles come from the server. Index 1 must be "妈妈", and codeScreen expects it to
        // become role_id "2".
        assertEquals("妈妈", roles.getAdapter().getItem(1));
        roles.setSelection(1);
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        login.findViewById(R.id.send_code_tv).performClick();
        return login;
    }

    private CodeActivity codeScreen(LoginActivity login, String phone) {
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = started(login);
        assertScreen(CodeActivity.class, next);
        assertEquals(phone, next.getStringExtra("phone"));
        assertEquals("2", next.getStringExtra("role_id"));
        return launch(CodeActivity.class, next);
    }

    @Test
    public void signInWithPhoneRoleAndCodeOpensBabyList() {
        LoginActivity login = loginWith("13900000004");
        CodeActivity code = codeScreen(login, "13900000004");
        ((EditText) code.findViewById(R.id.code_et)).setText(server.lastCode("13900000004"));
        code.findViewById(R.id.login_tv).performClick();
        waitFor(code::isFinishing);
        assertScreen(BabyListActivity.class, started(code));
        assertTrue(login.isFinishing());
        // A successful sign-in stores the server's user id, the chosen role, the phone and a VIP
        // flag of "0".
        assertEquals(server.userId("13900000004"), AppUtil.getUserId(app));
        assertEquals("2", AppUtil.getRoleId(app));
        assertEquals("13900000004", AppUtil.getPhone(app));
        assertEquals("0", AppUtil.getVip(app));
    }

    @Test
    public void malformedPhoneIsRefused() {
        // Ten digits, one fewer than the other phones: the app must toast, start nothing and never
        // ask the server for a code.
        LoginActivity login = loginWith("1390000000");
        waitForToast("手机号格式不正确");
        assertNull(started(login));
        assertNull(server.lastCode("1390000000"));
    }

    @Test
    public void emptyAndWrongCodesAreRefused() {
        LoginActivity login = loginWith("13900000005");
        CodeActivity code = codeScreen(login, "13900000005");
        code.findViewById(R.id.login_tv).performClick();
        waitForToast("请填写验证码");
        String right = server.lastCode("13900000005");
        ((EditText) code.findViewById(R.id.code_et)).setText(right.equals("1111") ? "2222" : "1111");
        code.findViewById(R.id.login_tv).performClick();
        waitForToast("验证码错误");
        assertFalse(code.isFinishing());
        assertEquals("", AppUtil.getUserId(app));
    }

    private SettingActivity settings() {
        signIn("13800000006", "1");
        Intent i = new Intent().putExtra("babyId", "1").putExtra("userRolesId", "1");
        return launch(SettingActivity.class, i);
    }

    @Test
    public void signOutClearsSignInAndOpensLoginInNewTask() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.linear_loginout).performClick();
        waitFor(() -> true);
        // The confirmation is a DialogFragment under the tag "actionSheet", so it is found through
        // the fragment manager.
        DialogFragment sheet = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("actionSheet");
        withText(sheet.getDialog().getWindow().getDecorView(), "退出").performClick();
        waitFor(settings::isFinishing);
        Intent next = started(settings);
        assertScreen(LoginActivity.class, next);
        // Masking with both flags and comparing to both requires each bit while ignoring the
        // others. With NEW_TASK 0x10000000 and CLEAR_TASK 0x00008000, flags 0x10008000 pass, but
        // 0x10000000 alone fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals("", AppUtil.getUserId(app));
        assertEquals("", AppUtil.getPhone(app));
        // Launching it checks that the login screen really starts from this intent.
        launch(LoginActivity.class, next);
    }

    @Test
    public void babyRowOpensBabyListInNewTask() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.linear_baby).performClick();
        Intent next = started(settings);
        assertScreen(BabyListActivity.class, next);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        launch(BabyListActivity.class, next);
    }
}

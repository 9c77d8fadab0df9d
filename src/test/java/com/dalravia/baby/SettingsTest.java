/*
 * Drives SettingActivity after signIn, tapping each row and checking the intent it starts before
 * launching that screen. tap clicks a view and returns the started intent. open asserts that
 * intent names the expected class and then launches it, so open(tap(s, id), Type.class) both
 * checks and opens a screen. Server replies arrive asynchronously, so the photo-book address, the
 * About text, comment results and pay pages are all waited for rather than read at once.
 */
package com.dalravia.baby;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalravia.baby.activity.AboutActivity;
import com.dalravia.baby.activity.BabyListActivity;
import com.dalravia.baby.activity.BuyActivity;
import com.dalravia.baby.activity.CommentActivity;
import com.dalravia.baby.activity.FamilyActivity;
import com.dalravia.baby.activity.LoginActivity;
import com.dalravia.baby.activity.PayWebActivity;
import com.dalravia.baby.activity.PhotoActivity;
import com.dalravia.baby.activity.RemindActivity;
import com.dalravia.baby.activity.SettingActivity;
import com.dalravia.baby.dao.MessageDao;
import com.dalravia.baby.dao.PayDao;
import com.dalravia.baby.net.NetInter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the screens its rows open. */
public class SettingsTest extends AppTest {

    /**
     * The cast throws ClassCastException when the id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return started(a);
    }

    /** Opens the screen of the intent as Android would, checking it is the expected one. */
    private static <T extends Activity> T open(Intent i, Class<T> type) {
        // getComponent() is null for an implicit intent, so such an intent fails here instead of
        // launching some other screen.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return launch(type, i);
    }

    /**
     * The two ids differ, "5" and "6", so the family row's forwarding of each can be told apart
     * below.
     */
    private SettingActivity settings() {
        signIn("13800000001", "1");
        return launch(SettingActivity.class, new Intent().putExtra("babyId", "5").putExtra("userRolesId", "6"));
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        SettingActivity s = settings();
        assertNotNull(open(tap(s, R.id.linear_about), AboutActivity.class));
        assertNotNull(open(tap(s, R.id.linear_shop_car), BuyActivity.class));
        assertNotNull(open(tap(s, R.id.linear_comment), CommentActivity.class));
        Intent family = tap(s, R.id.linear_family);
        assertEquals("5", family.getStringExtra("babyId"));
        assertEquals("6", family.getStringExtra("userRolesId"));
        assertNotNull(open(family, FamilyActivity.class));
        // The baby list is only checked, not launched: its intent must carry
        // FLAG_ACTIVITY_CLEAR_TASK.
        Intent babies = tap(s, R.id.linear_baby);
        assertEquals(BabyListActivity.class.getName(), babies.getComponent().getClassName());
        assertTrue((babies.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The clock row opens the reminder page, a title bar whose back closes it.
        RemindActivity remind = open(tap(s, R.id.linear_clock), RemindActivity.class);
        assertEquals("提醒", text(remind, R.id.title));
        remind.findViewById(R.id.back).performClick();
        assertTrue(remind.isFinishing());
        // The photo book, once the server has given its address.
        String page = NetInter.SERVER + "page/photobook.html";
        Intent[] tapped = new Intent[1];
        // The address reaches Settings asynchronously, so the row is tapped again on each poll
        // until the started intent carries the page. The array keeps the last intent, because a
        // local captured by a lambda must be effectively final.
        waitFor(() -> page.equals((tapped[0] = tap(s, R.id.linear_book)).getStringExtra("url")));
        PhotoActivity book = open(tapped[0], PhotoActivity.class);
        assertEquals("照片书", text(book, R.id.title));
        assertEquals(page, shadowOf((WebView) book.findViewById(R.id.web_view)).getLastLoadedUrl());
        MessageDao none = new MessageDao(s, s); // a server with no photo book: no address, no failure
        // Feeds a msgCode 100 reply with an empty datas array straight to onRequestSuccess under
        // NETINTER69's code, with no network involved.
        none.onRequestSuccess(JSON.parseObject("{\"msgCode\":100,\"datas\":[]}"), NetInter.NETINTER69.getCode());
        assertNull(none.getMsgContent());
        // Sign out asks first; "退出" leads to the login screen.
        s.findViewById(R.id.linear_loginout).performClick();
        // Running the main looper's queued work lets the confirmation dialog appear before
        // ShadowDialog is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        assertEquals(LoginActivity.class.getName(), started(s).getComponent().getClassName());
    }

    /**
     * Depth-first search for a TextView whose text equals t. performClick returns false when the
     * view has no click listener, and the search then goes on to later siblings, so a plain label
     * with the same text does not stop it.
     */
    private static boolean clickText(android.view.View v, String t) {
        if (v instanceof TextView && t.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), t)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aboutShowsServerTextAndPicture() {
        AboutActivity a = open(tap(settings(), R.id.linear_about), AboutActivity.class);
        waitFor(() -> text(a, R.id.content_tv).equals("宝宝日历：每天一张照片，记录宝宝成长的每一天。"));
        ImageView img = a.findViewById(R.id.img);
        // Picasso hands a decoded picture over after a short delay of its own clock.
        waitFor(() -> {
            // Each poll moves the main looper's clock on by 250 ms, so the delayed delivery is
            // reached after a few polls instead of in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return img.getDrawable() != null;
        });
    }

    @Test
    public void commentIsCappedRefusedWhenEmptyAndSent() {
        CommentActivity c = open(tap(settings(), R.id.linear_comment), CommentActivity.class);
        c.findViewById(R.id.commit_bt).performClick();
        waitForToast("请填写评论");
        assertTrue(server.comments().isEmpty());
        EditText et = c.findViewById(R.id.suggestion_et);
        StringBuilder words = new StringBuilder();
        // Builds 301 letters cycling a to z: i = 26 gives 'a' again, and index 300 gives 'o' (300
        // % 26 = 14).
        for (int i = 0; i < 301; i++) {
            words.append((char) ('a' + i % 26));
        }
        // 300 characters fill the box to its limit; the single "z" after them must be refused with
        // the limit toast.
        et.getText().append(words, 0, 300);
        et.getText().append("z");
        assertEquals(words.substring(0, 300), et.getText().toString());
        waitForToast("字数最大限制300字");
        // A 903-character paste in one edit must leave the 300 characters unchanged as well.
        et.getText().append(words.toString() + words + words); // a long paste
        assertEquals(words.substring(0, 300), et.getText().toString());
        c.findViewById(R.id.commit_bt).performClick();
        waitForToast("添加评论成功");
        assertEquals(words.substring(0, 300), server.comments().get(0));
        assertTrue(c.isFinishing());
    }

    /** Buys from the Buy screen of the intent and returns the pay page it leads to. */
    private PayWebActivity buy(Intent intent) {
        BuyActivity b = open(intent, BuyActivity.class);
        waitFor(() -> text(b, R.id.buy_content_tv).equals("开通VIP：不限时使用日历，分享无水印，浏览照片无广告。"));
        b.findViewById(R.id.buy_bt).performClick();
        // peekNextStartedActivity does not consume the intent, so started(b) can still read it
        // below.
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertTrue(b.isFinishing());
        return open(started(b), PayWebActivity.class);
    }

    private static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void buyMakesTheOrderOfItsTypeAndCachesThePayPage() {
        SettingActivity s = settings();
        // From Settings: VIP; the gateway answers with the unpaid order's code.
        String vip = loaded(buy(tap(s, R.id.linear_shop_car)));
        assertTrue(vip, vip.contains(NetInter.SERVER + "gateway/pay/vip"));
        // From the buy dialog's "one": the ad order.
        String ad = loaded(buy(new Intent(s, BuyActivity.class).putExtra("type", "one")));
        assertTrue(ad, ad.contains(NetInter.SERVER + "gateway/pay/ad"));
        // The same order again opens its cached page without the gateway.
        PayDao.GATEWAY = "http://127.0.0.1:1/gateway/";
        assertEquals(vip, loaded(buy(new Intent(s, BuyActivity.class).putExtra("type", "shi"))));
        // Buy's photo-book link.
        BuyActivity b = open(tap(s, R.id.linear_shop_car), BuyActivity.class);
        TextView link = b.findViewById(R.id.text2);
        String page = NetInter.SERVER + "page/photobook.html";
        // The link's first ClickableSpan is clicked on every poll until the started intent carries
        // both the server's photo-book url and the title.
        waitFor(() -> {
            ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
            Intent i = started(b);
            return page.equals(i.getStringExtra("url")) && "照片书".equals(i.getStringExtra("title"));
        });
    }
}

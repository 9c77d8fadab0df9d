/*
 * Drives the baby screens through Robolectric against a StubServer started for each test. Every
 * test signs in first, then works the list and the add and edit screens through clicks, touches
 * and picker results. It then reads the stored babies and their family back over plain HTTP to
 * check what was saved. Helpers find views by id and by index among laid-out rows, open action
 * sheets, dialogs and pickers, and wait on the main looper for server replies; the add screen
 * counts as ready once its first family row is drawn.
 */
package com.dalravia.baby;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalravia.baby.activity.AddBabyActivity;
import com.dalravia.baby.activity.BabyListActivity;
import com.dalravia.baby.activity.CalendarActivity;
import com.dalravia.baby.adapter.AddFamilyAdapter;
import com.dalravia.baby.dao.BabyDao;
import com.dalravia.baby.entity.FamilyBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.liabary.action_sheet.ActionSheet;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The baby list; adding, editing and deleting a baby, against the server stand-in. */
public class BabyTest extends AppTest {
    /**
     * Phone number typed into a family row in addBabyWithFamily and expected back in the saved
     * family entry.
     */
    private static final String KIN = "13900000002";
    private final android.content.Context app = RuntimeEnvironment.getApplication();
    /**
     * Id of the user signed in before each test; babies() asks the server for this user's list.
     */
    private String userId;

    @Before
    public void signedIn() {
        userId = signIn("13800000001", "1");
    }

    /**
     * Runs main-looper tasks due within ms of Robolectric's paused clock; idle(0) runs only what
     * is already due, such as posted clicks and fragment commits.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static RecyclerView rows(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * getChildAt counts laid-out children, not adapter positions, so a row below the screen's
     * bottom is not found; the tests that need many rows set a phone-sized screen.
     */
    private static View row(Activity a, int id, int i) {
        return rows(a, id).getChildAt(i);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The toast must be shown during the click itself, because the latest toast is read right
     * after it without idling.
     */
    private static void tap(View v, String toast) {
        v.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes a 64 by 48 JPEG; the list test waits for a bitmap 64 wide to know the row shows this
     * picture.
     */
    private static File jpeg(File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Taps the button at index of the open action sheet. */
    private static void sheet(AppCompatActivity a, int index) {
        // Lets the click that opened the sheet commit its fragment, so findFragmentByTag can see
        // it.
        idle(0);
        // The sheet's buttons are the children of the first view in its dialog's content, in
        // display order, so index 0 is the top button.
        ActionSheet s = (ActionSheet) a.getSupportFragmentManager().findFragmentByTag("actionSheet");
        ((ViewGroup) ((ViewGroup) s.getDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index).performClick();
        // Runs the work the tapped button posted before the caller looks at the result.
        idle(0);
    }

    /** Picks the picture from the gallery (index 0) or the camera (1); the picker answers. */
    private static void picture(AddBabyActivity a, int index) throws IOException {
        a.findViewById(R.id.circle_img).performClick();
        sheet(a, index);
        // The picker was started for a result; result stays null for the camera, which returns no
        // data and only fills the output address.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent, result = null;
        if (index == 0) {
            result = new Intent().setData(Uri.fromFile(jpeg(new File(a.getCacheDir(), "pick.jpg"))));
        } else {
            // The camera writes the shot where the FileProvider address points (a cache folder).
            Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Falls back to the internal cache when there is no external cache; the file takes the
            // output address's last path segment as its name.
            jpeg(new File(a.getExternalCacheDir() != null ? a.getExternalCacheDir() : a.getCacheDir(), out.getLastPathSegment()));
        }
        // Delivers RESULT_OK with the same request intent to the activity's onActivityResult, as
        // the picker would on return.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
    }

    private static void birthday(AddBabyActivity a, Calendar c) {
        a.findViewById(R.id.baby_birthday_tv).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as is the dialog's month, so the value passes straight
        // through; a Calendar set to (2020, 4, 6) picks 6 May 2020.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs anything the date listener posted before the caller checks the screen.
        idle(0);
    }

    /** Taps the master switch of a family row. */
    private static void flip(View row) {
        // A down then an up at the same point inside the switch count as a tap, which toggles it.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.findViewById(R.id.switch_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        // A second of looper time lets the switch's timed work finish before its state is read.
        idle(1000);
    }

    private static void pickOption(View v, int index) {
        v.performClick();
        // The option list opens as an AlertDialog; clickOnItem picks the entry at index as a
        // user's tap would.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
    }

    private BabyListActivity list(int count) {
        BabyListActivity l = launch(BabyListActivity.class, new Intent());
        // Waits for exactly count laid-out rows. With count 0 this already holds before any reply,
        // so list(0) does not prove the list loaded.
        waitFor(() -> rows(l, R.id.baby_recycler_view).getChildCount() == count);
        return l;
    }

    /**
     * Launched from the intent that from started, so extras the list set, such as those for
     * editing, reach it.
     */
    private AddBabyActivity addScreen(Activity from) {
        AddBabyActivity a = launch(AddBabyActivity.class, started(from));
        // One family row means the screen has its role list and has drawn its first row.
        waitFor(() -> rows(a, R.id.family_member_recycler).getChildCount() == 1);
        return a;
    }

    /** The add screen, opened from the (empty) list's add button. */
    private AddBabyActivity addScreen() {
        BabyListActivity l = list(0);
        l.findViewById(R.id.add_baby).performClick();
        return addScreen(l);
    }

    /**
     * Opens a fresh list, which must hold exactly one baby, and reads that row's name text.
     */
    private String firstBaby() {
        return text(row(list(1), R.id.baby_recycler_view, 0).findViewById(R.id.baby_name));
    }

    /** A baby of the signed-in user, girl, born 2020-05-06, added through BabyDao. */
    private BabyDao baby() throws IOException {
        Recorder r = new Recorder();
        BabyDao dao = new BabyDao(app, r);
        // Adds through the DAO rather than the screens, with sex 1 and a picture file so the
        // server stores a header image.
        dao.addBaby("", "王小明", "明明", "1", "2020-05-06", null, jpeg(new File(app.getCacheDir(), "b.jpg")));
        // The Recorder adds code 15 when the add succeeds; a failure only adds to messages, so a
        // failed add makes this wait time out.
        waitFor(() -> r.codes.contains(15));
        return dao;
    }

    private JSONObject ask(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(NetInter.SERVER + path).openConnection();
        // setDoOutput turns the connection into a POST, with the form text as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // The \A delimiter matches only at the input's start, so next returns the whole reply body
        // for parsing.
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /**
     * The data array of this user's babies; each entry holds a baby object.
     */
    private JSONArray babies() throws IOException {
        return ask("baby/list", "userId=" + userId).getJSONArray("data");
    }

    @Test
    public void listShowsBabiesAndOpensCalendar() throws IOException {
        BabyDao dao = baby();
        BabyListActivity l = list(1);
        View row = row(l, R.id.baby_recycler_view, 0);
        assertEquals("王小明(明明)", text(row.findViewById(R.id.baby_name)));
        ImageView pic = row.findViewById(R.id.baby_header);
        // Loops, idling in 250 ms steps, until the row's image is a bitmap 64 wide, the size jpeg
        // writes.
        waitFor(() -> {
            idle(250); // Picasso delivers in timed batches
            return pic.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 64;
        });
        // Tapping the row starts the calendar with the baby's extras and stores the same ids and
        // picture in AppUtil, both checked below.
        row.performClick();
        Intent i = started(l);
        assertEquals(CalendarActivity.class.getName(), i.getComponent().getClassName());
        String babyId = dao.getBaby().getId(), rolesId = dao.getUserRole().getId();
        // Joined in the order babyId, userRolesId, birthday, localName, nickName, so one assertion
        // compares all five extras at once.
        assertEquals(babyId + rolesId + "2020-05-06王小明明明", i.getStringExtra("babyId") + i.getStringExtra("userRolesId")
                + i.getStringExtra("birthday") + i.getStringExtra("localName") + i.getStringExtra("nickName"));
        assertEquals(babyId + rolesId + dao.getBaby().getHeaderImgUrl(),
                AppUtil.getBabyId(app) + AppUtil.getUserRolesId(app) + AppUtil.getBabyPic(app));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // every family row shows on a phone-sized screen
    public void addBabyWithFamily() throws IOException {
        AddBabyActivity a = addScreen();
        picture(a, 0);
        type(a, R.id.baby_name_et, "王小明");
        type(a, R.id.naick_name_et, "明明");
        // Option index 1 of the sex list; the server later stores sex 1.
        pickOption(a.findViewById(R.id.baby_sex_tv), 1);
        Calendar born = Calendar.getInstance();
        // Months count from zero, so 4 is May and the stored birthday reads 2020-05-06.
        born.set(2020, 4, 6);
        birthday(a, born);
        View row = row(a, R.id.family_member_recycler, 0);
        // Relation option index 1, which row 0 still shows after the redraw and which the server
        // stores as rolesId 2.
        pickOption(row.findViewById(R.id.linear_family), 1);
        ((EditText) row.findViewById(R.id.phone_et)).setText(KIN);
        flip(row); // the master switch off
        // Adding a second row must leave row 0's choices in place; the next two lines check its
        // relation label and the row count.
        a.findViewById(R.id.add_family_memeber).performClick();
        idle(0);
        assertEquals("妈妈", text(row(a, R.id.family_member_recycler, 0).findViewById(R.id.family_tv)));
        assertEquals(2, rows(a, R.id.family_member_recycler).getChildCount());
        // Saving must show the success toast and finish the screen; the list and the server then
        // show the new baby.
        a.findViewById(R.id.add_baby_bt).performClick();
        waitForToast("添加宝宝成功");
        assertTrue(a.isFinishing());
        assertEquals("王小明(明明)", firstBaby());
        // Read back from the server: the user's first baby carries the chosen sex and birthday.
        JSONObject baby = babies().getJSONObject(0).getJSONObject("baby");
        assertEquals("1 2020-05-06", baby.get("sex") + " " + baby.get("birthday"));
        // Family list of the new baby; entry 1 must carry KIN, the role from option 1 and isMaster
        // 0 from the switch turned off.
        JSONArray family = ask("family/list", "babyId=" + baby.getString("id")).getJSONArray("data");
        JSONObject kin = family.getJSONObject(1);
        assertEquals("2 " + KIN + " 2 0", family.size() + " " + kin.get("phone") + " " + kin.get("rolesId") + " " + kin.get("isMaster"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void familyRowsKeepTheirOwnPhoneAndSwitchWhenDrawnAgain() {
        AddBabyActivity a = addScreen();
        // Five more rows make six, all laid out on the phone-sized screen.
        for (int i = 1; i < 6; i++) {
            a.findViewById(R.id.add_family_memeber).performClick();
            idle(0);
        }
        // Only row 0's switch is turned off; every other row keeps its default of on.
        flip(row(a, R.id.family_member_recycler, 0));
        // Row i gets 1390000000 followed by i, for example 13900000003 for row 3.
        for (int i = 0; i < 6; i++) {
            ((EditText) row(a, R.id.family_member_recycler, i).findViewById(R.id.phone_et)).setText("1390000000" + i);
        }
        a.findViewById(R.id.add_family_memeber).performClick(); // a seventh row: all are drawn again
        idle(0);
        ((EditText) row(a, R.id.family_member_recycler, 1).findViewById(R.id.phone_et)).setText("13911111111");
        StringBuilder shown = new StringBuilder(), kept = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            View row = row(a, R.id.family_member_recycler, i);
            // shown reads each row's views, while kept below reads the adapter's bean at the same
            // index.
            shown.append(text(row.findViewById(R.id.phone_et))).append(((SwitchButton) row.findViewById(R.id.switch_button)).isChecked() ? " on," : " off,");
            FamilyBean b = ((AddFamilyAdapter) rows(a, R.id.family_member_recycler).getAdapter()).getData().get(i);
            kept.append(b.getPhone() == null ? "" : b.getPhone()).append(b.getMaster() == 1 ? " on," : " off,");
        }
        // Row 0 is off with its own phone, row 1 holds the edited phone, rows 2 to 5 keep their
        // first phones, and the new seventh row is empty and on; views and adapter data must
        // agree.
        String expected = "13900000000 off,13911111111 on,13900000002 on,13900000003 on,13900000004 on,13900000005 on, on,";
        assertEquals(expected, shown.toString());
        assertEquals(expected, kept.toString());
    }

    @Test
    public void addMemberBeforeTheRolesHaveLoaded() {
        server.stop(); // the role list never comes
        AddBabyActivity a = launch(AddBabyActivity.class, new Intent());
        waitForToast("无法链接到服务器");
        a.findViewById(R.id.add_family_memeber).performClick();
        // Tapping add member with no roles must build no row adapter, and the screen stays up.
        assertNull(rows(a, R.id.family_member_recycler).getAdapter());
    }

    @Test
    public void editBaby() throws IOException {
        String oldPic = baby().getBaby().getHeaderImgUrl();
        BabyListActivity l = list(1);
        // A long press on a row opens the action sheet, whose first button edits and whose second
        // deletes (see deleteBaby).
        row(l, R.id.baby_recycler_view, 0).performLongClick();
        sheet(l, 0);
        AddBabyActivity a = addScreen(l);
        // The edit screen is prefilled from the saved baby: name, nickname, sex label and
        // birthday, joined with spaces.
        assertEquals("王小明 明明 女孩 2020-05-06", text(a.findViewById(R.id.baby_name_et)) + " " + text(a.findViewById(R.id.naick_name_et))
                + " " + text(a.findViewById(R.id.baby_sex_tv)) + " " + text(a.findViewById(R.id.baby_birthday_tv)));
        // Opening the sex list and cancelling it must leave the stored sex at 1, which is checked
        // after saving.
        a.findViewById(R.id.baby_sex_tv).performClick();
        ShadowDialog.getLatestDialog().cancel();
        type(a, R.id.naick_name_et, "小明");
        // A camera shot replaces the picture, so the saved header address must differ from the old
        // one.
        picture(a, 1);
        a.findViewById(R.id.add_baby_bt).performClick();
        waitForToast("修改宝宝成功");
        assertEquals("王小明(小明)", firstBaby());
        JSONObject baby = babies().getJSONObject(0).getJSONObject("baby");
        assertEquals("1", baby.getString("sex"));
        assertNotEquals(oldPic, baby.getString("headerImgUrl"));
    }

    @Test
    public void deleteBaby() throws IOException {
        baby();
        BabyListActivity l = list(1);
        row(l, R.id.baby_recycler_view, 0).performLongClick();
        // The second sheet button deletes; the list then empties and the server returns no babies.
        sheet(l, 1);
        waitForToast("删除成功");
        waitFor(() -> rows(l, R.id.baby_recycler_view).getChildCount() == 0);
        assertTrue(babies().isEmpty());
    }

    @Test
    public void addRefusesMissingFieldsBadPhoneFutureBirthdayAndDropsRowsWithoutPhone() throws IOException {
        AddBabyActivity a = addScreen();
        View save = a.findViewById(R.id.add_baby_bt);
        // Each tap checks the toast for the first missing field, in the order picture, name,
        // nickname.
        tap(save, "请选择宝宝的照片");
        picture(a, 0);
        tap(save, "请填写宝宝姓名");
        type(a, R.id.baby_name_et, "王小明");
        tap(save, "请填写宝宝的小名");
        type(a, R.id.naick_name_et, "明明");
        // A second row gets a seven-digit phone, which fails the phone check.
        a.findViewById(R.id.add_family_memeber).performClick();
        idle(0);
        ((EditText) row(a, R.id.family_member_recycler, 1).findViewById(R.id.phone_et)).setText("1390000");
        tap(save, "手机号格式不正确");
        // The failed save still leaves the adapter with one row of the two.
        assertEquals(1, rows(a, R.id.family_member_recycler).getAdapter().getItemCount());
        // The birthday text starts at today's date, which a refused date must leave unchanged.
        String today = text(a.findViewById(R.id.baby_birthday_tv));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // A date after today is refused with a toast, and the text stays at today.
        birthday(a, tomorrow);
        assertEquals("选择时间不对", ShadowToast.getTextOfLatestToast());
        assertEquals(today, text(a.findViewById(R.id.baby_birthday_tv)));
        // Runs anything still posted, then confirms that no baby reached the server.
        idle(0);
        assertTrue(babies().isEmpty());
    }
}

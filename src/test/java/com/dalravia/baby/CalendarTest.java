/*
 * Exercises the baby calendar through Robolectric against a StubServer. Each test signs in, adds a
 * baby through BabyDao and opens the calendar by tapping the baby in the list. It keeps the
 * ActivityController so it can pause, restart, resume or recreate the screen. Helpers read the
 * month page the ViewPager shows, its cells' beans and views, and the dialogs and sheets on
 * screen, waiting on the main looper until server replies arrive. monthGridAndPages checks
 * CalendarUtil's grid and page arithmetic on its own.
 */
package com.dalravia.baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalravia.baby.activity.BabyListActivity;
import com.dalravia.baby.activity.BuyActivity;
import com.dalravia.baby.activity.CalendarActivity;
import com.dalravia.baby.activity.EditBabyImgActivity;
import com.dalravia.baby.activity.SearchActivity;
import com.dalravia.baby.activity.SettingActivity;
import com.dalravia.baby.dao.BabyDao;
import com.dalravia.baby.dao.PhotoDao;
import com.dalravia.baby.entity.BCalendarBean;
import com.dalravia.baby.entity.DateBean;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.baby.util.CalendarUtil;
import com.dalravia.baby.widget.BCalendarView;
import com.dalravia.baby.widget.BuyDialog;
import com.dalravia.baby.widget.CostDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The month calendar, the trial and VIP check, adding a photo (a tall screen keeps all six rows laid out). */
@Config(qualifiers = "w400dp-h1400dp")
public class CalendarTest extends AppTest {
    /**
     * Set by baby: the signed-in user, the added baby and its user-role id, used to add photos and
     * to change the server's records.
     */
    private String userId, babyId, rolesId;
    /**
     * Kept so tests can drive the calendar's lifecycle; calendar must be fetched again after
     * recreate.
     */
    private ActivityController<CalendarActivity> controller;
    private CalendarActivity calendar;

    /** A signed-in user with a baby born on that day. */
    private void baby(String birthday) {
        userId = signIn("13800000001", "1");
        Recorder r = new Recorder();
        BabyDao dao = new BabyDao(RuntimeEnvironment.getApplication(), r);
        // The baby is added without a picture file.
        dao.addBaby(null, "小明", "明明", "1", birthday, null, null);
        // The Recorder gets code 15 on a successful add.
        waitFor(() -> r.codes.contains(15));
        babyId = dao.getBaby().getId();
        rolesId = dao.getUserRole().getId();
    }

    /** The baby's calendar opened from the baby list, its first replies in. */
    private void open() {
        BabyListActivity list = launch(BabyListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.baby_recycler_view);
        // Waits until the first row's holder exists, meaning the list reply has been bound.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent that the row click started is used to build the calendar, and setup creates,
        // starts and resumes it.
        controller = Robolectric.buildActivity(CalendarActivity.class, started(list)).setup();
        calendar = controller.get();
        // The record line shows its photo-count text only after the server replies, so this marks
        // the first replies as in.
        waitFor(() -> text(R.id.baby_record).contains("张照片"));
    }

    private static File jpeg() throws Exception {
        // A temporary 64 by 48 JPEG written with ImageIO, for photo uploads.
        File f = File.createTempFile("pic", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    private String text(int id) {
        return ((TextView) calendar.findViewById(id)).getText().toString();
    }

    private ViewPager pager() {
        return calendar.findViewById(R.id.view_pager);
    }

    private RecyclerView page() {
        // BCalendarView hands out the RecyclerView of the pager's current page; it can be null
        // until that page is built, which cell waits out.
        return ((BCalendarView) calendar.findViewById(R.id.calenda)).getCurrentScreenView(pager().getCurrentItem());
    }

    private BCalendarBean bean(int index) {
        // Each adapter entry is the BCalendarBean of one grid cell, index 0 being the top-left
        // cell.
        return (BCalendarBean) ((BaseQuickAdapter) page().getAdapter()).getData().get(index);
    }

    private View cell(int index) {
        // Waits until the page exists and the cell at index has a bound view holder.
        waitFor(() -> page() != null && page().findViewHolderForAdapterPosition(index) != null);
        return page().findViewHolderForAdapterPosition(index).itemView;
    }

    private void goTo(int year, int month) {
        // Page positions count months from January 1900 as (year - 1900) * 12 + month - 1, so
        // 2026-02 is 1513.
        pager().setCurrentItem(CalendarUtil.dateToPosition(year, month, 1900, 1));
        // Waits until the title shows that month, for example 2025年4月 for (2025, 4).
        waitFor(() -> text(R.id.time_tv).equals(year + "年" + month + "月"));
    }

    private static Dialog dialog(Class<?> type) {
        // ShadowDialog keeps every dialog ever shown, so only those still showing count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** The button with that text on a showing sheet, or null. */
    private static View button(String text) {
        // Collects matching views across all showing dialogs and returns the first one found.
        ArrayList<View> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    /** Leaves the calendar for another screen and comes back to it. */
    private void returnTo() {
        // pause, stop, restart and resume take the activity away and back without recreating it,
        // so onRestart and onResume run again.
        controller.pause().stop().restart().resume();
    }

    private boolean locked() {
        // Locked means the overlay image is visible and the content area is disabled; either one
        // alone does not count as locked.
        return calendar.findViewById(R.id.img).getVisibility() == View.VISIBLE
                && !calendar.findViewById(R.id.content_realtive).isEnabled();
    }

    @Test
    public void monthCalendar() throws Exception {
        baby("2025-01-01");
        Recorder r = new Recorder();
        // A photo dated 10 March 2025 is added before opening, so the March page must show it and
        // the count must read 1.
        new PhotoDao(RuntimeEnvironment.getApplication(), r).AddPhoto("", "", "", jpeg(), rolesId, babyId, "2025-3-10");
        // 65 is the success code the Recorder gets for the photo add.
        waitFor(() -> r.codes.contains(65));
        open();
        LocalDate now = LocalDate.now();
        assertEquals("小明(明明)", text(R.id.baby_name));
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月", text(R.id.time_tv));
        // Days since birth are counted to the current date; for example, viewing on 2025-03-10
        // gives 68 days (31 + 28 + 9).
        assertEquals("出生" + ChronoUnit.DAYS.between(LocalDate.of(2025, 1, 1), now) + "天 共1张照片", text(R.id.baby_record));
        // One page per month from January 1900 through the current month, for example 1514 pages
        // in February 2026.
        assertEquals((now.getYear() - 1900) * 12 + now.getMonthValue(), pager().getAdapter().getCount());
        // The pager opens on its last page, the current month.
        assertEquals(pager().getAdapter().getCount() - 1, pager().getCurrentItem());
        int n = page().getAdapter().getItemCount();
        for (int i = 0; i < n; i++) { // other months' and future days blurred
            // Type 1 marks a day of the shown month; blur is visible on other months' cells and on
            // this month's days after today.
            boolean future = bean(i).getType() == 1 && bean(i).getSolar()[2] > now.getDayOfMonth();
            assertEquals(bean(i).getType() != 1 || future, cell(i).findViewById(R.id.blur).getVisibility() == View.VISIBLE);
        }
        // The last cell has type 2 when next month's days pad the grid; tapping it on the last
        // page cannot move forward and shows a toast instead.
        if (bean(n - 1).getType() == 2) { // unless this month ends on a Saturday
            cell(n - 1).performClick();
            waitForToast("已是最后一页");
        }
        // April 2025 starts on a Tuesday, so cells 0 and 1 hold 30 and 31 March.
        goTo(2025, 4);
        // Tapping another month's cell moves the pager to that month.
        cell(0).performClick(); // 30 March
        waitFor(() -> text(R.id.time_tv).equals("2025年3月"));
        // March 2025 starts on a Saturday, so six leading February days put 1 March at cell 6, 10
        // March at 6 + 9 and 9 March at 6 + 8.
        waitFor(() -> bean(6 + 9).getUrl() != null); // 10 March, its photo
        assertNull(bean(6 + 8).getUrl());
        // March's 6 leading days and 31 days fill 37 cells; five April days complete the week at
        // 42, so the last cell is 5 April.
        cell(page().getAdapter().getItemCount() - 1).performClick(); // 5 April
        waitFor(() -> text(R.id.time_tv).equals("2025年4月"));
        // January 1900 starts on a Monday, so cell 0 is 31 December 1899, before the first page;
        // tapping it shows a toast instead of moving.
        goTo(1900, 1);
        cell(0).performClick(); // 31 December 1899
        waitForToast("已是第一页");
        BCalendarView months = calendar.findViewById(R.id.calenda);
        // Position 5 is June 1900, far from the shown page; refreshData on it must not fail for
        // lack of a view.
        assertNull(months.getCurrentScreenView(5)); // a page not built
        months.refreshData(5, new ArrayList<>());
        controller.recreate(); // turned: the system builds the screen and its calendar anew
        calendar = controller.get();
        assertEquals("小明(明明)", text(R.id.baby_name));

        // The toolbar buttons each start their own screen, and back finishes the calendar.
        calendar.findViewById(R.id.setttings_bt).performClick();
        assertEquals(SettingActivity.class.getName(), started(calendar).getComponent().getClassName());
        calendar.findViewById(R.id.search_img).performClick();
        assertEquals(SearchActivity.class.getName(), started(calendar).getComponent().getClassName());
        calendar.findViewById(R.id.back_img).performClick();
        assertTrue(calendar.isFinishing());
    }

    @Test
    public void trialThenVip() {
        baby("2025-01-01");
        server.backdateRegistration(userId, 80); // within three months: banner, nothing locked
        open();
        waitFor(() -> calendar.findViewById(R.id.relative).getVisibility() == View.VISIBLE);
        assertNull(dialog(CostDialog.class));
        assertFalse(locked());
        // A second backdating changes the registration again before the calendar checks it on
        // return.
        server.backdateRegistration(userId, 20);
        AppUtil.setVip(calendar, "1"); // no setting passes the check
        returnTo();
        waitFor(() -> dialog(CostDialog.class) != null);
        // Confirming the cost dialog stores today as the registration time and moves on to the buy
        // dialog, with the calendar locked.
        dialog(CostDialog.class).findViewById(R.id.textView).performClick();
        assertEquals(LocalDate.now().toString(), AppUtil.getRegistTime(calendar));
        waitFor(() -> dialog(BuyDialog.class) != null);
        assertTrue(locked());
        // The two buy options start BuyActivity with type one or shi.
        dialog(BuyDialog.class).findViewById(R.id.one_text).performClick();
        Intent buy = started(calendar);
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("one", buy.getStringExtra("type"));
        returnTo(); // confirmed today: no cost dialog, straight to isVip
        waitFor(() -> dialog(BuyDialog.class) != null);
        assertNull(dialog(CostDialog.class));
        assertTrue(locked());
        dialog(BuyDialog.class).findViewById(R.id.textView).performClick();
        assertEquals("shi", started(calendar).getStringExtra("type"));
        // Once the server marks the user VIP, the next return unlocks the calendar, hides the
        // banner and shows no buy dialog.
        server.setVip(userId, true);
        returnTo();
        waitFor(() -> !locked());
        assertEquals(View.GONE, calendar.findViewById(R.id.relative).getVisibility());
        assertNull(dialog(BuyDialog.class));
    }

    @Test
    public void addPhoto() throws Exception {
        baby("2025-01-01");
        open();
        calendar.findViewById(R.id.add_img).performClick();
        // The add button opens a sheet; cancelling it must close the sheet.
        waitFor(() -> button("拍照") != null);
        button("取消").performClick();
        waitFor(() -> button("拍照") == null);
        LocalDate now = LocalDate.now();
        int today = 0;
        // Scans for today's cell, the first type-1 bean whose day equals today's.
        while (bean(today).getType() != 1 || bean(today).getSolar()[2] != now.getDayOfMonth()) {
            today++;
        }
        cell(today).performClick();
        waitFor(() -> button("从相册选择") != null);
        button("从相册选择").performClick();
        // The gallery option starts a GET_CONTENT picker for a result.
        ShadowActivity.IntentForResult pick = shadowOf(calendar).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = jpeg();
        shadowOf(calendar).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent edit = started(calendar);
        assertEquals(EditBabyImgActivity.class.getName(), edit.getComponent().getClassName());
        assertFalse(picked.getPath().equals(edit.getStringExtra("path"))); // the compressed copy
        // The calendar is paused and stopped as if the edit screen covered it, then restarted
        // below so it reloads.
        controller.pause().stop();
        EditBabyImgActivity e = launch(EditBabyImgActivity.class, edit);
        EditText des = e.findViewById(R.id.baby_first_des), record = e.findViewById(R.id.baby_record);
        // 61 characters go into each field; the description keeps 20 and the record keeps 60.
        for (int i = 0; i < 61; i++) {
            des.append("字");
            record.append("记");
        }
        assertEquals(20, des.length());
        assertEquals(60, record.length());
        record.setText("");
        // Inserting 600 characters at once is also cut to 60, so the limit holds for pastes as
        // well as typing.
        record.getText().insert(0, String.join("", Collections.nCopies(600, "记"))); // a long paste
        assertEquals(60, record.length());
        e.findViewById(R.id.floating_finish).performClick();
        waitForToast("添加成功");
        assertTrue(e.isFinishing());
        // Returning to the calendar reloads the month, so today's cell gains its photo address and
        // the count becomes 1.
        controller.restart().resume();
        int cellOfToday = today;
        waitFor(() -> bean(cellOfToday).getUrl() != null);
        assertTrue(text(R.id.baby_record).endsWith("共1张照片"));
    }

    @Test
    public void dayBeforeBirthRefused() {
        baby("2025-03-10");
        open();
        goTo(2025, 3);
        // March 2025's grid puts 9 March at cell 14, one day before the birth, so the tap is
        // refused and no photo sheet opens.
        cell(6 + 8).performClick(); // 9 March
        waitForToast("宝宝还没有出生呢！");
        assertNull(button("拍照"));
    }

    @Test
    public void monthGridAndPages() {
        List<DateBean> feb = CalendarUtil.getMonthDate(2024, 2, null); // starts on a Thursday, 29 days
        // Sunday-first weeks put 28 to 31 January in cells 0 to 3, 1 February at 4, 29 February at
        // 32, and 1 and 2 March at 33 and 34, for 35 cells.
        assertEquals(35, feb.size());
        assertArrayEquals(new int[]{2024, 1, 28}, feb.get(0).getSolar());
        assertEquals(1, feb.get(4).getType());
        assertEquals("29", feb.get(32).getDay());
        assertEquals(2, feb.get(33).getType());
        assertArrayEquals(new int[]{2024, 3, 2}, feb.get(34).getSolar());
        // A 28-day month starting on a Sunday fills exactly four weeks, so there is no padding and
        // every cell is type 1.
        List<DateBean> sunday = CalendarUtil.getMonthDate(2026, 2, null); // starts on a Sunday, 28 days
        assertEquals(28, sunday.size());
        assertEquals(1, sunday.get(0).getType());
        assertEquals(1, sunday.get(27).getType());
        // (2026 - 1900) * 12 + (2 - 1) = 1513; positionToDate reverses it, and position 11 is
        // December 1900.
        assertEquals(1513, CalendarUtil.dateToPosition(2026, 2, 1900, 1));
        assertArrayEquals(new int[]{2026, 2}, CalendarUtil.positionToDate(1513, 1900, 1));
        assertArrayEquals(new int[]{1900, 12}, CalendarUtil.positionToDate(11, 1900, 1));
    }
}

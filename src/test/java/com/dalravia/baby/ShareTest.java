/*
 * Covers sharing the calendar's month picture and a single photo opened from a calendar day.
 * calendar() prepares a signed-in user and a baby, with today's photo if asked. It then reaches
 * CalendarActivity through the baby list, and viewer() finds and taps the day holding the photo.
 * share() grants the storage permission, presses a share button and checks that ShareActivity is
 * started. send() taps a ShareActivity row and unwraps the ACTION_SEND from the chooser. In these
 * tests, the server's VIP flag decides whether a picture stream or the picture's address is sent.
 */
package com.dalravia.baby;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalravia.baby.activity.BabyListActivity;
import com.dalravia.baby.activity.CalendarActivity;
import com.dalravia.baby.activity.ShareActivity;
import com.dalravia.baby.activity.SingleImageActivity;
import com.dalravia.baby.dao.BabyDao;
import com.dalravia.baby.dao.PhotoDao;
import com.dalravia.baby.entity.BCalendarBean;
import com.dalravia.baby.net.NetInter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a month from the calendar and a photo from the viewer. */
public class ShareTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;
    /**
     * Set by photoCell to the URL of the photo it found, and compared in vipSharesPictureAddress
     * with the shared address.
     */
    private String imgUrl;

    /** Signs in, adds a baby born 2020-01-01 (and today's photo), opens its calendar from the baby list. */
    private CalendarActivity calendar(boolean vip, boolean photo) throws Exception {
        userId = signIn("13800000001", "1");
        server.setVip(userId, vip);
        // One 8×8 PNG in the cache directory serves as both the baby's picture and the photo.
        File pic = new File(app.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Recorder r = new Recorder();
        BabyDao babies = new BabyDao(app, r);
        babies.addBaby(null, "小明", "明明", "1", "2020-01-01", null, pic);
        // The test waits until the recorder has received code 15 before asking babies for the new
        // role and baby ids. The photo waits on code 65 the same way.
        waitFor(() -> r.codes.contains(15));
        if (photo) {
            new PhotoDao(app, r).AddPhoto("家", "笑了", "第一次", pic, babies.getUserRole().getId(),
                    babies.getBaby().getId(), LocalDate.now().toString());
            waitFor(() -> r.codes.contains(65));
        }
        BabyListActivity list = launch(BabyListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.baby_recycler_view);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        // Launching the intent the row click started gives the calendar whatever extras the list
        // passes.
        return launch(CalendarActivity.class, started(list));
    }

    /** Taps the calendar's day that holds the photo and opens the viewer it starts. */
    private SingleImageActivity viewer(CalendarActivity cal) {
        View[] cell = new View[1];
        // The cell appears only once the calendar's data has arrived, so the view tree is searched
        // again on each poll.
        waitFor(() -> (cell[0] = photoCell(cal.getWindow().getDecorView())) != null);
        cell[0].performClick();
        return launch(SingleImageActivity.class, started(cal));
    }

    private Intent share(Activity from, int button) {
        // Granted before each press so the flow reaches ShareActivity; refusedPermissionToasts
        // denies it instead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        from.findViewById(button).performClick();
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = started(from);
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The ACTION_SEND that the share stand-in hands to the chooser after a tap on a row. */
    private static Intent send(ShareActivity share, int row, String title) {
        share.findViewById(row).performClick();
        Intent chooser = started(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser must carry the row's label as its title, e.g. "微信" for the wechat row.
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The picture goes through the app's FileProvider, readable by the app that takes it. */
    private void assertSendsPicture(Intent send) throws Exception {
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream in = app.getContentResolver().openInputStream(stream)) {
            // read() returns -1 on an empty stream, so at least one byte must come back through
            // the content resolver.
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void shareMonth() throws Exception {
        CalendarActivity cal = calendar(false, false);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "baby");
        // A folder that does not exist yet counts as 0 files; sharing the month must add exactly
        // one.
        int before = saved.exists() ? saved.list().length : 0;
        Intent intent = share(cal, R.id.share_img);
        assertEquals("yueli", intent.getStringExtra("type"));
        assertEquals(before + 1, saved.list().length);
        ShareActivity share = launch(ShareActivity.class, intent);
        assertEquals("小明(明明)", ((TextView) share.findViewById(R.id.name2)).getText().toString());
        // the days since birth, as the calendar shows them ("出生N天 共0张照片")
        String days = ((TextView) share.findViewById(R.id.month)).getText().toString();
        TextView record = cal.findViewById(R.id.baby_record);
        // The calendar's record line is filled asynchronously. Once it ends with the photo count,
        // the share page's text plus " 共0张照片" must equal it. The count is 0 because
        // calendar(false, false) adds no photo.
        waitFor(() -> record.getText().toString().endsWith("张照片"));
        assertEquals(record.getText().toString(), days + " 共0张照片");
        // At least four digits, i.e. 1000 days or more since the birth date set in calendar().
        assertTrue(days, days.matches("出生\\d{4,}天"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.img)).getDrawable()).getBitmap();
        assertTrue(shown.getWidth() > 0 && shown.getHeight() > 0);
        assertSendsPicture(send(share, R.id.wechat_linear, "微信"));
        assertSendsPicture(send(share, R.id.wechat_friend_linear, "朋友圈"));
        assertSendsPicture(send(share, R.id.wechat_collect_linear, "微信收藏"));
    }

    @Test
    public void sharePhoto() throws Exception {
        SingleImageActivity viewer = viewer(calendar(false, true));
        Intent intent = share(viewer, R.id.share_bt);
        assertEquals("img", intent.getStringExtra("type"));
        // Without VIP, the img extra is the empty string and the picture still goes out as a
        // stream.
        assertEquals("", intent.getStringExtra("img"));
        ShareActivity share = launch(ShareActivity.class, intent);
        assertSendsPicture(send(share, R.id.wechat_friend_linear, "朋友圈"));
    }

    @Test
    public void vipSharesPictureAddress() throws Exception {
        SingleImageActivity viewer = viewer(calendar(true, true));
        Intent intent = share(viewer, R.id.share_bt);
        String address = intent.getStringExtra("img");
        // photoCell stored imgUrl when viewer() found the cell, so the VIP share must carry the
        // server address of that same photo.
        assertEquals(NetInter.SERVER + imgUrl, address);
        ShareActivity share = launch(ShareActivity.class, intent);
        Intent send = send(share, R.id.wechat_linear, "微信");
        assertEquals("text/plain", send.getType());
        assertEquals(address, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void refusedPermissionToasts() throws Exception {
        CalendarActivity cal = calendar(false, true);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cal.findViewById(R.id.share_img).performClick();
        waitForToast("授权失败");
        assertNoShare(cal);
        SingleImageActivity viewer = viewer(cal);
        // Clears the calendar's toast so the next wait can only be met by the viewer's own toast.
        ShadowToast.reset();
        viewer.findViewById(R.id.share_bt).performClick();
        waitForToast("授权失败");
        assertNoShare(viewer);
    }

    private static void assertNoShare(Activity from) {
        // Reads started intents until started gives null. Intents with no component pass; any
        // explicit one fails the test.
        for (Intent i; (i = started(from)) != null; ) {
            assertNull(i.getComponent());
        }
    }

    /** The calendar cell whose day holds a photo, or null while none is shown. */
    private View photoCell(View v) {
        // A RecyclerView backed by BaseQuickAdapter is searched through its data and not descended
        // into. Any other view group is searched recursively, depth-first.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof BaseQuickAdapter) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) {
                // getChildAdapterPosition maps a visible child to its row in the adapter's data,
                // since the visible children need not start at row 0.
                Object b = ((BaseQuickAdapter) rv.getAdapter()).getData().get(rv.getChildAdapterPosition(rv.getChildAt(i)));
                if (b instanceof BCalendarBean && ((BCalendarBean) b).getBabyImgBean() != null) {
                    imgUrl = ((BCalendarBean) b).getBabyImgBean().getImgUrl();
                    return rv.getChildAt(i);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = photoCell(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }
}

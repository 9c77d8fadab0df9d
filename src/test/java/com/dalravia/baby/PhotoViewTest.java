/*
 * Tests the photo viewer reached from a calendar day, the ad pages placed among the photos,
 * editing a photo, and searching photos. babyWithPhotos sets up the server data for each test: a
 * baby born last year and n photos dated on this month's first days. viewer then opens
 * CalendarActivity with the extras the baby list would send, finds the wanted day's cell and
 * launches the SingleImageActivity that the cell starts. The edit and search tests enter text
 * through type(), which inserts one character at a time so input filters see each keystroke.
 * settle and waitFor keep reads from running before the server's replies have been handled.
 */
package com.dalravia.baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalravia.baby.activity.AdvertiseDetailActivity;
import com.dalravia.baby.activity.CalendarActivity;
import com.dalravia.baby.activity.EditSingleImgActivity;
import com.dalravia.baby.activity.SearchActivity;
import com.dalravia.baby.activity.SingleImageActivity;
import com.dalravia.baby.adapter.MyViewPagerAdapter;
import com.dalravia.baby.dao.BabyDao;
import com.dalravia.baby.dao.PhotoDao;
import com.dalravia.baby.entity.BCalendarBean;
import com.dalravia.baby.entity.BabyImgBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.baby.util.CalendarUtil;
import com.dalravia.baby.widget.BCalendarView;
import com.dalravia.net.OkHttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo viewer with its ads, editing a photo, searching photos. */
public class PhotoViewTest extends AppTest {
    /**
     * Filled by babyWithPhotos and used when opening the calendar and the search.
     */
    private String babyId, rolesId, userId;
    private File jpg;

    /** Signs in, adds a baby born last year and a photo (titled "标题d", text "第d天") on each of the month's first n days. */
    private void babyWithPhotos(int n) throws Exception {
        userId = signIn("13800138000", "1");
        jpg = File.createTempFile("photo", ".jpg");
        // A new BufferedImage is all zeros, so this is a black 40×30 JPEG, shared by the baby and
        // every photo.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        Recorder r = new Recorder();
        BabyDao babies = new BabyDao(RuntimeEnvironment.getApplication(), r);
        // Born on 1 January of last year, so every day of this month falls after the birthday.
        babies.addBaby(null, "小明", "明明", "1", (CalendarUtil.getCurrentDate()[0] - 1) + "-01-01", null, jpg);
        waitFor(() -> r.codes.contains(15));
        babyId = babies.getBaby().getId();
        rolesId = babies.getUserRole().getId();
        PhotoDao photos = new PhotoDao(RuntimeEnvironment.getApplication(), r);
        int[] now = CalendarUtil.getCurrentDate();
        for (int d = 1; d <= n; d++) {
            photos.AddPhoto("", "第" + d + "天", "标题" + d, jpg, rolesId, babyId, now[0] + "-" + now[1] + "-" + d);
            // k is a final copy of d for the lambda; the wait is for the baby's code plus d photo
            // codes, e.g. 1 + 3 = 4 after the third photo.
            int k = d;
            waitFor(() -> r.codes.size() == 1 + k);
        }
    }

    /** Opens the baby's calendar as the baby list does, taps the given day of this month and opens the viewer it starts. */
    private SingleImageActivity viewer(int day, boolean vip) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
                .putExtra("babyId", babyId).putExtra("userRolesId", rolesId)
                .putExtra("birthday", (CalendarUtil.getCurrentDate()[0] - 1) + "-01-01")
                .putExtra("localName", "小明").putExtra("nickName", "明明");
        // The VIP flag is set on the server before launch; the wait below also checks that the
        // activity picked it up.
        server.setVip(userId, vip);
        CalendarActivity cal = launch(CalendarActivity.class, in);
        ViewPager months = cal.findViewById(R.id.view_pager);
        BCalendarView calendar = cal.findViewById(R.id.calenda);
        // A one-slot array, because the lambda cannot assign a local variable.
        View[] cell = new View[1];
        waitFor(() -> {
            RecyclerView grid = calendar.getCurrentScreenView(months.getCurrentItem());
            List<?> cells = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
            for (int i = 0; i < cells.size(); i++) {
                BCalendarBean b = (BCalendarBean) cells.get(i);
                // Only type 1 cells whose day matches and that carry a photo are taken.
                if (b.getType() == 1 && b.getSolar()[2] == day && b.getBabyImgBean() != null) {
                    cell[0] = grid.findViewHolderForAdapterPosition(i).itemView;
                }
            }
            return cell[0] != null && (vip ? "1" : "0").equals(AppUtil.getVip(cal));
        });
        cell[0].performClick();
        return launch(SingleImageActivity.class, started(cal));
    }

    private static View page(Activity viewer, int i) {
        ViewPager pages = viewer.findViewById(R.id.viewPager);
        // Jumping without smooth scroll and then idling the looper lets the page be built before
        // its view is read.
        pages.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((MyViewPagerAdapter) pages.getAdapter()).getItemViews().get(i);
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.baby_first_tv)).getText().toString();
    }

    /** Types at the cursor, one character at a time, as the keyboard does. */
    private static void type(EditText et, String text) {
        // The caret goes to the end so each character is appended in order.
        et.setSelection(et.length());
        for (char c : text.toCharArray()) {
            et.getText().insert(et.getSelectionStart(), String.valueOf(c));
        }
    }

    /** Waits until no call to the server is running and its reply has been handled. */
    private void settle() {
        // No running call is not enough on its own: handling the reply may still be queued on the
        // main looper, which idle then runs.
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewerFromCalendarDayWithAds() throws Exception {
        babyWithPhotos(12);
        SingleImageActivity viewer = viewer(7, false);
        ViewPager pages = viewer.findViewById(R.id.viewPager);
        // Twelve photos plus two ads make 14 pages. With ads at index 1 and 12, day 1 is at 0,
        // days 2 to 11 at 2 to 11 and day 12 at 13, so day 7 is at 7.
        waitFor(() -> pages.getAdapter().getCount() == 14);
        assertEquals(7, pages.getCurrentItem());
        ImageView photo = viewer.findViewById(R.id.photo_bit);
        Object placeholder = viewer.getDrawable(R.drawable.pic_bg).getConstantState();
        // Comparing constant states detects when the loaded photo has replaced the pic_bg
        // placeholder.
        waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getConstantState() != placeholder);
        for (int i = 0; i < 14; i++) {
            String t = title(page(viewer, i));
            // Ad pages are at index 1 and 12; on those the edit and share buttons must be hidden.
            boolean ad = i == 1 || i == 12;
            assertEquals(t, ad, t.equals("照片书") || t.equals("成长相册"));
            assertEquals(ad ? View.GONE : View.VISIBLE, viewer.findViewById(R.id.baby_edit_bt).getVisibility());
            assertEquals(ad ? View.GONE : View.VISIBLE, viewer.findViewById(R.id.share_bt).getVisibility());
        }
        assertEquals("标题7", title(page(viewer, 7)));
        viewer.findViewById(R.id.baby_edit_bt).performClick();
        assertEquals("标题7", started(viewer).getStringExtra("first"));
        page(viewer, 12).findViewById(R.id.baby_first_img).performClick();
        Intent ad = started(viewer);
        assertEquals(AdvertiseDetailActivity.class.getName(), ad.getComponent().getClassName());
        // The ad page opens one of two ad pages under the server address.
        assertTrue(ad.getStringExtra("url"), ad.getStringExtra("url").matches(NetInter.SERVER + "page/ad[12].html"));
    }

    @Test
    public void vipViewerHasNoAds() throws Exception {
        babyWithPhotos(12);
        SingleImageActivity viewer = viewer(7, true);
        settle();
        ViewPager pages = viewer.findViewById(R.id.viewPager);
        assertEquals(12, pages.getAdapter().getCount());
        // Without ads nothing comes before day 7, so it sits at index 6.
        assertEquals("标题7", title(page(viewer, 6)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editPhotoFromViewer() throws Exception {
        babyWithPhotos(6);
        SingleImageActivity viewer = viewer(6, false);
        ViewPager pages = viewer.findViewById(R.id.viewPager);
        // Six photos plus one ad page.
        waitFor(() -> pages.getAdapter().getCount() == 7);
        viewer.findViewById(R.id.baby_edit_bt).performClick();
        Intent edit = started(viewer);
        EditSingleImgActivity editor = launch(EditSingleImgActivity.class, edit);
        EditText first = editor.findViewById(R.id.baby_first_tv), des = editor.findViewById(R.id.baby_first_des);
        assertEquals("标题6", first.getText().toString());
        assertEquals("第6天", des.getText().toString());
        type(first, "改");
        type(des, "，笑了");
        // a red picture in place of the black one
        File red = File.createTempFile("red", ".jpg");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.RED);
        g.fillRect(0, 0, 40, 30);
        ImageIO.write(image, "jpg", red);
        // A place stored in the picture's EXIF, which the saved photo is expected to take over as
        // its address.
        ExifInterface exif = new ExifInterface(red.getPath()); // the place it was taken
        exif.setAttribute(ExifInterface.TAG_GPS_AREA_INFORMATION, "West Lake");
        exif.saveAttributes();
        pickFromGallery(editor, red);
        editor.findViewById(R.id.floating_finish).performClick();
        waitFor(editor::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The editor returns result code 2 with the saved BabyImgBean as "data".
        assertEquals(2, shadowOf(editor).getResultCode());
        assertEquals("West Lake", ((BabyImgBean) shadowOf(editor).getResultIntent().getSerializableExtra("data")).getAddress());
        // The editor's result is handed to the viewer by hand, as the system would on return.
        shadowOf(viewer).receiveResult(edit, 2, shadowOf(editor).getResultIntent());
        View current = ((MyViewPagerAdapter) pages.getAdapter()).getItemViews().get(pages.getCurrentItem());
        assertEquals("标题6改", title(current));
        assertEquals("第6天，笑了", ((TextView) current.findViewById(R.id.baby_first_des)).getText().toString());
        viewer.findViewById(R.id.baby_edit_bt).performClick();
        // The next edit intent carries a new url, so the viewer now points at the uploaded
        // picture.
        assertNotEquals(edit.getStringExtra("url"), started(viewer).getStringExtra("url"));
        // The picture that a share captures is the edited one.
        ImageView photo = viewer.findViewById(R.id.photo_bit);
        // JPEG only approximates pure red, so a red channel above 200 counts as the new picture.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && Color.red(((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(5, 5)) > 200);
        // A typed place stays when the picked picture has none.
        editor = launch(EditSingleImgActivity.class, edit);
        EditText address = editor.findViewById(R.id.address);
        address.setText("厦门曾厝垵");
        // The black jpg has no EXIF place, so the typed address must survive the pick.
        pickFromGallery(editor, jpg);
        assertEquals("厦门曾厝垵", address.getText().toString());
        editor.findViewById(R.id.floating_finish).performClick();
        waitFor(editor::isFinishing);
        assertEquals("厦门曾厝垵", ((BabyImgBean) shadowOf(editor).getResultIntent().getSerializableExtra("data")).getAddress());
    }

    /** Chooses 从相册选择 in the editor's picture sheet and hands back the given file as the pick. */
    private static void pickFromGallery(EditSingleImgActivity editor, File picture) {
        editor.findViewById(R.id.baby_first_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        Intent pick = started(editor);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked picture comes back as a file Uri with RESULT_OK.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void editLimits() {
        EditSingleImgActivity editor = launch(EditSingleImgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditSingleImgActivity.class).putExtra("first", "标题"));
        // Pairs of field id and maximum length.
        int[][] limits = {{R.id.baby_first_tv, 20}, {R.id.address, 20}, {R.id.baby_first_des, 60}};
        // Six runs of the ten numerals plus two more: 62 characters, more than every limit.
        String words = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二";
        for (int[] l : limits) {
            EditText et = editor.findViewById(l[0]);
            type(et, words);
            assertEquals(l[1], et.length());
            // Typing past the limit shows a toast that names the limit, e.g. "字数最大限制20字".
            assertEquals("字数最大限制" + l[1] + "字", ShadowToast.getTextOfLatestToast());
            et.setText("");
            // 8 × 62 = 496 characters in one insert; the field keeps only the first 20 or 60.
            et.getText().insert(0, String.join("", java.util.Collections.nCopies(8, words))); // a long paste
            assertEquals(words.substring(0, l[1]), et.getText().toString());
        }
    }

    private SearchActivity search() throws Exception {
        babyWithPhotos(12);
        return launch(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("babyId", babyId).putExtra("userRolesId", rolesId));
    }

    private static List<?> rows(SearchActivity s) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) s.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    @Test
    public void searchPhotos() throws Exception {
        SearchActivity s = search();
        // All twelve photos show before any query.
        waitFor(() -> rows(s).size() == 12);
        EditText et = s.findViewById(R.id.search_et);
        type(et, "第1");
        s.findViewById(R.id.search_img).performClick();
        // "第1" matches 第1天, 第10天, 第11天 and 第12天, so four rows.
        waitFor(() -> rows(s).size() == 4);
        et.setText("第2天");
        // The keyboard's search action runs the same search as the icon.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only 第2天 contains "第2天"; 第12天 does not.
        waitFor(() -> rows(s).size() == 1);
    }

    @Test
    public void emptyTextAndEmptyResult() throws Exception {
        SearchActivity s = search();
        waitFor(() -> rows(s).size() == 12);
        s.findViewById(R.id.search_img).performClick();
        assertEquals("请输入搜索的内容", ShadowToast.getTextOfLatestToast());
        settle();
        // An empty query only shows the toast, and the list keeps its twelve rows.
        assertEquals(12, rows(s).size());
        EditText et = s.findViewById(R.id.search_et);
        type(et, "生日");
        View clear = s.findViewById(R.id.search_close);
        assertEquals(View.VISIBLE, clear.getVisibility());
        s.findViewById(R.id.search_img).performClick();
        RecyclerView list = s.findViewById(R.id.recyclerView);
        // With no match the data is empty and the list shows a single child, the "没有照片" view.
        waitFor(() -> rows(s).isEmpty() && list.getChildCount() == 1);
        assertEquals("没有照片", ((TextView) list.getChildAt(0)).getText().toString());
        clear.performClick();
        assertEquals("", et.getText().toString());
        // Clearing empties the field and hides the clear button again.
        assertEquals(View.GONE, clear.getVisibility());
    }
}

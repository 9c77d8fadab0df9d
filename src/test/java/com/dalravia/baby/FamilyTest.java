/*
 * Drives the baby's family screen end to end. It signs in and creates a baby with two extra
 * members given by phone and role id, then opens FamilyActivity the way the Settings row does. In
 * that list it toggles a master switch, deletes a row and adds a member through AddFamilyActivity.
 * After each change it compares what the RecyclerView draws (rows) with what a separate fetch from
 * the server returns (onServer), so both the screen and the stored state are checked. All steps
 * share one baby and one list, so each expected string builds on the one before and the order
 * matters.
 */
package com.dalravia.baby;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalravia.baby.activity.AddFamilyActivity;
import com.dalravia.baby.activity.FamilyActivity;
import com.dalravia.baby.activity.SettingActivity;
import com.dalravia.baby.dao.BabyDao;
import com.dalravia.baby.dao.FamilyDao;
import com.dalravia.baby.entity.BabyFamilyBean;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A baby's family from Settings: list, set master, delete, add by phone and role. */
public class FamilyTest extends AppTest {

    /** The rows as shown: role and master switch ("爸爸 1,妈妈 0"). */
    private static String rows(RecyclerView list) {
        // Only attached children are read, so a row scrolled off screen would be missing; three
        // rows with only the first checked give "爸爸 1,妈妈 0,爷爷 0".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            b.append(i > 0 ? "," : "").append(((TextView) row.findViewById(R.id.roles_tv)).getText())
                    .append(((SwitchButton) row.findViewById(R.id.switch_button)).isChecked() ? " 1" : " 0");
        }
        return b.toString();
    }

    /** The members as the server holds them, fetched as FamilyActivity does. */
    private String onServer(String babyId) {
        // A separate Recorder and dao, so this fetch's codes never mix with those of the activity
        // under test.
        Recorder r = new Recorder();
        FamilyDao dao = new FamilyDao(RuntimeEnvironment.getApplication(), r);
        dao.findFamilyByBaby(babyId);
        // The dao fills getDatas in the background; waiting for code 67 in the recorder keeps the
        // loop below from reading the list before the reply has been handled.
        waitFor(() -> r.codes.contains(67));
        StringBuilder b = new StringBuilder();
        for (BabyFamilyBean m : dao.getDatas()) {
            // Same "role flag" format as rows, so the two strings can be compared directly.
            b.append(b.length() > 0 ? "," : "").append(m.getRoles().getRoleName()).append(" ").append(m.getIsMaster());
        }
        return b.toString();
    }

    @Test
    public void familyIsListedSetDeletedAndAddedTo() {
        signIn("13800000001", "1");
        Recorder r = new Recorder();
        BabyDao babies = new BabyDao(RuntimeEnvironment.getApplication(), r);
        // Two members are sent, both with master 0; the list then expects three rows, the first
        // already master, as the wait below shows.
        babies.addBaby(null, "小明", "明明", "1", "2020-1-1", "[{\"phone\":\"13800000002\",\"rolesId\":\"2\",\"master\":0},"
                + "{\"phone\":\"13800000003\",\"rolesId\":\"3\",\"master\":0}]", null);
        waitFor(() -> r.codes.contains(15));
        SettingActivity s = launch(SettingActivity.class, new Intent().putExtra("babyId", babies.getBaby().getId())
                .putExtra("userRolesId", babies.getUserRole().getId()));
        s.findViewById(R.id.linear_family).performClick();
        // started(s) is the intent the click on linear_family produced, so FamilyActivity gets
        // exactly the extras SettingActivity put in it; setup carries it through create, start and
        // resume.
        ActivityController<FamilyActivity> family = Robolectric.buildActivity(FamilyActivity.class, started(s)).setup();
        RecyclerView list = family.get().findViewById(R.id.family_recycler_view);
        waitFor(() -> rows(list).equals("爸爸 1,妈妈 0,爷爷 0"));

        // A tap on 爷爷's switch makes him a master too.
        ((SwitchButton) list.getChildAt(2).findViewById(R.id.switch_button)).toggle();
        // Advancing the main looper by a second runs posted and delayed work, so the toast and
        // redraw can happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForToast("设置成功");
        assertEquals("爸爸 1,妈妈 0,爷爷 1", onServer(babies.getBaby().getId()));
        // Deleting 妈妈 redraws 爷爷 on her row; nobody else's master state changes.
        ShadowToast.reset();
        list.getChildAt(1).findViewById(R.id.del).performClick();
        waitForToast("删除成功");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows(list).equals("爸爸 1,爷爷 1"));
        assertEquals("爸爸 1,爷爷 1", onServer(babies.getBaby().getId()));
        // Exactly one toast since the reset: redrawing 爷爷 on the deleted row must not fire a
        // second 设置成功 from his switch.
        assertEquals(1, ShadowToast.shownToastCount());

        family.get().findViewById(R.id.add_family).performClick();
        Intent add = started(family.get());
        assertEquals(babies.getBaby().getId(), add.getStringExtra("babyId"));
        AddFamilyActivity a = launch(AddFamilyActivity.class, add);
        Spinner role = a.findViewById(R.id.role_spinner);
        // The spinner is filled once the roles arrive; seven entries are expected.
        waitFor(() -> role.getAdapter() != null && role.getAdapter().getCount() == 7);
        EditText phone = a.findViewById(R.id.phone_et);
        // Ten digits, one short of the eleven in the valid numbers used here, so the add is
        // refused.
        phone.setText("1380000000");
        a.findViewById(R.id.add_tv).performClick();
        waitForToast("手机号格式不正确");
        phone.setText("13800000004");
        // Position 3 is the role that shows up as 奶奶 in the final list.
        role.setSelection(3);
        a.findViewById(R.id.add_tv).performClick();
        waitForToast("添加成功");
        assertTrue(a.isFinishing());
        // Back on the list, the server's rows: 爷爷 kept his master flag, 奶奶 came in.
        family.pause().resume();
        waitFor(() -> rows(list).equals("爸爸 1,爷爷 1,奶奶 0"));
    }
}

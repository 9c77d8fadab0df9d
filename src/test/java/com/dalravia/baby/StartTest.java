/*
 * Launches WelcomeActivity with the launcher's MAIN intent and checks where it goes. A first
 * launch leads to the guide. Later launches lead to the login screen, or to the baby list for a
 * signed-in user whom the server has not locked. laterLaunch sets the "first" flag to false before
 * launching, so the activity takes the later-launch path.
 */
package com.dalravia.baby;

import android.content.Context;
import android.content.Intent;

import com.dalravia.baby.activity.BabyListActivity;
import com.dalravia.baby.activity.GuideActivity;
import com.dalravia.baby.activity.LoginActivity;
import com.dalravia.baby.activity.WelcomeActivity;
import com.dalravia.baby.util.AppUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The start, WelcomeActivity launched as Android launches the manifest's launcher. */
public class StartTest extends AppTest {

    @Test
    public void firstLaunchLeadsToGuide() {
        WelcomeActivity welcome = launch(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Nothing has started after advance(2), but something has after one more advance(1), which
        // places the switch between those two points.
        advance(2);
        assertNull(started(welcome));
        advance(1);
        Intent next = started(welcome);
        System.out.println("Reached: " + next.getComponent().getShortClassName());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A later launch: the screen that WelcomeActivity opens after its 3 s. */
    private Intent laterLaunch() {
        // commit writes synchronously, so WelcomeActivity already sees the flag when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("flag", Context.MODE_PRIVATE)
                .edit().putBoolean("first", false).commit();
        WelcomeActivity welcome = launch(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        advance(3);
        waitFor(welcome::isFinishing);
        return started(welcome);
    }

    @Test
    public void laterLaunchSignedOutLeadsToLogin() {
        assertEquals(LoginActivity.class.getName(), laterLaunch().getComponent().getClassName());
    }

    @Test
    public void laterLaunchSignedInPassesLockCheckToBabyList() {
        signIn("13800000001", "1");
        assertEquals(BabyListActivity.class.getName(), laterLaunch().getComponent().getClassName());
        assertEquals("13800000001", AppUtil.getPhone(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void lockedUserIsSignedOutToLogin() {
        signIn("13800000002", "2");
        // Locking after sign-in makes the start-up check send the user to login and clear the
        // stored user id.
        server.lock("13800000002");
        assertEquals(LoginActivity.class.getName(), laterLaunch().getComponent().getClassName());
        assertEquals("", AppUtil.getUserId(RuntimeEnvironment.getApplication()));
    }
}

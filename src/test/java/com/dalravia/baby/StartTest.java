package com.dalravia.baby;

import android.content.Intent;

import com.dalravia.baby.activity.GuideActivity;
import com.dalravia.baby.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J1: the start, WelcomeActivity launched as Android launches the manifest's launcher. */
public class StartTest extends AppTest {

    @Test
    public void firstLaunchLeadsToGuide() {
        WelcomeActivity welcome = launch(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        advance(2);
        assertNull(started(welcome));
        advance(1);
        Intent next = started(welcome);
        System.out.println("Reached: " + next.getComponent().getShortClassName());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}

package com.dalravia.baby;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.dalravia.baby.dao.PayDao;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.net.INetResult;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a server stand-in of their own on a free port, the app's server setting
 * pointed at it, and a test clock for the app's timers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected final TestScheduler clock = new TestScheduler();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        NetInter.SERVER = "http://127.0.0.1:" + server.port() + "/";
        PayDao.GATEWAY = NetInter.SERVER + "gateway/?format=json";
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** Runs the main looper until the condition holds, as replies arrive from the stand-in. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void advance(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, or null. */
    protected static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts an activity of the intent as Android does: created, started, resumed, visible. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** Signs a user in through the server stand-in and keeps the state as CodeActivity does. */
    protected String signIn(String phone, String roleId) {
        Recorder r = new Recorder();
        com.dalravia.baby.dao.LoginDao dao = new com.dalravia.baby.dao.LoginDao(RuntimeEnvironment.getApplication(), r);
        dao.sendCode(phone);
        waitFor(() -> r.codes.contains(11));
        dao.userLogin(phone, server.lastCode(phone), roleId);
        waitFor(() -> r.codes.contains(12));
        android.content.Context c = RuntimeEnvironment.getApplication();
        AppUtil.setUserId(c, dao.getUserBean().getId());
        AppUtil.setRoleId(c, roleId);
        AppUtil.setPhone(c, phone);
        AppUtil.setVip(c, dao.getUserBean().getIsVip());
        return dao.getUserBean().getId();
    }

    /** Records the outcomes that a DAO reports. */
    public static class Recorder implements INetResult {
        public final List<Integer> codes = new ArrayList<>();
        public final List<String> messages = new ArrayList<>();

        @Override
        public void onNoConnet() {
            messages.add("no network");
        }

        @Override
        public void onRequestSuccess(int reqCode) {
            codes.add(reqCode);
        }

        @Override
        public void onRequestFailed(int reqCode, String msg) {
            messages.add(msg);
        }

        @Override
        public void onRequestError(int reqCode, String k, String msg) {
            messages.add(k + ":" + msg);
        }
    }
}

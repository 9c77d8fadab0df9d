/*
 * Shows a splash screen and after three seconds sends the user on. The first launch goes to the
 * guide and stores a flag so the guide is skipped later. After that, a user who is not logged in
 * goes to login; a logged-in user's phone is sent to the server, and the reply decides between
 * login and the baby list. The timer is disposed in onDestroy.
 */
package com.dalravia.baby.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.LoginDao;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends BaseActivity {
    private LoginDao loginDao;
    private Disposable timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        loginDao = new LoginDao(this, this);

        // observeOn makes the callback run on the main thread, where screens can be started.
        timer = Flowable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        skipToNavigationOrMain();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Left before the 3 seconds are up, the screen starts nothing.
        timer.dispose();
        super.onDestroy();
    }

    @Override
    public void onRequestSuccess(int responseCode) {
        super.onRequestSuccess(responseCode);
        switch (NetInter.indexCurrent(responseCode)) {
            case NETINTER66:
                // Code 111 logs the user out and sends them to login; any other code opens the
                // baby list.
                if (loginDao.getMsgCode() == 111) {
                    AppUtil.exitLogin(this);
                    transUi(LoginActivity.class, null);
                } else {
                    transUi(BabyListActivity.class, null);
                }
                // Finishing removes the splash, so back does not return to it.
                finish();
                break;
        }
    }


    /**
     * 判断引导页是否已显示过
     */
    public void skipToNavigationOrMain() {
        SharedPreferences sharedPreferences = getSharedPreferences("flag", MODE_PRIVATE);
        // The default of true makes a fresh install count as a first launch.
        if (sharedPreferences.getBoolean("first", true)) {
            transUi(GuideActivity.class, null);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("first", false);
            editor.apply();
            finish();
        } else {
            // When logged in, this screen stays open until the lock check reply arrives.
            if (!AppUtil.checkLogin(this, false)) {
                transUi(LoginActivity.class, null);
                finish();
            } else
                loginDao.isNotLock(AppUtil.getPhone(this));

        }
    }
}

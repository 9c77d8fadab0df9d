/*
 * Shows three guide images in a ViewPager, and tapping the last one decides where the app goes
 * next. A user who is not logged in is sent to LoginActivity. Otherwise LoginDao checks the
 * account by phone number, and the reply in onRequestSuccess either logs out and opens login when
 * the code is 111, or opens BabyListActivity. In every case this screen finishes.
 */
package com.dalravia.baby.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.LoginDao;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {


    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    private GuideViewPager adapter;
    /**
     * Drawable ids of the pages in order. The pager's page count and images both come from this
     * list.
     */
    private List<Integer> datas;
    private LoginDao loginDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.inject(this);
        datas = new ArrayList<>();
        loginDao = new LoginDao(this, this);
        datas.add(R.drawable.guide1);
        datas.add(R.drawable.guide2);
        datas.add(R.drawable.guide3);
        adapter = new GuideViewPager();
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        switch (NetInter.indexCurrent(requestCode)) {
            case NETINTER66:
                //是否锁定
                if (loginDao.getMsgCode() == 111) {
                    // Code 111 is the locked case, so the stored login is cleared before the login
                    // screen opens.
                    AppUtil.exitLogin(this);
                    transUi(LoginActivity.class, null);
                } else {
                    transUi(BabyListActivity.class, null);
                }
                finish();
                break;
        }
    }

    private class GuideViewPager extends PagerAdapter {


        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with a null parent, then added to the container below and returned as the
            // page object that isViewFromObject compares against.
            View view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_layout, null);
            ImageView bgImage = view.findViewById(R.id.bg);
            // Only the third and last page gets a tap handler; the earlier pages are just swiped
            // past.
            if (position == 2) {
                bgImage.setOnClickListener((View view1) -> {
                    if (!AppUtil.checkLogin(container.getContext(), false)) {
                        //登录
                        transUi(LoginActivity.class, null);
                        finish();
                    } else {
                        //是否锁定
                        loginDao.isNotLock(AppUtil.getPhone(container.getContext()));
                    }
                });
            }
            bgImage.setImageResource(datas.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

    }
}

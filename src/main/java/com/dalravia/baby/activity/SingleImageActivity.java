/*
 * Shows one baby's photos in a pager and lets the user edit or share the photo in view. onCreate
 * takes the photo list and the starting photo's time from the intent, finds that photo, opens the
 * pager on it and asks the server for ads. When the ads reply arrives, onRequestSuccess may splice
 * ad items into the same list and rebuild the pager. The edit button opens an editor whose result
 * replaces the current item. The share button asks for storage permission, then shares either the
 * image link or a bitmap drawn from the container layout, depending on the VIP flag.
 */
package com.dalravia.baby.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.permissions.RxPermissions;
import com.dalravia.baby.R;
import com.dalravia.baby.adapter.MyViewPagerAdapter;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.AdvertiseDao;
import com.dalravia.baby.entity.AdvertiseBean;
import com.dalravia.baby.entity.BabyImgBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.baby.util.ShareUtil;
import com.dalravia.liabary.util.UiUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * View fields are bound by the injector before onCreate uses them.
 */
public class SingleImageActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.share_bt)
    FloatingActionButton shareBt;
    @InjectView(R.id.baby_edit_bt)
    FloatingActionButton babyEditBt;
    @InjectView(R.id.main)
    RelativeLayout main;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.photo_bit)
    ImageView photoBit;
    @InjectView(R.id.codeimg)
    ImageView codeimg;
    @InjectView(R.id.container)
    RelativeLayout container;
    /**
     * Photo list from the intent, shared with the adapter and grown with ad items in
     * onRequestSuccess.
     */
    private List<BabyImgBean> datas;
    private String time;
    /**
     * Index of the photo whose create time matches the intent's time; stays -1 until the search in
     * onCreate sets it.
     */
    private int pos = -1;
    private String pictureNum;
    private MyViewPagerAdapter adapter;
    /**
     * Page last selected; onActivityResult replaces the item at this index.
     */
    private int currentPostion;
    private RelativeLayout share_qq;
    private RelativeLayout share_kj;
    private RelativeLayout share_pyq;
    private RelativeLayout share_wchat;
    private RelativeLayout share_wb;
    private AdvertiseDao advertiseDao;
    private List<AdvertiseBean> advertiseBeanList;
    /**
     * Whole days from the baby's birthday to now, used in the share text.
     */
    private long birthTime;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);
        ButterKnife.inject(this);
        // The ads reply is read back in onRequestSuccess under NETINTER76.
        advertiseDao = new AdvertiseDao(this, this);
        advertiseDao.getAdvertise();
        datas = (List<BabyImgBean>) getIntent().getSerializableExtra("data");

        pictureNum = getIntent().getStringExtra("pictureNum");
        time = getIntent().getStringExtra("time");
        adapter = new MyViewPagerAdapter(this, datas, pictureNum);
        viewPager.setAdapter(adapter);

        // The first item whose create time equals the passed time wins, so later duplicates are
        // never chosen.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getCreatetime().equals(time)) {
                pos = i;
                break;
            }
        }
        // The codeimg view shows only for VIP "0", the same value that lets ads be inserted.
        if (AppUtil.getVip(this).equals("0")) {
            codeimg.setVisibility(View.VISIBLE);
        } else {
            codeimg.setVisibility(View.GONE);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPostion = position;
                // Ad items built in onRequestSuccess have no create time, and TextUtils.isEmpty
                // treats null as empty, so edit and share are hidden on ad pages.
                if (TextUtils.isEmpty(datas.get(position).getCreatetime())) {
                    shareBt.setVisibility(View.GONE);
                    babyEditBt.setVisibility(View.GONE);
                } else {
                    shareBt.setVisibility(View.VISIBLE);
                    babyEditBt.setVisibility(View.VISIBLE);
                }
                // Keeps photoBit showing the selected page's image, with a placeholder until it
                // loads.
                Glide.with(SingleImageActivity.this).load(NetInter.SERVER + datas.get(currentPostion).getImgUrl()).apply(new RequestOptions().placeholder(R.drawable.pic_bg).centerCrop()).into(photoBit);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager may not call onPageSelected when the item does not change, for example when
        // pos is 0, so the first image is loaded directly below.
        viewPager.setCurrentItem(pos);
        currentPostion = pos;
        Glide.with(this).load(NetInter.SERVER + datas.get(currentPostion).getImgUrl()).apply(new RequestOptions().placeholder(R.drawable.pic_bg).centerCrop()).into(photoBit);

        try {
            Date date = new Date();
            // Integer division drops partial days; a birthday 2 days and 20 hours ago gives 2.
            birthTime = ((date.getTime() - dateFormat.parse(datas.get(viewPager.getCurrentItem()).getBaby().getBirthday()).getTime()) / 1000 / 60 / 60 / 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * The edit result comes back to onActivityResult under request code 200.
     */
    @OnClick({R.id.baby_edit_bt, R.id.share_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.baby_edit_bt:
                Bundle bundle = new Bundle();
                bundle.putString("url", datas.get(viewPager.getCurrentItem()).getImgUrl());
                bundle.putString("first", datas.get(viewPager.getCurrentItem()).getFirstThing());
                bundle.putString("des", datas.get(viewPager.getCurrentItem()).getDescribtion());
                bundle.putString("adds", datas.get(viewPager.getCurrentItem()).getAddress());
                bundle.putString("time", datas.get(viewPager.getCurrentItem()).getCreatetime());
                // Name is built as local name, then nickname in brackets.
                bundle.putString("babyname", datas.get(viewPager.getCurrentItem()).getBaby().getLocalName() + "(" + datas.get(viewPager.getCurrentItem()).getBaby().getNickName() + ")");
                bundle.putString("babyPicId", datas.get(viewPager.getCurrentItem()).getBabyPicId());
                // Text built from the item's day count and photo index.
                bundle.putString("birth", "出生" + datas.get(viewPager.getCurrentItem()).getDays() + "天 第" + datas.get(viewPager.getCurrentItem()).getPhotoIndex() + "张照片");
                Intent intent = new Intent(this, EditSingleImgActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
                break;
            case R.id.share_bt:
                // The callback receives true only when the storage permission was granted.
                new RxPermissions(SingleImageActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                    if (aBoolean) {
                        // A negative index means the adapter holds no view for the current page,
                        // so a toast shows and nothing is shared.
                        if (adapter.getItemViews().indexOfKey(currentPostion) < 0) {
                            UiUtil.showLongToast(getApplicationContext(), "获取截图失败");
                            return;
                        }
                        // Posting defers the share to a later pass on the main thread.
                        photoBit.post(() -> {
                            // VIP "1" shares the image URL with no bitmap; other values share a
                            // bitmap drawn from the container and an empty URL.
                            if (AppUtil.getVip(SingleImageActivity.this).equals("1")) {
                                ShareUtil.getInstance(getBaseContext()).showPop(datas.get(viewPager.getCurrentItem()).getBaby().getLocalName() + "(" + datas.get(viewPager.getCurrentItem()).getBaby().getNickName() + ")", "出生" + birthTime + "天 共", "img", null, NetInter.SERVER + datas.get(currentPostion).getImgUrl(), SingleImageActivity.this, main, () -> {
                                });

                            } else {
                                ShareUtil.getInstance(getBaseContext()).showPop(datas.get(viewPager.getCurrentItem()).getBaby().getLocalName() + "(" + datas.get(viewPager.getCurrentItem()).getBaby().getNickName() + ")", "出生" + birthTime + "天 共", "img", getScrollViewBitmap(container), "", SingleImageActivity.this, main, () -> {
                                });
                            }
                        });
                    } else {
                        UiUtil.showLongToast(SingleImageActivity.this, "授权失败");
                    }
                });

                break;
        }
    }

    @Override
    public void onRequestSuccess(int responseCode) {
        super.onRequestSuccess(responseCode);
        // Only the ads reply is handled here.
        switch (NetInter.indexCurrent(responseCode)) {
            case NETINTER76:
                advertiseBeanList = advertiseDao.getDatas();

                // Ads are inserted only for VIP "0" and only when at least one ad arrived. For
                // example, with 12 photos and current item 6, one ad goes in at 11 and one at 1.
                // That gives 14 items, and the photo that was at 6 moves to 7, where the pager
                // follows it.
                if (advertiseBeanList != null && !advertiseBeanList.isEmpty() && AppUtil.getVip(this).equals("0")) {
                    /*******************获取插入的array***********************/
                    int currentPosition = viewPager.getCurrentItem();
                    // Counted before any insert, so the ads added do not raise the bound.
                    int after = (datas.size() - currentPosition) / 5;
                    //获取之后的图片
                    for (int i = 0; i < after; i++) {
                        // Each slot draws an ad at random, so one ad can appear more than once.
                        int ii = new Random().nextInt(advertiseBeanList.size());
                        BabyImgBean bean = new BabyImgBean();
                        bean.setImgUrl(advertiseBeanList.get(ii).getImgUrl());
                        bean.setFirstThing(advertiseBeanList.get(ii).getTitle());
                        bean.setDescribtion(advertiseBeanList.get(ii).getContent());
                        // The ad's URL is kept in the bean's state field.
                        bean.setState(advertiseBeanList.get(ii).getUrl());
                        datas.add(currentPosition + (i + 1) * 5, bean);
                    }
                    //获取之前的图片
                    for (int i = 0; i < currentPosition / 5; i++) {
                        int ii = new Random().nextInt(advertiseBeanList.size());
                        BabyImgBean bean = new BabyImgBean();
                        bean.setImgUrl(advertiseBeanList.get(ii).getImgUrl());
                        bean.setFirstThing(advertiseBeanList.get(ii).getTitle());
                        bean.setDescribtion(advertiseBeanList.get(ii).getContent());
                        bean.setState(advertiseBeanList.get(ii).getUrl());
                        datas.add(currentPosition - (i + 1) * 5, bean);
                    }


                    /*******************获取插入的array***********************/
                    // The pages already built show the old order: build them again, on the
                    // starting photo where the ads before it have moved it.
                    adapter.setAllDatas(datas);
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(currentPosition + currentPosition / 5, false);
                }
                // Runs whether or not ads were inserted, so the adapter always holds the current
                // list.
                adapter.setAllDatas(datas);
                break;
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The qqzone case does nothing.
            case R.id.share_qqzone:

                break;
            case R.id.view_share_weixin:
                Bundle b = new Bundle();
                // The starId tells ShareActivity the share started from this screen.
                b.putString("starId", "single");
                transUi(ShareActivity.class, b);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor result with code 2 and data is applied.
        if (requestCode == 200 && resultCode == 2 && data != null) {
            BabyImgBean bean = (BabyImgBean) data.getSerializableExtra("data");
            // The list and the adapter's page are updated together, so swiping back shows the
            // edit.
            datas.set(currentPostion, bean);
            adapter.refreshPostionData(currentPostion, bean);
            Glide.with(this).load(NetInter.SERVER + bean.getImgUrl()).apply(new RequestOptions().placeholder(R.drawable.pic_bg).centerCrop()).into(photoBit);
        }
    }

    /**
     * Height is the sum of the children's measured heights and width is the view's current width;
     * if either is 0, as before layout or with no children, Bitmap.createBitmap throws
     * IllegalArgumentException.
     */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取ScrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Same capture as the ScrollView overload, for the container layout used when sharing.
     */
    public static Bitmap getScrollViewBitmap(RelativeLayout layout) {
        int h = 0;
        Bitmap bitmap;
        // 获取布局实际高度
        for (int i = 0; i < layout.getChildCount(); i++) {
            h += layout.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(layout.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap;
    }
}

/*
 * Shows one baby's photos on a month calendar and drives adding, viewing and sharing them. When
 * the calendar reports a new month, the page's day beans and index are kept in bCalendarBeans and
 * currentPostion and the photos for that date range are requested; onRequestSuccess then attaches
 * each returned photo to the day bean with the same date and refreshes that page. Clicking a day
 * with a photo opens the viewer, while clicking an empty past day, or the add button for today,
 * stores clickTime and opens an action sheet whose choice leads through the picture picker and
 * onActivityResult to EditBabyImgActivity. The same callback also handles the photo count and the
 * account and membership replies that show or hide the img overlay and enable contentRealtive.
 */
package com.dalravia.baby.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.qmuiteam.qmui.util.QMUIDrawableHelper;
import com.dalravia.baby.R;
import com.dalravia.baby.activity.EditBabyImgActivity;
import com.dalravia.baby.activity.SearchActivity;
import com.dalravia.baby.activity.SettingActivity;
import com.dalravia.baby.activity.SingleImageActivity;
import com.dalravia.baby.base.BaseFragment;
import com.dalravia.baby.dao.BabyImgDao;
import com.dalravia.baby.dao.VipDao;
import com.dalravia.baby.entity.BCalendarBean;
import com.dalravia.baby.entity.BabyImgBean;
import com.dalravia.baby.entity.UserBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.baby.util.CalendarUtil;
import com.dalravia.baby.util.PicUtil;
import com.dalravia.baby.util.SaveBitmapUtil;
import com.dalravia.baby.util.ShareUtil;
import com.dalravia.baby.widget.BCalendarView;
import com.dalravia.baby.widget.BuyDialog;
import com.dalravia.baby.widget.CostDialog;
import com.dalravia.liabary.action_sheet.ActionSheet;
import com.dalravia.liabary.action_sheet.ActionSheetListener;
import com.dalravia.liabary.util.UiUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;

/**
 * 日历碎片
 */
public class CalendarFragmentMain extends BaseFragment implements ActionSheetListener {
    @InjectView(R.id.time_tv)
    TextView timeTv;
    @InjectView(R.id.baby_name)
    TextView babyName;
    @InjectView(R.id.baby_record)
    TextView babyRecord;
    @InjectView(R.id.setttings_bt)
    ImageView setttingsBt;
    @InjectView(R.id.relative_top)
    RelativeLayout relativeTop;
    @InjectView(R.id.search_img)
    ImageView searchImg;
    @InjectView(R.id.add_img)
    ImageView addImg;
    @InjectView(R.id.share_img)
    ImageView shareImg;
    @InjectView(R.id.relative_bottom)
    RelativeLayout relativeBottom;
    @InjectView(R.id.main)
    RelativeLayout main;
    @InjectView(R.id.calenda)
    BCalendarView calenda;
    @InjectView(R.id.photo_bit)
    ImageView photoBit;
    @InjectView(R.id.code_img)
    ImageView codeImg;
    @InjectView(R.id.share_container)
    ScrollView shareContainer;
    @InjectView(R.id.back_img)
    ImageView backImg;
    @InjectView(R.id.time_tv2)
    TextView timeTv2;
    @InjectView(R.id.name2)
    TextView name2;
    @InjectView(R.id.month)
    TextView month;
    @InjectView(R.id.img)
    ImageView img;
    @InjectView(R.id.content_realtive)
    RelativeLayout contentRealtive;
    @InjectView(R.id.relative)
    RelativeLayout relative;
    private View view;
    private String babyId;
    private String userRolesId;
    private String birthday;
    private BabyImgDao babyImgDao;
    private String localName;
    private String nickName;
    /**
     * Parses both birthday and dates built from day beans as year-month-day; unpadded parts such
     * as month 3 and day 5 still parse, because numeric fields in SimpleDateFormat accept fewer
     * digits when parsing.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Index of the calendar page last reported by the month listener; refreshData and
     * getCurrentScreenView both use it to pick that page.
     */
    private int currentPostion;
    private VipDao vipDao;
    /**
     * Whole days from birthday to today, set once in onViewCreated and left at 0 if either date
     * fails to parse; shown in the photo count texts and the share text.
     */
    private long time;
    /**
     * Photo count text from the count reply, passed along to SingleImageActivity.
     */
    private String pictureNum;
    /**
     * "1" when the photo comes from the camera and "0" when it comes from the gallery, set in
     * onOtherButtonClick before the picker opens; onActivityResult reads it to choose the fallback
     * address.
     */
    private String isCamera = "0";
    /**
     * Day beans of the visible page; null until the month listener first runs, and while null the
     * photo reply is not mapped onto days.
     */
    private List<BCalendarBean> bCalendarBeans;
    /**
     * The day a new photo is for, set before showSelect and sent to EditBabyImgActivity as "time";
     * from a day click its parts are not zero-padded, from the add button it is today in
     * dateFormat.
     */
    private String clickTime;
    /**
     * Taken when the view is created and compared in the account reply with the end of the three
     * months after registration.
     */
    private Date currentDate;

    /**
     * Arguments travel in the fragment's arguments, which a recreated fragment gets back, and
     * onCreate copies them into fields. birthday must be in yyyy-MM-dd form, because dateFormat
     * parses it both for the age count and to reject days before birth.
     */
    public static CalendarFragmentMain getInstance(String babyId, String userRolesId,
                                               String birthday, String localName, String nickName) {
        CalendarFragmentMain sf = new CalendarFragmentMain();
        Bundle args = new Bundle();
        args.putString("babyId", babyId);
        args.putString("userRolesId", userRolesId);
        args.putString("birthday", birthday);
        args.putString("localName", localName);
        args.putString("nickName", nickName);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads need the Bundle set in getInstance; getArguments returns null for a fragment
        // built without arguments, so each read would then throw.
        babyId = getArguments().getString("babyId");
        userRolesId = getArguments().getString("userRolesId");
        birthday = getArguments().getString("birthday");
        localName = getArguments().getString("localName");
        nickName = getArguments().getString("nickName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.test_fragment, container, false);
        // Fills the @InjectView fields through CalendarFragmentMain$$ViewInjector; until then, and
        // after onDestroyView resets them, they are null.
        ButterKnife.inject(this, view);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both DAOs get this fragment as the receiver of their replies, which arrive in
        // onRequestSuccess keyed by request id.
        babyImgDao = new BabyImgDao(getContext(), this);
        vipDao = new VipDao(getContext(), this);
        currentDate = new Date();
        // Type 1 days react to clicks, type 0 turns to the previous page and type 2 to the next,
        // so a click on a shown day of a neighbouring month only changes the page.
        calenda.setOnDayClickListener(bCalendarBean -> {
            if (bCalendarBean.getType() == 1) {
                if (bCalendarBean.getBabyImgBean() != null) {
                    // The list holds every photo on the visible page in the order of its beans,
                    // and the clicked photo's createtime travels with it to the viewer.
                    babyImgBeanList = new ArrayList<>();
                    for (BCalendarBean b : bCalendarBeans) {
                        if (b.getBabyImgBean() != null) {
                            babyImgBeanList.add(b.getBabyImgBean());
                        }
                    }
                    Intent intent = new Intent(getActivity(), SingleImageActivity.class);
                    intent.putExtra("data", (Serializable) babyImgBeanList);
                    intent.putExtra("pictureNum", pictureNum);
                    intent.putExtra("time", bCalendarBean.getBabyImgBean().getCreatetime());
                    startActivity(intent);
                } else {
                    try {
                        // A day before birthday is rejected with a toast and nothing else happens.
                        if (dateFormat.parse(bCalendarBean.getSolar()[0] + "-" + bCalendarBean.getSolar()[1] + "-" + bCalendarBean.getSolar()[2]).before(dateFormat.parse(birthday))) {
                            UiUtil.showLongToast(getContext(), "宝宝还没有出生呢！");
                            return;
                        }
                        // Only days before the present moment open the sheet: today passes,
                        // because midnight of today lies before now, while any later day is
                        // ignored without a message.
                        if (dateFormat.parse(bCalendarBean.getSolar()[0] + "-" + bCalendarBean.getSolar()[1] + "-" + bCalendarBean.getSolar()[2]).before(new Date())) {
                            clickTime = bCalendarBean.getSolar()[0] + "-" + bCalendarBean.getSolar()[1] + "-" + bCalendarBean.getSolar()[2];
                            showSelect();
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            } else if (bCalendarBean.getType() == 0) {
                calenda.prePage();
            } else if (bCalendarBean.getType() == 2) {
                calenda.nextPage();
            }
        });
        babyName.setText(localName + "(" + nickName + ")");
        name2.setText(localName + "(" + nickName + ")");
        // Keeps the new page's index and beans for later clicks, sharing and the photo reply, then
        // asks for photos from the first bean's date to the last, so the range covers the whole
        // grid including neighbouring-month days.
        calenda.setOnMonthChangeListener((yearMonth, bCalendarBeans, currentPostion) ->   {
            timeTv.setText(yearMonth[0] + "年" + yearMonth[1] + "月");
            timeTv2.setText(yearMonth[0] + "年" + yearMonth[1] + "月");
            this.currentPostion = currentPostion;
            this.bCalendarBeans = bCalendarBeans;
            babyImgDao.getBabyImg(bCalendarBeans.get(0).getSolar()[0] + "-" + bCalendarBeans.get(0).getSolar()[1] + "-" + bCalendarBeans.get(0).getSolar()[2], bCalendarBeans.get(bCalendarBeans.size() - 1).getSolar()[0] + "-" + bCalendarBeans.get(bCalendarBeans.size() - 1).getSolar()[1] + "-" + bCalendarBeans.get(bCalendarBeans.size() - 1).getSolar()[2], babyId, userRolesId);
            showProgress(true);
        });
        // This local array of year, month and day hides the Date field currentDate inside this
        // method.
        int[] currentDate = CalendarUtil.getCurrentDate();
        calenda.setCurrentPostion(currentDate);
        try {
            Date currentDate1 = dateFormat.parse(currentDate[0] + "-" + currentDate[1] + "-" + currentDate[2]);
            Date birthdayDate = dateFormat.parse(birthday);
            // Milliseconds between the two midnights divided down to days with integer division; a
            // birthday ten days before today gives 864000000 / 1000 / 60 / 60 / 24 = 10.
            time = (currentDate1.getTime() - birthdayDate.getTime()) / 1000 / 60 / 60 / 24;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calenda.setCurrentPostion(currentDate);
        addImg.setOnClickListener(view1 -> {
            // The add button targets today, formatted with zero padding unlike dates built from
            // day clicks.
            clickTime = dateFormat.format(new Date());
            showSelect();
        });
        setttingsBt.setOnClickListener(view12 -> {
            Bundle bundle = new Bundle();
            bundle.putString("babyId", babyId);
            bundle.putString("userRolesId", userRolesId);
            transUi(SettingActivity.class, bundle);
        });
        shareImg.setOnClickListener(view13 -> {
            // Saving the share image needs write access to storage, so nothing is drawn until the
            // permission is granted; a refusal only shows a toast.
            new RxPermissions(getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                if (aBoolean) {
                    Bitmap bitmap;
                    // Prefers the RecyclerView of the current page and falls back to a bitmap of
                    // the whole calendar view when that page gives none.
                    if (calenda.getCurrentScreenView(currentPostion) != null) {
                         bitmap = getRecyclerviewBitmap(calenda.getCurrentScreenView(currentPostion));
                    } else {
                         bitmap = QMUIDrawableHelper.createBitmapFromView(calenda);
                    }
                    photoBit.setImageBitmap(bitmap);
                    shareContainer.setVisibility(View.INVISIBLE);
                    // post delays the capture until after the current message, letting the layout
                    // pass triggered by the new bitmap in photoBit run before shareContainer is
                    // measured and drawn.
                    shareContainer.post(() -> {
                        Bitmap bitmap1 = getScrollViewBitmap(shareContainer);
                        SaveBitmapUtil.saveBitmapToLocal(bitmap1);
                        // The snapshot is saved locally and then handed to the share popup
                        // together with the name and age text; dismissing the popup leaves
                        // shareContainer invisible.
                        ShareUtil.getInstance(getContext()).showPop(localName + "(" + nickName + ")",
                                "出生" + time + "天", "yueli", bitmap1, "", getActivity(), main, () -> shareContainer.setVisibility(View.INVISIBLE));
                    });
                } else {
                    UiUtil.showLongToast(getContext(), "授权失败");
                }
            });
        });
        backImg.setOnClickListener(view14 -> getActivity().finish());
        searchImg.setOnClickListener(view15 -> {
            Bundle bundle = new Bundle();
            bundle.putString("babyId", babyId);
            bundle.putString("userRolesId", userRolesId);
            transUi(SearchActivity.class, bundle);
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again whenever the fragment comes back into view, such as after
        // SettingActivity or EditBabyImgActivity closes, so account info, the visible page's
        // photos and the photo count are all requested anew.
        vipDao.getUserInfo();
        CalendarUtil.getCurrentDate();
        List<BCalendarBean> currentTime = calenda.getCurrentTime();
        // Uses the calendar's current day list rather than bCalendarBeans, which is still null
        // when the month listener has not yet run.
        babyImgDao.getBabyImg(currentTime.get(0).getSolar()[0] + "-" + currentTime.get(0).getSolar()[1] + "-" + currentTime.get(0).getSolar()[2], currentTime.get(currentTime.size() - 1).getSolar()[0] + "-" + currentTime.get(currentTime.size() - 1).getSolar()[1] + "-" + currentTime.get(currentTime.size() - 1).getSolar()[2], babyId, userRolesId);
        babyImgDao.getPhotoNum(babyId);
    }

    /**
     * Height is the sum of the children's heights and width the scroll view's own, so the bitmap
     * holds the whole scrolled content, not just the visible part; an unlaid-out view gives width
     * or height 0, and Bitmap.createBitmap throws for that.
     */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();

        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * With 42 children i runs 0, 7, ..., 35, so six heights are summed, one from each group of
     * seven; the zero-size rule of getScrollViewBitmap applies here too.
     */
    public static Bitmap getRecyclerviewBitmap(RecyclerView recyclerView) {
        int h = 0;
        Bitmap bitmap;
        // one child per calendar row (7 days per row)
        for (int i = 0; i < recyclerView.getChildCount(); i = i + 7) {
            h += recyclerView.getChildAt(i).getHeight();

        }
        bitmap = Bitmap.createBitmap(recyclerView.getWidth(), h, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        recyclerView.draw(canvas);
        return bitmap;
    }

    @Override
    public void onRequestSuccess(int res) {
        super.onRequestSuccess(res);
        // The reply id maps to a NetInter constant; in every case a code of 100 counts as success
        // and otherwise the DAO's message is shown.
        NetInter netInter = NetInter.indexCurrent(res);
        switch (netInter) {

            //获取宝宝的相片
            case NETINTER65:
                if (babyImgDao.getMsgCode() == 100) {
                    datas = babyImgDao.getDatas();
                    if (bCalendarBeans != null) {
                        // Keys are year, zero-padded month and zero-padded day joined by commas,
                        // so solar {year, 3, 5} becomes "year,03,05"; a photo attaches only when
                        // getCreateDay returns exactly that form, and photos for dates not on the
                        // page are skipped.
                        Map<String, BCalendarBean> map = new HashMap<>();
                        for (BCalendarBean b : bCalendarBeans) {
                            int[] solar = b.getSolar();
                            String month = ("" + solar[1]).length() == 1 ? "0" + solar[1] : "" + solar[1];
                            String day = ("" + solar[2]).length() == 1 ? "0" + solar[2] : "" + solar[2];
                            map.put(solar[0] + "," + month + "," + day, b);
                        }
                        for (BabyImgBean b : datas) {
                            if (map.containsKey(b.getCreateDay())) {
                                BCalendarBean b1 = map.get(b.getCreateDay());
                                b1.setUrl(b.getImgUrl());
                                b1.setBabyImgBean(b);
                            }
                        }
                        // The beans were changed in place above, and refreshData redraws the page
                        // at currentPostion with them.
                        calenda.refreshData(currentPostion, bCalendarBeans);
                    }
                } else {
                    UiUtil.showLongToast(getContext(), babyImgDao.getMsg());
                }
                break;
            case NETINTER71:
                if (babyImgDao.getMsgCode() == 100) {
                    // The count goes into both babyRecord and the share layout's month view, and
                    // pictureNum keeps it for the photo viewer.
                    String to1 = babyImgDao.getTo();
                    babyRecord.setText("出生" + time + "天 共" + to1 + "张照片");
                    month.setText("出生" + time + "天 共" + to1 + "张照片");
                    if (babyImgDao.getMsgCode() == 100) {
                        pictureNum = babyImgDao.getTo();
                        babyRecord.setText("出生" + time + "天 共" + pictureNum + "张照片");
                    } else {
                        UiUtil.showLongToast(getContext(), babyImgDao.getMsg());
                    }
                }

                break;
            case NETINTER80:
                // A message of "true" shows the buy dialog, puts the img overlay up and disables
                // contentRealtive; any other message removes the overlay and enables it.
                if (vipDao.getMsgCode() == 100) {
                    if (vipDao.getMsg().equals("true")) {
                        BuyDialog.showDialog(getContext());
                        img.setVisibility(View.VISIBLE);
                        contentRealtive.setEnabled(false);
                    } else {
                        img.setVisibility(View.GONE);
                        contentRealtive.setEnabled(true);
                    }
                } else {
                    UiUtil.showLongToast(getContext(), vipDao.getMsg());
                }
                break;
            case NETINTER81:
                if (vipDao.getMsgCode() == 100) {
                    UserBean userBean = vipDao.getUserBean();
                    // Stores the isVip flag; "0" shows relative and starts the registration check
                    // below, any other value removes the overlay.
                    AppUtil.setVip(getContext(), userBean.getIsVip());
                    if (userBean.getIsVip().equals("0")) {
                        relative.setVisibility(View.VISIBLE);
                    } else {
                        relative.setVisibility(View.GONE);
                    }
                    if (userBean.getIsVip().equals("0")) {
                        try {
                            // Registration time is parsed with format, which includes the clock
                            // time, and three calendar months are added; Calendar.add clamps the
                            // day to the last day of the target month when it does not exist
                            // there.
                            Date parse = format.parse(userBean.getUserRegistTime());
                            Calendar instance = Calendar.getInstance();
                            instance.setTime(parse);
                            instance.add(Calendar.MONTH, 3);
                            threeDate = instance.getTime();
                            if (currentDate.after(threeDate)) {
                                // After the three months the membership check runs at once if the
                                // stored day equals today, meaning the cost dialog was already
                                // accepted today; otherwise the dialog comes first and accepting
                                // it stores today and then runs the check.
                                if (!TextUtils.isEmpty(AppUtil.getRegistTime(getContext())) && AppUtil.getRegistTime(getContext()).equals(dateFormat.format(new Date()))) {
                                    vipDao.isVip(userRolesId, babyId);
                                } else {
                                    CostDialog.showDialog(getContext(), new CostDialog.OnOkClickCallback() {
                                        @Override
                                        public void click(Dialog dialog) {
                                            dialog.cancel();
                                            AppUtil.setRegistTime(getContext(), dateFormat.format(new Date()));
                                            vipDao.isVip(userRolesId, babyId);
                                        }
                                    });
                                }
                            } else {
                                img.setVisibility(View.GONE);
                                contentRealtive.setEnabled(true);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        img.setVisibility(View.GONE);
                        contentRealtive.setEnabled(true);
                    }

                } else {
                    UiUtil.showLongToast(getContext(), vipDao.getMsg());
                }
                break;
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every injected view field, matching the inject in onCreateView.
        ButterKnife.reset(this);
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indexes follow setOtherButtonTitles in showSelect: 0 is the gallery entry and 1 the
        // camera entry; both use CHOOSE_REQUEST, so only isCamera tells them apart afterwards.
        switch (index) {

            case 0:
                isCamera = "0";
                //相册
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(3)// 每行显示个数
                        .enableCrop(true)// 是否裁剪
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                        .isCamera(false)// 是否显示拍照按钮
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                        .compress(true)// 是否压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case 1:
                isCamera = "1";
                //拍照
                PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
                        .enableCrop(true)
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                // The forResult code used for both the gallery and the camera.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The picker is limited to one image, so only the first result is read; a null
                    // path shows a toast instead.
                    if (selectList.get(0).getPath() != null) {
                        File file = new File(selectList.get(0).getPath());
                        // PicUtil reports the image's address and time; an empty address from the
                        // camera is replaced by AppUtil.getAddress, while a gallery image keeps
                        // the empty one.
                        new PicUtil().getInfo(file.getAbsolutePath(), (picAddress, picTime) -> {
                            if (TextUtils.isEmpty(picAddress)) {
                                if (isCamera.equals("1")) {
                                    this.picAddress = AppUtil.getAddress(getContext());
                                } else {
                                    this.picAddress = picAddress;
                                }
                            } else {
                                this.picAddress = picAddress;
                            }
                            this.picTime = picTime;
                            try {
                                // Luban compresses the picked file and returns the output file;
                                // its path, the address, both ids and clickTime go to
                                // EditBabyImgActivity, and an IOException only prints the trace.
                                String path = Luban.with(getContext()).load(file).get().getAbsolutePath();
                                if (!TextUtils.isEmpty(path)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("path", path);
                                    bundle.putString("add", this.picAddress);
                                    bundle.putString("userRolesId", userRolesId);
                                    bundle.putString("babyId", babyId);
                                    bundle.putString("time", clickTime);
                                    transUi(EditBabyImgActivity.class, bundle);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        });
                    } else {
                        UiUtil.showLongToast(getContext(), "获取图片失败!");
                    }
                    break;
            }
        }
    }

    /**
     * The sheet reports a choice back to this fragment, its listener, in onOtherButtonClick;
     * cancelling or touching outside closes it without a choice.
     */
    private void showSelect() {
        ActionSheet.createBuilder(getContext(), getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("从相册选择", "拍照")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * Set inside the PicUtil callback in onActivityResult.
     */
    String picAddress;
    String picTime;
    private List<BabyImgBean> datas;
    private List<BabyImgBean> babyImgBeanList;
    /**
     * End of the three months after registration, recomputed on each account reply.
     */
    private Date threeDate;
    /**
     * Matches the registration time including hours, minutes and seconds; dateFormat serves every
     * other date in the fragment.
     */
    private DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}

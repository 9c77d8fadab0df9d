/*
 * Form screen for adding a new baby or, when the type extra is "edit", editing the baby passed as
 * the data extra. onCreate fills the form and then requests the role list. When that reply
 * arrives, onRequestSuccess creates the family-member adapter with one empty row. Submit checks
 * the photo, names and phones, serialises the family rows to JSON and calls BabyDao's addBaby or
 * editBaby. A NETINTER15 reply stores ids and closes the screen; a NETINTER83 reply only closes
 * it. A photo is chosen through an action sheet and PictureSelector, and onActivityResult keeps a
 * compressed file for upload.
 */
package com.dalravia.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dalravia.baby.R;
import com.dalravia.baby.adapter.AddFamilyAdapter;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.BabyDao;
import com.dalravia.baby.dao.RolesDao;
import com.dalravia.baby.entity.BabysBean;
import com.dalravia.baby.entity.FamilyBean;
import com.dalravia.baby.entity.RoleBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.baby.util.PicUtil;
import com.dalravia.liabary.action_sheet.ActionSheet;
import com.dalravia.liabary.action_sheet.ActionSheetListener;
import com.dalravia.liabary.util.UiUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;

public class AddBabyActivity extends BaseActivity implements ActionSheetListener {
    @InjectView(R.id.circle_img)
    CircleImageView circleImg;
    @InjectView(R.id.baby_name_et)
    EditText babyNameEt;
    @InjectView(R.id.naick_name_et)
    EditText naickNameEt;
    @InjectView(R.id.baby_sex_tv)
    TextView babySexTv;
    @InjectView(R.id.baby_birthday_tv)
    TextView babyBirthdayTv;
    @InjectView(R.id.is_update_img)
    TextView isUpdateImg;
    @InjectView(R.id.family_member_recycler)
    RecyclerView familyMemberRecycler;
    @InjectView(R.id.add_family_memeber)
    ImageView addFamilyMemeber;
    @InjectView(R.id.add_baby_bt)
    CircleImageView addBabyBt;
    @InjectView(R.id.back_img)
    ImageView backImg;
    private List<FamilyBean> datas;
    private RolesDao rolesDao;
    private BabyDao babyDao;
    private ArrayList<RoleBean> roleBeans;
    private String babyName;
    private String babyNickName;
    /**
     * Sex is held as the picker index string: "0" for the first option and "1" for the second.
     * Edit mode overwrites it with the baby's stored value.
     */
    private String babySex = "0";
    private String babyBirth;
    /**
     * One yyyy-MM-dd formatter produces every birthday string, both the add-mode default and the
     * picker result.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private AddFamilyAdapter familyAdapter;
    private BabysBean.BabyBean babyBean;
    private String type;
    private List<LocalMedia> selectList;
    /**
     * Photo to upload. It is null until a picture is chosen, and in add mode submit stops while it
     * is null. After a pick it is replaced by Luban's compressed copy when compression succeeds.
     */
    private File file;
    /**
     * what1 and what2 stay set once messages 1 and 2 have been seen. In edit mode the adapter is
     * rebuilt only after both have arrived. Otherwise message 1 alone appends an empty row and
     * rebuilds the adapter. handleMessage reads type, so type must be set before any message is
     * handled.
     */
    private Handler handler = new Handler() {
        private int what1;
        private int what2;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                what1 = 1;
            }
            if (msg.what == 2) {
                what2 = 2;
            }

            if (type.equals("edit")) {
                if (what1 != 0 && what2 != 0) {

                    familyAdapter = new AddFamilyAdapter(datas, roleBeans);
                    familyMemberRecycler.setAdapter(familyAdapter);
                }
            } else {
                if (what1 != 0) {
                    FamilyBean familyBean = new FamilyBean();
                    datas.add(familyBean);
                    familyAdapter = new AddFamilyAdapter(datas, roleBeans);
                    familyMemberRecycler.setAdapter(familyAdapter);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_baby);
        ButterKnife.inject(this);
        // A missing type extra becomes "" and so selects add mode. Edit mode needs the data extra,
        // because babyBean is dereferenced below and would be null without it.
        babyBean = (BabysBean.BabyBean) getSerializableExtras("data", null);
        type = getStringExtras("type", "");
        initData();
        rolesDao = new RolesDao(this, this);
        babyDao = new BabyDao(this, this);
        if (type.equals("edit")) {
            babyNameEt.setText(babyBean.getLocalName());
            naickNameEt.setText(babyBean.getNickName());
            babySex = babyBean.getSex();
            if (babyBean.getSex().equals("0")) {
                babySexTv.setText("男孩");
            } else {
                babySexTv.setText("女孩");
            }
            babyBirth = babyBean.getBirthday();
            babyBirthdayTv.setText(babyBean.getBirthday());
            Glide.with(this).load(NetInter.SERVER + babyBean.getHeaderImgUrl())
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.baby_img_mini)).into(circleImg);

        }
        // The layout manager is set here, but the adapter is attached only when the role reply
        // arrives.
        familyMemberRecycler.setLayoutManager(new LinearLayoutManager(this));
        // In add mode the birthday defaults to today, so submit always has a date even if the
        // picker is never opened.
        if (!type.equals("edit")) {
            babyBirthdayTv.setText(simpleDateFormat.format(new Date()));
            babyBirth = simpleDateFormat.format(new Date());
        }
        // The role request comes last. Its code-13 reply builds the adapter and shows isUpdateImg,
        // which initData hid.
        rolesDao.getRolesList();
    }

    /**
     * Must run before any reply or click, because onRequestSuccess and the add-member click both
     * append to datas.
     */
    private void initData() {
        datas = new ArrayList<>();
        isUpdateImg.setVisibility(View.GONE);
    }

    @OnClick({R.id.add_baby_bt, R.id.back_img, R.id.circle_img, R.id.baby_birthday_tv, R.id.baby_sex_tv, R.id.add_family_memeber})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_baby_bt://添加宝宝
                babyName = babyNameEt.getText().toString();
                babyNickName = naickNameEt.getText().toString();
                String dataJson;
                // The photo is required only when adding. An edit with no new photo passes a null
                // file to editBaby.
                if (!type.equals("edit")){
                    if (file==null){
                        UiUtil.showLongToast(this,"请选择宝宝的照片");
                        return;
                    }
                }

                if (TextUtils.isEmpty(babyName)) {
                    UiUtil.showLongToast(this, "请填写宝宝姓名");
                    return;
                }
                if (TextUtils.isEmpty(babyNickName)) {
                    UiUtil.showLongToast(this, "请填写宝宝的小名");
                    return;
                }
                // Rows are scanned over a copy, so removing them from datas does not shift the
                // indexes being read. Rows with no phone are dropped. A phone is format-checked
                // only when its row also has a role id, and one bad number stops the submit.
                // Example: rows [no phone, valid phone with role, bad phone without role] leave
                // the last two in datas, and submit goes on.
                List<FamilyBean> list = new ArrayList<>();
                list.addAll(datas);
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.isEmpty(list.get(i).getPhone())) {
                        datas.remove(list.get(i));

                    } else {
                        if (!TextUtils.isEmpty(list.get(i).getRolesId())) {
                            if (!UiUtil.isValidMobileNo(list.get(i).getPhone())) {
                                UiUtil.showLongToast(this, "手机号格式不正确");
                                return;
                            }
                        }
                    }
                }

                // The remaining rows are sent as one JSON array string together with the form
                // fields.
                dataJson = JSON.toJSONString(datas);

                if (type.equals("edit")) {

                    babyDao.editBaby(babyBean.getId(),babyName,babyNickName, babySex, babyBirth, dataJson, file);
                } else {
                    // Add passes an empty string as the first argument, where edit passes the
                    // baby's id.
                    babyDao.addBaby("",babyName, babyNickName, babySex, babyBirth, dataJson, file);
                }

                break;
            case R.id.back_img://关闭
                finish();

                break;
            case R.id.circle_img:
                // The action-sheet theme is applied before the sheet is built. Other-button index
                // 0 is the album choice and index 1 the camera, matching onOtherButtonClick.
                setTheme(R.style.ActionSheetStyleiOS7);
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("从相册选择", "拍照")
                        .setCancelableOnTouchOutside(true).setListener(this).show();
                break;
            case R.id.baby_birthday_tv://选择宝宝的出生日期
                // The keyboard is hidden from the nickname field before a picker opens.
                hideInputMethod(naickNameEt);
                showBirthDaySelect();
                break;
            case R.id.baby_sex_tv://选择宝宝的性别

                hideInputMethod(naickNameEt);
                showSexSelect();
                break;
            case R.id.add_family_memeber://添加家庭成员
                // familyAdapter exists once the role list has loaded; until then there is no row
                // to add.
                if (familyAdapter == null) {
                    break;
                }
                FamilyBean familyBean = new FamilyBean();
                datas.add(familyBean);
                familyAdapter.setAllDatas(datas);
                break;
        }
    }

    /**
     * 显示性别选择器
     */
    private void showSexSelect() {
        // The listener gets the chosen index. babySex becomes "0" or "1", and the label comes from
        // the same array at that index.
        final String[] identify = {"男孩", "女孩"};
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                babySexTv.setText(identify[options1]);
                babySex = options1 + "";
            }
        }).setSubmitColor(ContextCompat.getColor(this, R.color.text_color_login))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.text_color_gray))//取消按钮文字颜色
                .setOutSideCancelable(true)//点击外部dismiss default true
                .setDividerColor(ContextCompat.getColor(this, R.color.text_color_gray))//设置分割线的颜色
                .setTextColorCenter(ContextCompat.getColor(this, R.color.text_color_login))
                .setTitleText("")
                .build();
        pickerView.setPicker(Arrays.asList(identify));
        pickerView.show();

    }

    /**
     * 显示出生日期选择器
     */
    private void showBirthDaySelect() {
        TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {


            @Override
            public void onTimeSelect(Date date, View v) {
                // A date after the current moment is rejected with a toast, and the earlier
                // birthday is kept. Any date not after now is formatted and stored.
                if (date.after(new Date())) {
                    UiUtil.showLongToast(AddBabyActivity.this, "选择时间不对");
                    return;
                }
                String time = simpleDateFormat.format(date);
                babyBirthdayTv.setText(time);
                babyBirth = time;
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitColor(ContextCompat.getColor(this, R.color.text_color_login))
                .setCancelColor(ContextCompat.getColor(this, R.color.text_color_gray))
                .setOutSideCancelable(true)
                .setDividerColor(ContextCompat.getColor(this, R.color.text_color_gray))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.text_color_login))
                .build();
        // The picker always opens on the current date, not on the stored birthday.
        pickerView.setDate(Calendar.getInstance());
        pickerView.show();
    }


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0://启动到相册选择图片
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage()).maxSelectNum(1)// 最大图片选择张数 int
                        .minSelectNum(1)// 最小图片选择张数 int
                        .imageSpanCount(3)// 同屏显示个数 int
                        .enableCrop(true)// 是否裁剪
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .selectionMode(PictureConfig.SINGLE)// 单选 or 多选 PictureConfig.SINGLE  PictureConfig.MULTIPLE
                        .isCamera(false)// 是否显示拍照按钮
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                        .compress(true)// 是否压缩 true or false
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult回调code
                break;
            case 1://启动相机
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage()).enableCrop(true).compress(true).forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult回调code
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier preview and file unchanged.
        if (resultCode == RESULT_OK) {
            //图片选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://相册或相机返回数据
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The first selected entry is the one previewed and turned into the upload
                    // file.
                    Glide.with(this).load(selectList.get(0).getPath()).into(circleImg);

                    if (selectList.get(0).getPath() != null) {
                        file = new File(selectList.get(0).getPath());
                        new PicUtil().getInfo(file.getAbsolutePath(), (picAddress, picTime) -> {
                        });
                    }
                    // Luban replaces file with a compressed copy. On IOException the trace is
                    // printed and file keeps the uncompressed path.
                    try {
                        file = Luban.with(this).load(file).get();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    @Override
    public void onRequestSuccess(int what) {
        super.onRequestSuccess(what);
        // The add reply stores the returned baby id and user role id before closing.
        if (what == NetInter.NETINTER15.getCode()) {
            AppUtil.setBabyId(this,String.valueOf(babyDao.getBaby().getId()));
            AppUtil.setUserRoleId(this,String.valueOf(babyDao.getUserRole().getId()));
            UiUtil.showLongToast(this, "添加宝宝成功");
            finish();

        } else if (what == 13) {
            if (rolesDao.getMsgCode() == 100) {
                roleBeans = rolesDao.getDatas();
                isUpdateImg.setVisibility(View.VISIBLE);
                FamilyBean familyBean = new FamilyBean();
                datas.add(familyBean);
                familyAdapter = new AddFamilyAdapter(datas, roleBeans);
                familyMemberRecycler.setAdapter(familyAdapter);
            } else {
                UiUtil.showLongToast(this, rolesDao.getMsg());
            }
        } else if (what == NetInter.NETINTER83.getCode()) {
            UiUtil.showLongToast(this, "修改宝宝成功");
            finish();

        }
    }
}

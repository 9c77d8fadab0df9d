/*
 * Edits one saved baby photo. The screen is filled from intent extras, and an action sheet lets
 * the user replace the picture from the gallery or the camera. The picker result sets the shared
 * file field and may fill the place field from the image info. The finish click reads the three
 * text fields, compresses file if one was picked, and calls editPhoto. The reply arrives in
 * onRequestSuccess, which returns the saved BabyImgBean to the caller with result code 2 and
 * closes. Text watchers cap the caption and place at 20 characters and the description at 60.
 */
package com.dalravia.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.PhotoDao;
import com.dalravia.baby.entity.BabyImgBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.baby.util.PicUtil;
import com.dalravia.liabary.action_sheet.ActionSheet;
import com.dalravia.liabary.action_sheet.ActionSheetListener;
import com.dalravia.liabary.util.UiUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import top.zibin.luban.Luban;

public class EditSingleImgActivity extends BaseActivity implements ActionSheetListener {


    @InjectView(R.id.baby_first_img)
    ImageView babyFirstImg;
    @InjectView(R.id.baby_name)
    TextView babyName;
    @InjectView(R.id.baby_age)
    TextView babyAge;
    @InjectView(R.id.address)
    EditText address;
    @InjectView(R.id.baby_first_tv)
    EditText babyFirstTv;
    @InjectView(R.id.baby_first_des)
    EditText babyFirstDes;
    @InjectView(R.id.floating_finish)
    FloatingActionButton floatingFinish;
    @InjectView(R.id.floating_close)
    FloatingActionButton floatingClose;
    /**
     * Shared by the finish click, which starts the edit, and by onRequestSuccess, which reads the
     * saved bean back from it.
     */
    private PhotoDao photoDao;
    /**
     * Filled from the extras. first, des and adds are overwritten from the text fields on finish,
     * and adds also by the picker result. babyPicId is the id sent to editPhoto. url is used only
     * for the first image load.
     */
    private String first, des, adds, url, babyname, birth, babyPicId;
    /**
     * Set by the action sheet before a picker opens: "1" for camera, "0" for gallery. It is read
     * only when a picked image carries no place text.
     */
    private String isCamera = "0";
    /**
     * Stays null until a picture is picked. Saving without picking skips compression and passes
     * null to editPhoto.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_single_img);
        ButterKnife.inject(this);
        photoDao = new PhotoDao(this, this);
        url = getStringExtras("url", "");
        first = getStringExtras("first", "");
        des = getStringExtras("des", "");
        adds = getStringExtras("adds", "");
        babyname = getStringExtras("babyname", "");
        birth = getStringExtras("birth", "");
        babyPicId = getStringExtras("babyPicId", "");
        // The url extra is appended to NetInter.SERVER to form the load address, and the
        // placeholder shows until the image arrives.
        Glide.with(this)
                .load(NetInter.SERVER + url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.pic_bg)
                        .centerCrop())
                .into(babyFirstImg);
        babyName.setText(babyname);
        babyAge.setText(birth);
        address.setText(adds);
        babyFirstTv.setText(first);
        babyFirstDes.setText(des);
        // Watchers are added after the initial setText calls, so prefilled text longer than the
        // limits is not trimmed here.
        setListener();
    }


    @OnClick({R.id.baby_first_img, R.id.floating_finish, R.id.floating_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.baby_first_img:
                // The sheet has a cancel button and two choices. The choice comes back as index 0
                // for gallery or 1 for camera in onOtherButtonClick.
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("从相册选择", "拍照")
                        .setCancelableOnTouchOutside(true)
                        .setListener(this)
                        .show();
                break;
            case R.id.floating_finish:
                try {
                    // The current field text replaces the values taken from the extras before
                    // sending.
                    first = babyFirstTv.getText().toString();
                    des = babyFirstDes.getText().toString();
                    adds = address.getText().toString();
                    // Compression runs only for a newly picked file and replaces file with the
                    // compressed result. get() works on this thread and can throw IOException;
                    // that is caught below, so nothing is sent in that case.
                    if (file != null) {
                        file = Luban.with(this).load(file).get();
                    }
                    // The reply to this request is handled in onRequestSuccess under NETINTER75.
                    photoDao.editPhoto(babyPicId, adds, des, first, file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.floating_close:
                // Closes without setting a result, so the caller gets no updated bean.
                finish();
                break;
        }
    }


    /**
     * Nothing is done on dismiss or cancel, so isCamera and file keep their earlier values.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                // Both picker modes return with PictureConfig.CHOOSE_REQUEST, so onActivityResult
                // treats them alike, and only isCamera tells them apart.
                isCamera = "0";
                /** 图片选择 */
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(3)// 每行显示个数 int
                        .enableCrop(true)
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .isCamera(false)// 是否显示拍照按钮
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .compress(true)// 是否压缩 true or false
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case 1:
                isCamera = "1";
                /** 拍照 */
                PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).enableCrop(true).compress(true).forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // indexCurrent maps the request code to a constant. Only the photo-edit reply is handled
        // here.
        switch (NetInter.indexCurrent(requestCode)) {
            case NETINTER75:
                //编辑宝贝一照
                BabyImgBean imgBean = photoDao.getBabyImgBean();
                UiUtil.showLongToast(this, "保存成功");
                Intent intent = new Intent();
                intent.putExtra("data", imgBean);
                setResult(2, intent);
                finish();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and leaves the shown image and file
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is used, which matches the single-selection picker. A
                    // null path leaves file and the image as they were.
                    if (selectList.get(0).getPath() != null) {
                        Glide.with(this).load(selectList.get(0).getPath()).into(babyFirstImg);
                        file = new File(selectList.get(0).getPath());
                        // If the image info has no text, the device address is used only for
                        // camera shots. Gallery images keep the empty value. The field shows a
                        // place found, since saving reads it from there, and keeps a typed one
                        // when none was found.
                        new PicUtil().getInfo(file.getAbsolutePath(), (picAddress, picTime) -> {
                            if (TextUtils.isEmpty(picAddress)) {
                                if (isCamera.equals("1")) {
                                    adds = AppUtil.getAddress(EditSingleImgActivity.this);
                                } else {
                                    adds = picAddress;
                                }
                            } else {
                                adds = picAddress;
                            }
                            if (!TextUtils.isEmpty(adds)) {
                                address.setText(adds);
                            }
                        });
                    }
                    break;

            }
        }
    }

    /**
     * Adds one watcher per editable field. Each watcher holds its own temp and selection bounds,
     * so the three fields never share state.
     */
    private void setListener() {
        babyFirstTv.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence seen before the edit, and afterTextChanged compares its
                // length with the limit.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = babyFirstTv.getSelectionStart();
                editEnd = babyFirstTv.getSelectionEnd();
                // Past the limit, the characters over it just before the cursor are dropped. For
                // example, typing a 21st character with the cursor at 21 runs delete(20, 21),
                // leaving 20; a paste three over drops its last three.
                if (temp.length() > 20) {
                    s.delete(editStart - (s.length() - 20), editEnd);
                    babyFirstTv.setText(s);
                    // setText resets the cursor, so it is put back at the end of the trimmed text.
                    babyFirstTv.setSelection(20);
                    UiUtil.showLongToast(EditSingleImgActivity.this, "字数最大限制20字");
                }
            }
        });
        address.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = address.getSelectionStart();
                editEnd = address.getSelectionEnd();
                if (temp.length() > 20) {
                    // Same trimming as the caption field. With 22 characters and the cursor at 22,
                    // the start is 22 - (22 - 20) = 20, so delete(20, 22) removes the two extra
                    // characters.
                    s.delete(editStart - (s.length() - 20), editEnd);
                    address.setText(s);
                    address.setSelection(20);
                    UiUtil.showLongToast(EditSingleImgActivity.this, "字数最大限制20字");
                }
            }
        });
        babyFirstDes.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = babyFirstDes.getSelectionStart();
                editEnd = babyFirstDes.getSelectionEnd();
                if (temp.length() > 60) {
                    // The limit here is 60. Pasting five characters past it at the end, with the
                    // cursor at 65 on a length of 65, gives 65 - 5 = 60 and deletes 60 to 65.
                    s.delete(editStart - (s.length() - 60), editEnd);
                    babyFirstDes.setText(s);
                    babyFirstDes.setSelection(60);
                    UiUtil.showLongToast(EditSingleImgActivity.this, "字数最大限制60字");
                }
            }
        });
    }
}

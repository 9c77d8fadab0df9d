/*
 * Settings screen. onCreate sets the page title, keeps the baby and role ids from the intent
 * extras, and asks MessageDao for the photo-book content. onRequestSuccess stores that content in
 * msgContent when response NETINTER69 arrives. onViewClicked maps each tapped row to a screen and
 * passes the ids or msgContent as extras where the target needs them. Logging out goes through an
 * ActionSheet whose button callback, onOtherButtonClick, clears the login and restarts at the
 * login screen in a fresh task.
 */
package com.dalravia.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.MessageDao;
import com.dalravia.baby.net.NetInter;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.liabary.action_sheet.ActionSheet;
import com.dalravia.liabary.action_sheet.ActionSheetListener;

public class SettingActivity extends BaseActivity implements ActionSheetListener {


    @InjectView(R.id.linear_clock)
    LinearLayout linearClock;
    @InjectView(R.id.linear_shop_car)
    LinearLayout linearShopCar;
    @InjectView(R.id.linear_book)
    LinearLayout linearBook;
    @InjectView(R.id.linear_family)
    LinearLayout linearFamily;
    @InjectView(R.id.linear_comment)
    LinearLayout linearComment;
    @InjectView(R.id.linear_baby)
    LinearLayout linearBaby;
    @InjectView(R.id.image_about)
    ImageView imageAbout;
    @InjectView(R.id.text_about)
    TextView textAbout;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.linear_loginout)
    LinearLayout linearLoginout;
    @InjectView(R.id.linear_about)
    LinearLayout linearAbout;
    /**
     * msgContent stays null until the photo-book response is handled, so tapping the book row
     * before then passes a null url.
     */
    private String babyId, userRolesId, msgContent;
    private MessageDao messageDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        title.setText("设置");
        babyId = getStringExtras("babyId", "");
        userRolesId = getStringExtras("userRolesId", "");
        messageDao = new MessageDao(this, this);
        // The result is not read here; it reaches onRequestSuccess, which picks it out by code.
        messageDao.getPhotoBook();
    }


    /**
     * These are the same nine ids that the injector wires to listeners, and each case below
     * handles exactly one of them.
     */
    @OnClick({R.id.back, R.id.linear_clock, R.id.linear_shop_car, R.id.linear_book, R.id.linear_family, R.id.linear_comment, R.id.linear_baby, R.id.linear_loginout, R.id.linear_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_about:
                transUi(AboutActivity.class, null);
                break;
            case R.id.linear_loginout:
                //退出
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("退出")
                        .setCancelableOnTouchOutside(true)
                        .setListener(this).show();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.linear_clock:
                transUi(RemindActivity.class, null);
                break;
            case R.id.linear_shop_car:
                transUi(BuyActivity.class, null);
                break;
            case R.id.linear_book:
                Bundle bundle = new Bundle();
                // Carries whatever msgContent holds at the moment of the tap.
                bundle.putString("url", msgContent);
                bundle.putString("title", "照片书");
                transUi(PhotoActivity.class, bundle);
                break;
            case R.id.linear_family:
                Bundle bundle0 = new Bundle();
                // The family page receives both ids read in onCreate, under the same keys.
                bundle0.putString("babyId", babyId);
                bundle0.putString("userRolesId", userRolesId);
                transUi(FamilyActivity.class, bundle0);
                break;
            case R.id.linear_comment:
                transUi(CommentActivity.class, null);
                break;
            case R.id.linear_baby:
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "settings");
                Intent intent = new Intent();
                // NEW_TASK together with CLEAR_TASK clears the current task before
                // BabyListActivity starts, so this screen and the ones beneath it are gone; the
                // only extra is type "settings".
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(this, BabyListActivity.class);
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int code) {
        super.onRequestSuccess(code);
        // indexCurrent maps the raw code to a NetInter constant; codes other than NETINTER69 get
        // only the base class handling.
        switch (NetInter.indexCurrent(code)) {
            case NETINTER69:
                msgContent = messageDao.getMsgContent();
                break;
        }
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        //退出app 删除数据
        if (index == 0) {
            // Index 0 is the single other button, "退出". Login data is cleared first, then the
            // login screen starts in a cleared task, and finish() ends this activity as well.
            AppUtil.exitLogin(this);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            //销毁activity
            this.finish();
        }
    }

    /**
     * A dismissal, cancelled or not, needs no action.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }
}

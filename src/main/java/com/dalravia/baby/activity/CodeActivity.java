/*
 * Submits a verification code. The phone and role_id extras plus the typed code go to
 * LoginDao.userLogin. The reply with request code 12 stores the user's id, role, phone and VIP
 * flag through AppUtil, then opens BabyListActivity. On success it also closes the LoginActivity
 * instance held in LoginActivity.loginActivity and then itself.
 */
package com.dalravia.baby.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.LoginDao;
import com.dalravia.baby.entity.UserBean;
import com.dalravia.baby.util.AppUtil;
import com.dalravia.liabary.util.UiUtil;

public class CodeActivity extends BaseActivity {

    @InjectView(R.id.code_et)
    EditText codeEt;
    @InjectView(R.id.login_tv)
    TextView loginTv;
    private LoginDao loginDao;
    private String phone;
    private String role_id;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        ButterKnife.inject(this);
        loginDao = new LoginDao(this, this);
        phone = getStringExtras("phone", "");
        role_id = getStringExtras("role_id", "");
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Other request codes get only the base handling.
        if (requestCode == 12) {
            if (loginDao.getMsgCode() == 100) {
                userBean = loginDao.getUserBean();
                // With message code 100 but no user bean, nothing happens and the screen stays
                // open.
                if (userBean != null) {
                    AppUtil.setUserId(this, userBean.getId());
                    // The role saved is role_id from the intent, not a value from the server
                    // reply.
                    AppUtil.setRoleId(this, role_id);
                    AppUtil.setPhone(this, phone);
                    AppUtil.setVip(this, userBean.getIsVip());
                    transUi(BabyListActivity.class, null);
                    UiUtil.showLongToast(this, "登录成功");
                    LoginActivity.loginActivity.finish();
                    finish();
                }
            } else {
                UiUtil.showLongToast(this, loginDao.getMsg());
            }
        }
    }
    @OnClick(R.id.login_tv)
    public void onViewClicked() {
        // An empty code only shows a toast; no request is sent.
        if (TextUtils.isEmpty(codeEt.getText().toString())) {
            UiUtil.showLongToast(this, "请填写验证码");
            return;
        }
        loginDao.userLogin(phone, codeEt.getText().toString(), role_id);
    }
}

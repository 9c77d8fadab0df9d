/*
 * Requests the roles on create and fills the spinner when that reply arrives. sendCode checks the
 * phone and role and keeps both in fields. It then shows a progress dialog and asks loginDao to
 * send a code. When that reply succeeds, the kept phone and role id are handed to CodeActivity.
 * The static field is set on create so another screen can reach this instance.
 */
package com.dalravia.baby.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.LoginDao;
import com.dalravia.baby.dao.RolesDao;
import com.dalravia.baby.entity.RoleBean;
import com.dalravia.liabary.util.UiUtil;

import java.util.List;

/**
 * First login step: phone and role, then the code is sent and CodeActivity asks for it.
 */
public class LoginActivity extends BaseActivity {
    /**
     * CodeActivity finishes this screen through it once the user is signed in.
     */
    public static LoginActivity loginActivity;
    private EditText phoneEt;
    private Spinner roleSpinner;
    private LoginDao loginDao;
    private RolesDao rolesDao;
    private List<RoleBean> roles;
    /**
     * Kept from sendCode so the reply handler passes the values that were actually sent, even if
     * the field is edited while the request runs.
     */
    private String phone;
    private String roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Holds the latest instance, and a later LoginActivity replaces it.
        loginActivity = this;
        phoneEt = findViewById(R.id.phone_et);
        roleSpinner = findViewById(R.id.role_spinner);
        loginDao = new LoginDao(this, this);
        rolesDao = new RolesDao(this, this);
        findViewById(R.id.send_code_tv).setOnClickListener(v -> sendCode());
        rolesDao.getRolesList();
    }

    private void sendCode() {
        phone = phoneEt.getText().toString().trim();
        if (!UiUtil.isValidMobileNo(phone)) {
            UiUtil.showLongToast(this, "手机号格式不正确");
            return;
        }
        if (roles == null || roles.isEmpty()) {
            UiUtil.showLongToast(this, "请选择身份");
            return;
        }
        // The spinner position maps to roles by index because showRoles adds the names in list
        // order.
        roleId = roles.get(roleSpinner.getSelectedItemPosition()).getId();
        hideInputMethod(phoneEt);
        // Back cannot dismiss it, and the base class hides it on any request outcome.
        showProgress(false);
        loginDao.sendCode(phone);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only a 100 code with a non-null list replaces roles. Otherwise the server's message is
        // shown.
        if (requestCode == 13) {
            if (rolesDao.getMsgCode() == 100 && rolesDao.getDatas() != null) {
                roles = rolesDao.getDatas();
                showRoles(roleSpinner, roles);
            } else {
                UiUtil.showLongToast(this, rolesDao.getMsg());
            }
        } else if (requestCode == 11) {
            // Any code other than 100 shows the server's message and stays on this screen, so the
            // user can try again.
            if (loginDao.getMsgCode() == 100) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("role_id", roleId);
                transUi(CodeActivity.class, bundle);
            } else {
                UiUtil.showLongToast(this, loginDao.getMsg());
            }
        }
    }
}

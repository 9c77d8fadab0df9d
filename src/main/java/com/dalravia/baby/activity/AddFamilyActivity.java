/*
 * Builds the form and starts the roles request as soon as the screen is created. The spinner stays
 * empty until the roles reply fills it. add checks the phone and the roles list locally and only
 * then asks familyDao. Both daos' replies come back through onRequestSuccess, which tells them
 * apart by request code. A successful add closes the screen, and other outcomes show the server's
 * message and leave the form as it was.
 */
package com.dalravia.baby.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;
import com.dalravia.baby.dao.FamilyDao;
import com.dalravia.baby.dao.RolesDao;
import com.dalravia.baby.entity.RoleBean;
import com.dalravia.baby.net.NetInter;
import com.dalravia.liabary.util.UiUtil;

import java.util.List;

/**
 * Adds a family member to the baby of the "babyId" extra, by phone and role.
 */
public class AddFamilyActivity extends BaseActivity {
    private EditText phoneEt;
    private Spinner roleSpinner;
    private FamilyDao familyDao;
    private RolesDao rolesDao;
    /**
     * Set only by a successful roles reply. Its order matches the spinner entries, so a spinner
     * position indexes it directly.
     */
    private List<RoleBean> roles;
    private String babyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family);
        ((TextView) findViewById(R.id.title)).setText("添加家人");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        phoneEt = findViewById(R.id.phone_et);
        roleSpinner = findViewById(R.id.role_spinner);
        babyId = getStringExtras("babyId", "");
        familyDao = new FamilyDao(this, this);
        rolesDao = new RolesDao(this, this);
        findViewById(R.id.add_tv).setOnClickListener(v -> add());
        rolesDao.getRolesList();
    }

    private void add() {
        String phone = phoneEt.getText().toString().trim();
        if (!UiUtil.isValidMobileNo(phone)) {
            UiUtil.showLongToast(this, "手机号格式不正确");
            return;
        }
        // Covers a roles reply that has not arrived or came back empty, so the get below never
        // indexes an empty list.
        if (roles == null || roles.isEmpty()) {
            UiUtil.showLongToast(this, "请选择身份");
            return;
        }
        hideInputMethod(phoneEt);
        // The selected position is the index into roles because showRoles adds the names in the
        // list's order.
        familyDao.addFamily(babyId, phone, roles.get(roleSpinner.getSelectedItemPosition()).getId());
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        // Calling super first dismisses the progress dialog before either reply is handled.
        super.onRequestSuccess(requestCode);
        if (requestCode == 13) {
            // Only a 100 code with a non-null list replaces roles. Anything else keeps the
            // previous list and shows the server's message.
            if (rolesDao.getMsgCode() == 100 && rolesDao.getDatas() != null) {
                roles = rolesDao.getDatas();
                showRoles(roleSpinner, roles);
            } else {
                UiUtil.showLongToast(this, rolesDao.getMsg());
            }
        } else if (requestCode == NetInter.NETINTER82.getCode()) {
            if (familyDao.getMsgCode() == 100) {
                UiUtil.showLongToast(this, "添加成功");
                // Returns to the screen that opened this one only after the server reports 100.
                finish();
            } else {
                UiUtil.showLongToast(this, familyDao.getMsg());
            }
        }
    }
}

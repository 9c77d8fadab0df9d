/*
 * Binds one editable family-member row per FamilyBean: a role picker, a phone field and a master
 * switch, each writing what the user picks back into that row's bean. convert fills the views from
 * the bean, defaulting role and master on first bind, then attaches the listeners. The picker, the
 * phone editor action and the switch also copy their latest value into adapter fields, read
 * through getRolesId, getPhone and getMaster. Those fields are shared by all rows and hold only
 * the most recent change from any of them.
 */
package com.dalravia.baby.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalravia.baby.R;
import com.dalravia.baby.entity.FamilyBean;
import com.dalravia.baby.entity.RoleBean;
import com.dalravia.liabary.util.UiUtil;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyAdapter extends BaseQuickAdapter<FamilyBean, BaseViewHolder> {


    /**
     * These point at the views of the row bound last; getShowPhone and getIsMaster read them, so
     * convert must assign them before calling either.
     */
    private EditText phone;
    private SwitchButton isMaster;
    private List<FamilyBean> data = new ArrayList<>();
    private List<RoleBean> roleBeanList;

    public AddFamilyAdapter(@Nullable List<FamilyBean> data, List<RoleBean> roleBeanList) {
        super(R.layout.item_add_family, data);
        this.roleBeanList = roleBeanList;
    }

    public void setAllDatas(List<FamilyBean> datas) {
        data.addAll(datas);//添加时，添加在所有数据之后
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyBean item) {
        phone = helper.getView(R.id.phone_et);
        isMaster = helper.getView(R.id.switch_button);
        TextView familyTv = helper.getView(R.id.family_tv);
        // A new row starts with the first role (roleBeanList must not be empty) and as master; a
        // rebind keeps the role and flag picked earlier.
        if (TextUtils.isEmpty(item.getRolesId())) {
            item.setRolesId(roleBeanList.get(0).getId());
            item.setMaster(1);
        }
        // If no role id matches, familyTv keeps the text from the row's earlier bind.
        for (RoleBean roleBean : roleBeanList) {
            if (roleBean.getId().equals(item.getRolesId())) {
                familyTv.setText(roleBean.getRoleName());
            }
        }

        LinearLayout familyLayout = helper.getView(R.id.linear_family);
        familyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are built in roleBeanList order, so a picked option index maps back to the
                // RoleBean at the same index in showMemberSelect.
                List<String> familyList = new ArrayList<>();
                for (RoleBean roleBean : roleBeanList) {
                    familyList.add(roleBean.getRoleName());
                }
                showMemberSelect(familyTv, item, familyList);
            }
        });
        //键盘监听
        getShowPhone(item);
        // Every edit is stored in the bean, whether valid or not. The editor-action check only
        // adds the toast and the adapter-level phone. A reused row first drops the watcher of the
        // member it showed before, then shows this member's phone.
        if (phone.getTag() instanceof TextWatcher) {
            phone.removeTextChangedListener((TextWatcher) phone.getTag());
        }
        phone.setText(item.getPhone());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setPhone(s.toString());
            }
        };
        // The watcher is added only after setText, so filling in the stored phone does not run
        // afterTextChanged; the tag lets the next bind of this view remove it.
        phone.addTextChangedListener(watcher);
        phone.setTag(watcher);

        // Called after the phone setup so that isMaster already holds this row's switch.
        getIsMaster(item);
    }



    /**
     * Opens a picker over familyList; options1 indexes both familyList and roleBeanList, e.g.
     * picking the third name shows it, sets the bean's role to roleBeanList.get(2).getId() and
     * stores "2" through setRolesId.
     */
    private void showMemberSelect(TextView tv, FamilyBean bean, List<String> familyList) {
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv.setText(familyList.get(options1));
                bean.setRolesId(roleBeanList.get(options1).getId());
                setRolesId(String.valueOf(options1));
            }
        })
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.text_color_login))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.text_color_gray))
                .setOutSideCancelable(true)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.text_color_gray))
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.text_color_login))
                .setTitleText("")
                .build();
        optionsPickerView.setPicker(familyList);
        optionsPickerView.show();
    }

    /**
     * Last phone accepted by the editor-action check on any row; null until one passes.
     */
    String thePhone;

    /**
     * On any editor action, a value of exactly 11 characters that UiUtil.isValidMobileNo accepts
     * goes to the bean and to thePhone; every other value only shows a long toast. Returning false
     * leaves the action unconsumed, so the default handling still runs.
     */
    private void getShowPhone(FamilyBean bean) {
        phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String phoneStr = v.getText().toString();
                if (phoneStr.length() == 11) {
                    if (UiUtil.isValidMobileNo(phoneStr)) {
                        bean.setPhone(phoneStr);
                        setPhone(phoneStr);
                    } else {
                        UiUtil.showLongToast(mContext, "手机号格式错误");
                    }
                } else {
                    UiUtil.showLongToast(mContext, "手机号格式错误");
                }
                return false;
            }
        });
    }

    /**
     * The switch shows the member's flag, set with no listener and no animation, and each toggle
     * stores the switch's new state.
     */
    private void getIsMaster(FamilyBean bean) {
        isMaster.setOnCheckedChangeListener(null);
        isMaster.setEnableEffect(false);
        isMaster.setChecked(bean.getMaster() == 1);
        isMaster.setEnableEffect(true);
        isMaster.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                bean.setMaster(isChecked ? 1 : 0);
                // master holds "1" or "0" as text, from the last toggle on any row.
                setMaster(String.valueOf(bean.getMaster()));
            }
        });

    }

    /**
     * rolesId holds the picked option index as text, e.g. "0" for the first role, not the role id
     * that the bean gets; both fields stay null until a pick or a toggle.
     */
    String rolesId;
    String master;

    /**
     * Each getter returns the latest value from any row, or null if that control has not changed
     * it since the adapter was built.
     */
    public String getPhone() {
        return thePhone;
    }

    public String getRolesId() {
        return rolesId;
    }

    public String getMaster() {
        return master;
    }

    public void setPhone(String phone) {
        this.thePhone = phone;
    }

    public void setRolesId(String rolesId) {
        this.rolesId = rolesId;
    }

    public void setMaster(String master) {
        this.master = master;
    }
}

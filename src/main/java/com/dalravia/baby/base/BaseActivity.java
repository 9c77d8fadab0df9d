package com.dalravia.baby.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dalravia.baby.entity.RoleBean;
import com.dalravia.liabary.util.UiUtil;
import com.dalravia.net.INetResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: starts screens, reads extras, and hears request outcomes. Each outcome ends
 * the progress dialog; failures, errors and a missing network are shown as a toast.
 */
public class BaseActivity extends AppCompatActivity implements INetResult {
    private ProgressDialog progressDialog;

    /**
     * Starts cls with the bundle (may be null) as its extras.
     */
    public void transUi(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public String getStringExtras(String key, String defaultValue) {
        String value = getIntent().getStringExtra(key);
        return value == null ? defaultValue : value;
    }

    public Serializable getSerializableExtras(String key, Serializable defaultValue) {
        Serializable value = getIntent().getSerializableExtra(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Shows the progress dialog until the next request outcome; cancelable lets back close it.
     */
    public void showProgress(boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Offers the roles' names in the spinner, in the list's order.
     */
    protected void showRoles(Spinner spinner, List<RoleBean> roles) {
        List<String> names = new ArrayList<>();
        for (RoleBean r : roles) {
            names.add(r.getRoleName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onNoConnet() {
        hideProgress();
        UiUtil.showLongToast(this, "网络不可用，请检查网络");
    }

    @Override
    public void onRequestSuccess(int reqCode) {
        hideProgress();
    }

    @Override
    public void onRequestFailed(int reqCode, String msg) {
        hideProgress();
        UiUtil.showLongToast(this, msg);
    }

    @Override
    public void onRequestError(int reqCode, String k, String msg) {
        hideProgress();
        UiUtil.showLongToast(this, msg);
    }
}

/*
 * Every request outcome first dismisses the dialog. Failures, errors and a missing network also
 * show a toast. The dialog is built once on first use, reused afterwards and hidden when the
 * fragment is destroyed. showProgress and toast do nothing while the fragment has no host or
 * context.
 */
package com.dalravia.baby.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalravia.liabary.util.UiUtil;
import com.dalravia.net.INetResult;

/**
 * Fragment counterpart of BaseActivity: starts screens, shows progress, and shows request
 * failures as a toast.
 */
public class BaseFragment extends Fragment implements INetResult {
    private ProgressDialog progressDialog;

    public void transUi(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showProgress(boolean cancelable) {
        // A detached fragment has no activity to build the dialog on, so the call is skipped.
        if (getActivity() == null) {
            return;
        }
        // Built once and reused, so later calls only change whether it can be cancelled.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中...");
        }
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing before super keeps a dialog that is still showing from outliving the
        // fragment.
        hideProgress();
        super.onDestroy();
    }

    private void toast(String msg) {
        // Without a context, as after detaching, the message is dropped rather than shown.
        if (getContext() != null) {
            UiUtil.showLongToast(getContext(), msg);
        }
    }

    @Override
    public void onNoConnet() {
        hideProgress();
        toast("网络不可用，请检查网络");
    }

    @Override
    public void onRequestSuccess(int reqCode) {
        hideProgress();
    }

    @Override
    public void onRequestFailed(int reqCode, String msg) {
        hideProgress();
        toast(msg);
    }

    @Override
    public void onRequestError(int reqCode, String k, String msg) {
        hideProgress();
        toast(msg);
    }
}

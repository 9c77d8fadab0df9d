/*
 * Binds CodeActivity's code input and login button, and routes taps on the button to
 * onViewClicked, which submits the code; reset clears both fields.
 */
package com.dalravia.baby.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalravia.baby.R;

public class CodeActivity$$ViewInjector {
  /**
   * Both lookups are required, so a layout lacking code_et or login_tv fails here with the given
   * description.
   */
  public static void inject(ButterKnife.Finder finder, final CodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.code_et, "field 'codeEt'");
    target.codeEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_tv, "field 'loginTv' and method 'onViewClicked'");
    target.loginTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(CodeActivity target) {
    target.codeEt = null;
    target.loginTv = null;
  }
}

/*
 * Binds EditBabyImgActivity's image, description and record inputs and its two floating buttons.
 * Both buttons forward taps with the clicked view to onViewClicked, which tells them apart by id.
 * reset nulls the five fields.
 */
package com.dalravia.baby.activity;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalravia.baby.R;

public class EditBabyImgActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditBabyImgActivity target, Object source) {
    View view;
    // Every lookup is required, so the layout must contain all five ids, and each view must match
    // its cast type or inject fails.
    view = finder.findRequiredView(source, R.id.baby_first_img, "field 'babyFirstImg'");
    target.babyFirstImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.baby_first_des, "field 'babyFirstDes'");
    target.babyFirstDes = (EditText) view;
    view = finder.findRequiredView(source, R.id.baby_record, "field 'babyRecord'");
    target.babyRecord = (EditText) view;
    view = finder.findRequiredView(source, R.id.floating_finish, "field 'floatingFinish' and method 'onViewClicked'");
    target.floatingFinish = (FloatingActionButton) view;
    // Passes p0 rather than calling a button-specific method, so one handler covers both finish
    // and close.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.floating_close, "field 'floatingClose' and method 'onViewClicked'");
    target.floatingClose = (FloatingActionButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears each field that inject set, dropping the activity's references to its views.
   */
  public static void reset(EditBabyImgActivity target) {
    target.babyFirstImg = null;
    target.babyFirstDes = null;
    target.babyRecord = null;
    target.floatingFinish = null;
    target.floatingClose = null;
  }
}

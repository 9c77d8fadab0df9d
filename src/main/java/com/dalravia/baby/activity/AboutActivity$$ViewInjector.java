/*
 * Binds AboutActivity's four view fields to their layout ids and sends clicks on the back view to
 * the activity's onViewClicked. reset sets the same four fields back to null, so the activity no
 * longer refers to the views.
 */
package com.dalravia.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalravia.baby.R;

/**
 * Injector for com.dalravia.baby.activity.AboutActivity
 */
public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalravia.baby.activity.AboutActivity target, Object source) {
    View view;
    // The description string names the field and the method that need this id, and ButterKnife
    // puts it in its error when the view is not found. Only the back view gets both a field and a
    // click listener.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked();
        }
      });
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.contentTv = (TextView) finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
  }

  public static void reset(com.dalravia.baby.activity.AboutActivity target) {
    target.back = null;
    target.title = null;
    target.contentTv = null;
    target.img = null;
  }
}

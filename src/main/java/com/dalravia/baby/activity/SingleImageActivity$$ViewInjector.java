/*
 * Binds the views of SingleImageActivity from its layout ids and wires two buttons to its click
 * handler. inject looks up each required view in source, casts it to its field type, and hands
 * share and edit clicks to target.onViewClicked, which tells them apart by view id. reset clears
 * all seven bound fields so the activity stops holding those views.
 */
package com.dalravia.baby.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalravia.baby.R;

public class SingleImageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalravia.baby.activity.SingleImageActivity target, Object source) {
    View view;
    // The description string names the field and method, and Butter Knife puts it in the exception
    // it throws when the id is not found in source.
    view = finder.findRequiredView(source, R.id.share_bt, "field 'shareBt' and method 'onViewClicked'");
    target.shareBt = (FloatingActionButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.baby_edit_bt, "field 'babyEditBt' and method 'onViewClicked'");
    target.babyEditBt = (FloatingActionButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.main = (RelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.photoBit = (ImageView) finder.findRequiredView(source, R.id.photo_bit, "field 'photoBit'");
    target.codeimg = (ImageView) finder.findRequiredView(source, R.id.codeimg, "field 'codeimg'");
    target.container = (RelativeLayout) finder.findRequiredView(source, R.id.container, "field 'container'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  public static void reset(com.dalravia.baby.activity.SingleImageActivity target) {
    target.shareBt = null;
    target.babyEditBt = null;
    target.main = null;
    target.viewPager = null;
    target.photoBit = null;
    target.codeimg = null;
    target.container = null;
  }
}

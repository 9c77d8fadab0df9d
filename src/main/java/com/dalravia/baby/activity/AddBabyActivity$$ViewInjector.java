/*
 * Wires AddBabyActivity's ten view fields to their layout ids. Clicks on six of them go to the
 * single onViewClicked(View) handler, which receives the clicked view so the activity can switch
 * on its id. The name and nickname inputs, the update hint text and the family list are bound
 * without listeners. reset clears all ten fields.
 */
package com.dalravia.baby.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalravia.baby.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Injector for com.dalravia.baby.activity.AddBabyActivity
 */
public class AddBabyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalravia.baby.activity.AddBabyActivity target, Object source) {
    // view is reused for every clickable id, so each listener must be attached right after its own
    // findRequiredView call, before view is reassigned to the next id.
    View view;
    view = finder.findRequiredView(source, R.id.circle_img, "field 'circleImg' and method 'onViewClicked'");
    target.circleImg = (CircleImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          // p0 is the clicked view. Passing it on lets the activity's one handler tell the six
          // click sources apart by id.
          target.onViewClicked(p0);
        }
      });
    target.babyNameEt = (EditText) finder.findRequiredView(source, R.id.baby_name_et, "field 'babyNameEt'");
    target.naickNameEt = (EditText) finder.findRequiredView(source, R.id.naick_name_et, "field 'naickNameEt'");
    view = finder.findRequiredView(source, R.id.baby_sex_tv, "field 'babySexTv' and method 'onViewClicked'");
    target.babySexTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.baby_birthday_tv, "field 'babyBirthdayTv' and method 'onViewClicked'");
    target.babyBirthdayTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    target.isUpdateImg = (TextView) finder.findRequiredView(source, R.id.is_update_img, "field 'isUpdateImg'");
    target.familyMemberRecycler = (RecyclerView) finder.findRequiredView(source, R.id.family_member_recycler, "field 'familyMemberRecycler'");
    view = finder.findRequiredView(source, R.id.add_family_memeber, "field 'addFamilyMemeber' and method 'onViewClicked'");
    target.addFamilyMemeber = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_baby_bt, "field 'addBabyBt' and method 'onViewClicked'");
    target.addBabyBt = (CircleImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * After reset every field is null, and any dereference of them in the activity would throw a
   * NullPointerException.
   */
  public static void reset(com.dalravia.baby.activity.AddBabyActivity target) {
    target.circleImg = null;
    target.babyNameEt = null;
    target.naickNameEt = null;
    target.babySexTv = null;
    target.babyBirthdayTv = null;
    target.isUpdateImg = null;
    target.familyMemberRecycler = null;
    target.addFamilyMemeber = null;
    target.addBabyBt = null;
    target.backImg = null;
  }
}

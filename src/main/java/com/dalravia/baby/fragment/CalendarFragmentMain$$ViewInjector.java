/*
 * Connects CalendarFragmentMain's layout views to its fields and disconnects them again. inject
 * looks up each view by its resource id in the source through the finder, casts it to the field's
 * type and stores it in the fragment; reset sets every one of those same fields back to null.
 * ButterKnife.inject(this, view) in the fragment's onCreateView and ButterKnife.reset(this) in its
 * onDestroyView reach these two methods, so the fields hold views only between those two calls.
 */
package com.dalravia.baby.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalravia.baby.R;
import com.dalravia.baby.widget.BCalendarView;

public class CalendarFragmentMain$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when an id is absent from the inflated
   * layout, and the quoted field name is what its error reports; a ClassCastException arises
   * instead if a view's type differs from its field, for example if calenda were not a
   * BCalendarView.
   */
  public static void inject(ButterKnife.Finder finder, final CalendarFragmentMain target, Object source) {
    target.timeTv = (TextView) finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.babyName = (TextView) finder.findRequiredView(source, R.id.baby_name, "field 'babyName'");
    target.babyRecord = (TextView) finder.findRequiredView(source, R.id.baby_record, "field 'babyRecord'");
    target.setttingsBt = (ImageView) finder.findRequiredView(source, R.id.setttings_bt, "field 'setttingsBt'");
    target.relativeTop = (RelativeLayout) finder.findRequiredView(source, R.id.relative_top, "field 'relativeTop'");
    target.searchImg = (ImageView) finder.findRequiredView(source, R.id.search_img, "field 'searchImg'");
    target.addImg = (ImageView) finder.findRequiredView(source, R.id.add_img, "field 'addImg'");
    target.shareImg = (ImageView) finder.findRequiredView(source, R.id.share_img, "field 'shareImg'");
    target.relativeBottom = (RelativeLayout) finder.findRequiredView(source, R.id.relative_bottom, "field 'relativeBottom'");
    target.main = (RelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    target.calenda = (BCalendarView) finder.findRequiredView(source, R.id.calenda, "field 'calenda'");
    target.photoBit = (ImageView) finder.findRequiredView(source, R.id.photo_bit, "field 'photoBit'");
    target.codeImg = (ImageView) finder.findRequiredView(source, R.id.code_img, "field 'codeImg'");
    target.shareContainer = (ScrollView) finder.findRequiredView(source, R.id.share_container, "field 'shareContainer'");
    target.backImg = (ImageView) finder.findRequiredView(source, R.id.back_img, "field 'backImg'");
    target.timeTv2 = (TextView) finder.findRequiredView(source, R.id.time_tv2, "field 'timeTv2'");
    target.name2 = (TextView) finder.findRequiredView(source, R.id.name2, "field 'name2'");
    target.month = (TextView) finder.findRequiredView(source, R.id.month, "field 'month'");
    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.contentRealtive = (RelativeLayout) finder.findRequiredView(source, R.id.content_realtive, "field 'contentRealtive'");
    target.relative = (RelativeLayout) finder.findRequiredView(source, R.id.relative, "field 'relative'");
  }

  /**
   * Clears the same 21 fields that inject sets, so a field added to one method must be added to
   * the other too.
   */
  public static void reset(CalendarFragmentMain target) {
    target.timeTv = null;
    target.babyName = null;
    target.babyRecord = null;
    target.setttingsBt = null;
    target.relativeTop = null;
    target.searchImg = null;
    target.addImg = null;
    target.shareImg = null;
    target.relativeBottom = null;
    target.main = null;
    target.calenda = null;
    target.photoBit = null;
    target.codeImg = null;
    target.shareContainer = null;
    target.backImg = null;
    target.timeTv2 = null;
    target.name2 = null;
    target.month = null;
    target.img = null;
    target.contentRealtive = null;
    target.relative = null;
  }
}

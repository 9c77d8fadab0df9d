/*
 * Binds the settings screen's twelve views by id into SettingActivity's fields. Nine of them get a
 * click listener that forwards the clicked view to the activity's single onViewClicked(View),
 * where the view's id picks the action. The about image, the about text and the title are bound
 * without listeners. reset clears all twelve fields to null, the same set that inject fills.
 */
package com.dalravia.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalravia.baby.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field and method, if the id is missing from the
    // source, so every one of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.linear_clock, "field 'linearClock' and method 'onViewClicked'");
    target.linearClock = (LinearLayout) view;
    // The listener captures target as final and passes its own view p0 along, because
    // onViewClicked switches on p0.getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Same pattern as above: look up, cast, store, then forward clicks to the shared dispatcher.
    view = finder.findRequiredView(source, R.id.linear_shop_car, "field 'linearShopCar' and method 'onViewClicked'");
    target.linearShopCar = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linear_book, "field 'linearBook' and method 'onViewClicked'");
    target.linearBook = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linear_family, "field 'linearFamily' and method 'onViewClicked'");
    target.linearFamily = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linear_comment, "field 'linearComment' and method 'onViewClicked'");
    target.linearComment = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linear_baby, "field 'linearBaby' and method 'onViewClicked'");
    target.linearBaby = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // imageAbout and textAbout get no listener of their own and are only stored.
    view = finder.findRequiredView(source, R.id.image_about, "field 'imageAbout'");
    target.imageAbout = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_about, "field 'textAbout'");
    target.textAbout = (TextView) view;
    // back uses the same dispatcher; the activity finishes itself when the id is R.id.back.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // title gets no listener; the activity sets its text once in onCreate.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_loginout, "field 'linearLoginout' and method 'onViewClicked'");
    target.linearLoginout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This is the last of the nine listeners, and the ids wired here match the ids listed in the
    // activity's @OnClick annotation.
    view = finder.findRequiredView(source, R.id.linear_about, "field 'linearAbout' and method 'onViewClicked'");
    target.linearAbout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Drops the references to all twelve views; reset does not remove the listeners that inject set
   * on the views.
   */
  public static void reset(SettingActivity target) {
    target.linearClock = null;
    target.linearShopCar = null;
    target.linearBook = null;
    target.linearFamily = null;
    target.linearComment = null;
    target.linearBaby = null;
    target.imageAbout = null;
    target.textAbout = null;
    target.back = null;
    target.title = null;
    target.linearLoginout = null;
    target.linearAbout = null;
  }
}

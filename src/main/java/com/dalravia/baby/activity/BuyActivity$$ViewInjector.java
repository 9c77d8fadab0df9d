/*
 * Binds BuyActivity's five view fields to their views in the inflated layout and clears them
 * again. inject needs the content view to be set first, because every lookup is required.
 */
package com.dalravia.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalravia.baby.R;

public class BuyActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with its description text when the id is absent, and each
   * cast fails if the layout holds a different view type there.
   */
  public static void inject(ButterKnife.Finder finder, final BuyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // Only the back view gets a listener; it forwards to onViewClicked, which closes the screen.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.buy_content_tv, "field 'buyContentTv'");
    target.buyContentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.buy_bt, "field 'buyBt'");
    target.buyBt = (TextView) view;
    view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds its views.
   */
  public static void reset(BuyActivity target) {
    target.back = null;
    target.title = null;
    target.buyContentTv = null;
    target.buyBt = null;
    target.text2 = null;
  }
}

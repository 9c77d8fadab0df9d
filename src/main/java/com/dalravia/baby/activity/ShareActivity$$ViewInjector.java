/*
 * Binds ten ShareActivity views by id into its fields. The three share rows also get click
 * listeners that hand the clicked view to onViewClicked(View), which picks the share target from
 * its id. The other seven views are stored without listeners, and reset nulls all ten.
 */
package com.dalravia.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalravia.baby.R;

public class ShareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareActivity target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent, so the layout must
    // contain every one of these ids.
    view = finder.findRequiredView(source, R.id.wechat_linear, "field 'wechatLinear' and method 'onViewClicked'");
    target.wechatLinear = (LinearLayout) view;
    // The clicked view p0 is passed through because onViewClicked switches on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.wechat_friend_linear, "field 'wechatFriendLinear' and method 'onViewClicked'");
    target.wechatFriendLinear = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.wechat_collect_linear, "field 'wechatCollectLinear' and method 'onViewClicked'");
    target.wechatCollectLinear = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // From here on the views are only stored; img, name2, month and codeimg are filled or hidden
    // in onCreate.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name2, "field 'name2'");
    target.name2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.month, "field 'month'");
    target.month = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_linear, "field 'listLinear'");
    target.listLinear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.codeimg, "field 'codeimg'");
    target.codeimg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.conainer, "field 'conainer'");
    target.conainer = (RelativeLayout) view;
  }

  /**
   * Clears all ten references; the listeners that inject set are not removed.
   */
  public static void reset(ShareActivity target) {
    target.wechatLinear = null;
    target.wechatFriendLinear = null;
    target.wechatCollectLinear = null;
    target.img = null;
    target.name2 = null;
    target.month = null;
    target.linear = null;
    target.listLinear = null;
    target.codeimg = null;
    target.conainer = null;
  }
}

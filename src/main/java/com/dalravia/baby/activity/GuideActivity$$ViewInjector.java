/*
 * Binds GuideActivity's ViewPager by id on inject and clears it on reset. The lookup fails if the
 * layout lacks the pager id.
 */
package com.dalravia.baby.activity;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.dalravia.baby.R;

public class GuideActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, GuideActivity target, Object source)
  {
    target.viewPager = ((ViewPager)finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"));
  }
  
  public static void reset(GuideActivity target)
  {
    target.viewPager = null;
  }
}

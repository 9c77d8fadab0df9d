/*
 * Binds the photo-edit screen's views to EditSingleImgActivity fields by resource id and sends
 * clicks on the image and both floating buttons to its one onViewClicked handler. reset clears
 * those references. inject has to run after the layout is set, because every lookup is a required
 * one.
 */
package com.dalravia.baby.activity;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalravia.baby.R;

public class EditSingleImgActivity$$ViewInjector
{
  /**
   * Looks up each view in source through the finder. findRequiredView fails with the given
   * description when an id is absent, so every field is non-null if this returns. target is final
   * so the anonymous listeners can call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final EditSingleImgActivity target, Object source)
  {
    View imgView = finder.findRequiredView(source, R.id.baby_first_img, "field 'babyFirstImg' and method 'onViewClicked'");
    target.babyFirstImg = ((ImageView)imgView);
    // All three clickable views share one handler, which tells them apart by view id.
    imgView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    target.babyName = ((TextView)finder.findRequiredView(source, R.id.baby_name, "field 'babyName'"));
    target.babyAge = ((TextView)finder.findRequiredView(source, R.id.baby_age, "field 'babyAge'"));
    target.address = ((EditText)finder.findRequiredView(source, R.id.address, "field 'address'"));
    target.babyFirstTv = ((EditText)finder.findRequiredView(source, R.id.baby_first_tv, "field 'babyFirstTv'"));
    target.babyFirstDes = ((EditText)finder.findRequiredView(source, R.id.baby_first_des, "field 'babyFirstDes'"));
    View finishView = finder.findRequiredView(source, R.id.floating_finish, "field 'floatingFinish' and method 'onViewClicked'");
    target.floatingFinish = ((FloatingActionButton)finishView);
    finishView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    View closeView = finder.findRequiredView(source, R.id.floating_close, "field 'floatingClose' and method 'onViewClicked'");
    target.floatingClose = ((FloatingActionButton)closeView);
    closeView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
  }
  
  /**
   * Drops every view reference that inject set, so the activity no longer holds its views. The
   * click listeners stay attached to the views themselves.
   */
  public static void reset(EditSingleImgActivity target)
  {
    target.babyFirstImg = null;
    target.babyName = null;
    target.babyAge = null;
    target.address = null;
    target.babyFirstTv = null;
    target.babyFirstDes = null;
    target.floatingFinish = null;
    target.floatingClose = null;
  }
}

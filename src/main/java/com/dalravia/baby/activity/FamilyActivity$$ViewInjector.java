/*
 * Binds FamilyActivity's header image, member list, back arrow and add button by resource id, and
 * reset clears them. No listeners are set here; the activity adds its own after injection.
 */
package com.dalravia.baby.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalravia.baby.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FamilyActivity$$ViewInjector
{
  /**
   * Every lookup is required, so a layout missing any of these ids fails here, with the field name
   * in the message.
   */
  public static void inject(ButterKnife.Finder finder, FamilyActivity target, Object source)
  {
    target.circleImg = ((CircleImageView)finder.findRequiredView(source, R.id.circle_img, "field 'circleImg'"));
    target.familyRecyclerView = ((RecyclerView)finder.findRequiredView(source, R.id.family_recycler_view, "field 'familyRecyclerView'"));
    target.leftBack = ((ImageView)finder.findRequiredView(source, R.id.left_back, "field 'leftBack'"));
    target.addFamily = ((CircleImageView)finder.findRequiredView(source, R.id.add_family, "field 'addFamily'"));
  }
  
  public static void reset(FamilyActivity target)
  {
    target.circleImg = null;
    target.familyRecyclerView = null;
    target.leftBack = null;
    target.addFamily = null;
  }
}

/*
 * Binds CalendarVu's three view fields to views found by resource id in the given source, and
 * clears them again; inject has to run after the layout holding those ids is in place, and reset
 * drops all three references.
 */
package com.dalravia.baby.vu;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalravia.baby.R;

public class CalendarVu$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final CalendarVu target, Object source)
  {
    // findRequiredView fails when the id is missing from source, and the quoted field name is used
    // in that failure message.
    target.relativeBottom = ((RelativeLayout)finder.findRequiredView(source, R.id.relative_bottom, "field 'relativeBottom'"));
    target.timeTv = ((TextView)finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'"));
    target.calendarRecyclerView = ((RecyclerView)finder.findRequiredView(source, R.id.calendar_recyclerView, "field 'calendarRecyclerView'"));
  }

  public static void reset(CalendarVu target)
  {
    target.relativeBottom = null;
    target.timeTv = null;
    target.calendarRecyclerView = null;
  }
}

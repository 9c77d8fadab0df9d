/*
 * Looks up the five views the search screen needs in the given source and stores each in the
 * matching SearchActivity field. Only the clear button gets a click listener, which calls the
 * activity's onViewClicked. reset sets the same five fields back to null.
 */
package com.dalravia.baby.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalravia.baby.R;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is not in the source, so a
    // layout missing any of these ids stops injection here.
    view = finder.findRequiredView(source, R.id.search_img, "field 'searchImg'");
    target.searchImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search_close, "field 'searchClose' and method 'onViewClicked'");
    target.searchClose = (ImageView) view;
    // The clicked view p0 is not used because onViewClicked takes no argument.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_et, "field 'searchEt'");
    target.searchEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.close_img, "field 'closeImg'");
    target.closeImg = (ImageView) view;
  }

  public static void reset(SearchActivity target) {
    target.searchImg = null;
    target.searchClose = null;
    target.recyclerView = null;
    target.searchEt = null;
    target.closeImg = null;
  }
}

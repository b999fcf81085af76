/*
 * Connects HomeLampActivity to its layout: bind looks up five required views, casts each into the
 * matching field and gives the add icon a debounced click that calls onViewClicked; unbind sets
 * those five fields back to null.
 */
package com.zaldadex.zaldadex.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class HomeLampActivity$$ViewBinder<T extends com.zaldadex.zaldadex.activity.HomeLampActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.llNoDevice, "field 'llNoDevice'");
    target.llNoDevice = finder.castView(view, R.id.llNoDevice, "field 'llNoDevice'");
    view = finder.findRequiredView(source, R.id.btnNoDevice, "field 'btnNoDevice'");
    target.btnNoDevice = finder.castView(view, R.id.btnNoDevice, "field 'btnNoDevice'");
    view = finder.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    // The debouncing listener ignores a repeat click that arrives before the first has been
    // handled, so a fast double tap opens the dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listener set on the add icon stays attached to
   * that view.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.llNoDevice = null;
    target.btnNoDevice = null;
  }
}

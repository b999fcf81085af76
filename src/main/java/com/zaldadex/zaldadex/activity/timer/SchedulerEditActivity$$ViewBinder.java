/*
 * Binds the activity's rl_back, rl_add and sl2 fields to views found by id in the source, and
 * sends clicks on rl_back and rl_add to the activity's onViewClicked through debouncing listeners.
 * bind must run before these fields are read, and unbind sets the same three fields back to null.
 */
package com.zaldadex.zaldadex.activity.timer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class SchedulerEditActivity$$ViewBinder<T extends SchedulerEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClicked'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // Both listeners pass the clicked view itself, so onViewClicked tells the two buttons apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rl_add' and method 'onViewClicked'");
    target.rl_add = finder.castView(view, R.id.rl_add, "field 'rl_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.sl2, "field 'sl2'");
    target.sl2 = finder.castView(view, R.id.sl2, "field 'sl2'");
  }

  @Override
  public void unbind(T target) {
    target.rl_back = null;
    target.rl_add = null;
    target.sl2 = null;
  }
}

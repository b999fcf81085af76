/*
 * Binds OnOffActivity's switch and button fields to their views by id and sends clicks on the back
 * row to onViewClicked; unbind clears the two fields.
 */
package com.zaldadex.zaldadex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class OnOffActivity$$ViewBinder<T extends com.zaldadex.zaldadex.activity.OnOffActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.redpoint = finder.castView(finder.findRequiredView(source, R.id.redpoint, "field 'redpoint'"), R.id.redpoint, "field 'redpoint'");
    target.redpoint1 = finder.castView(finder.findRequiredView(source, R.id.redpoint1, "field 'redpoint1'"), R.id.redpoint1, "field 'redpoint1'");
    View view;
    // The back row is bound only for clicks, so the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.redpoint = null;
    target.redpoint1 = null;
  }
}

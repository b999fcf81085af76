/*
 * Finds the back control, list and title views of ChooseStatuesActivity by id, throwing if any is
 * absent, and casts each into the matching activity field. unbind sets all three fields to null so
 * the activity no longer refers to the views.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;

public class ChooseStatuesActivity$$ViewBinder<T extends ChooseStatuesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view = finder.findRequiredView(source, R.id.choosedevice, "field 'choosedevice'");
    target.choosedevice = finder.castView(view, R.id.choosedevice, "field 'choosedevice'");
    view = finder.findRequiredView(source, R.id.tv_titleBar, "field 'tv_titleBar'");
    target.tv_titleBar = finder.castView(view, R.id.tv_titleBar, "field 'tv_titleBar'");
  }

  /**
   * Clears every field bind assigned.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.choosedevice = null;
    target.tv_titleBar = null;
  }
}

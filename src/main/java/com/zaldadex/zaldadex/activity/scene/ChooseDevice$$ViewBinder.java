/*
 * Looks up the two views ChooseDevice uses from its layout by id, failing if either is missing,
 * casts them into the activity's fields, and clears both fields on unbind.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;

public class ChooseDevice$$ViewBinder<T extends ChooseDevice> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view = finder.findRequiredView(source, R.id.choosedevice, "field 'choosedevice'");
    target.choosedevice = finder.castView(view, R.id.choosedevice, "field 'choosedevice'");
  }

  /**
   * Nulls both fields so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.choosedevice = null;
  }
}

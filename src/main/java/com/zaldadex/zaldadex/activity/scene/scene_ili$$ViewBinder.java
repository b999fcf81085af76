/*
 * Generated binder for scene_ili. bind looks up the three views by id in source, casts each to its
 * field's type and assigns it to target. unbind sets the same three fields back to null so the
 * activity stops holding them.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zaldadex.zaldadex.R;

// Generated code from Butter Knife. Do not modify!
public class scene_ili$$ViewBinder<T extends com.zaldadex.zaldadex.activity.scene.scene_ili> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so a layout without this id makes the bind fail instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.cpv, "field 'cpv'");
    target.cpv = finder.castView(view, R.id.cpv, "field 'cpv'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
  }

  @Override public void unbind(T target) {
    target.cpv = null;
    target.rl_back = null;
    target.btnNext = null;
  }
}

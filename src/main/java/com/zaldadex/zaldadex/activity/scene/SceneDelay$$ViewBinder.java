/*
 * Binds SceneDelay's back and more layouts. bind finds each required view by id in the source,
 * casts it to the field's type and stores it on the target; unbind clears both fields to null.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;

public class SceneDelay$$ViewBinder<T extends SceneDelay> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more'");
    target.rl_more = finder.castView(view, R.id.rl_more, "field 'rl_more'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
  }

  @Override
  public void unbind(T target) {
    target.rl_more = null;
    target.rl_back = null;
  }
}

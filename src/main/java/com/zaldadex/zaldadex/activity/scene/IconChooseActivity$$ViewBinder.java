/*
 * Connects IconChooseActivity's three layout views to its fields. bind finds each id in the source
 * with findRequiredView, casts the view to the field's type and stores it on the target; unbind
 * sets the same three fields back to null.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;

public class IconChooseActivity$$ViewBinder<T extends IconChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more'");
    target.rl_more = finder.castView(view, R.id.rl_more, "field 'rl_more'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view = finder.findRequiredView(source, R.id.gd, "field 'gd'");
    target.gd = finder.castView(view, R.id.gd, "field 'gd'");
  }

  @Override
  public void unbind(T target) {
    target.rl_more = null;
    target.rl_back = null;
    target.gd = null;
  }
}

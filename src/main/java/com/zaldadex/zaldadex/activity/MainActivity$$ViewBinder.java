/*
 * Connects MainActivity's layout to its view fields: bind looks up ten views in the inflated
 * layout by resource id, casts each to the declared field type and stores it on the target, and
 * unbind clears the same ten fields. bind has to run after the activity has set its content view,
 * because every lookup searches that layout.
 */
package com.zaldadex.zaldadex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.widget.NoScrollViewPager;

/**
 * T is bounded by MainActivity so the binder can assign its package-private view fields directly,
 * which also requires this class to live in the same package.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error instead of returning null when the id is absent from the
    // layout, and the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.noScrollViewPager, "field 'mPager'");
    // castView converts the found view to the field's type, here NoScrollViewPager; a layout
    // element of a different type makes it fail with the same field text.
    target.mPager = finder.castView(view, R.id.noScrollViewPager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.iv_nav_lamp, "field 'ivNavLamp'");
    target.ivNavLamp = finder.castView(view, R.id.iv_nav_lamp, "field 'ivNavLamp'");
    view = finder.findRequiredView(source, R.id.tv_nav_lamp, "field 'tvNavLamp'");
    target.tvNavLamp = finder.castView(view, R.id.tv_nav_lamp, "field 'tvNavLamp'");
    view = finder.findRequiredView(source, R.id.iv_nav_room, "field 'ivNavRoom'");
    target.ivNavRoom = finder.castView(view, R.id.iv_nav_room, "field 'ivNavRoom'");
    view = finder.findRequiredView(source, R.id.tv_nav_room, "field 'tvNavRoom'");
    target.tvNavRoom = finder.castView(view, R.id.tv_nav_room, "field 'tvNavRoom'");
    view = finder.findRequiredView(source, R.id.iv_nav_setting, "field 'ivNavSetting'");
    target.ivNavSetting = finder.castView(view, R.id.iv_nav_setting, "field 'ivNavSetting'");
    view = finder.findRequiredView(source, R.id.tv_nav_setting, "field 'tvNavSetting'");
    target.tvNavSetting = finder.castView(view, R.id.tv_nav_setting, "field 'tvNavSetting'");
    view = finder.findRequiredView(source, R.id.rl_nav_lamp, "field 'rlNavLamp'");
    target.rlNavLamp = finder.castView(view, R.id.rl_nav_lamp, "field 'rlNavLamp'");
    view = finder.findRequiredView(source, R.id.rl_nav_room, "field 'rlNavRoom'");
    target.rlNavRoom = finder.castView(view, R.id.rl_nav_room, "field 'rlNavRoom'");
    view = finder.findRequiredView(source, R.id.rl_nav_setting, "field 'rlNavSetting'");
    target.rlNavSetting = finder.castView(view, R.id.rl_nav_setting, "field 'rlNavSetting'");
  }

  /**
   * Nulling every bound field drops the activity's references to the layout's views; nothing is
   * looked up here, so a second call does no harm.
   */
  @Override public void unbind(T target) {
    target.mPager = null;
    target.ivNavLamp = null;
    target.tvNavLamp = null;
    target.ivNavRoom = null;
    target.tvNavRoom = null;
    target.ivNavSetting = null;
    target.tvNavSetting = null;
    target.rlNavLamp = null;
    target.rlNavRoom = null;
    target.rlNavSetting = null;
  }
}

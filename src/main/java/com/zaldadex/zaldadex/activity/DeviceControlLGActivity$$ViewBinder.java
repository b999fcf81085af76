/*
 * Wires the LG control screen's views into its fields and sends clicks from four views to one
 * handler. bind looks up each required view in the source and casts it into a field of the target.
 * It gives cb_switch, rl_back, cb_sunlight and rl_more a debouncing click listener that calls
 * onViewClicked. unbind nulls the six fields again.
 */
package com.zaldadex.zaldadex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class DeviceControlLGActivity$$ViewBinder<T extends com.zaldadex.zaldadex.activity.DeviceControlLGActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // cbSwitch is both a field and a click source, so this one lookup serves both the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.cb_switch, "field 'cbSwitch' and method 'onViewClicked'");
    target.cbSwitch = finder.castView(view, R.id.cb_switch, "field 'cbSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSwitch = finder.castView(finder.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch'"), R.id.tv_switch, "field 'tvSwitch'");
    target.cpv = finder.castView(finder.findRequiredView(source, R.id.cpv, "field 'cpv'"), R.id.cpv, "field 'cpv'");
    target.seekbar = finder.castView(finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'"), R.id.seekbar, "field 'seekbar'");
    target.rlContainer = finder.castView(finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'"), R.id.rl_container, "field 'rlContainer'");
    target.lg = finder.castView(finder.findRequiredView(source, R.id.lg, "field 'lg'"), R.id.lg, "field 'lg'");
    // rl_back, cb_sunlight and rl_more only get listeners. No field holds them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_sunlight, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_more, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six fields assigned in bind are cleared here. The listeners set in bind stay on the
    // views.
    target.cbSwitch = null;
    target.tvSwitch = null;
    target.cpv = null;
    target.seekbar = null;
    target.rlContainer = null;
    target.lg = null;
  }
}

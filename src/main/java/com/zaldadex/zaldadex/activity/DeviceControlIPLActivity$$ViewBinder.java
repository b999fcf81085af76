/*
 * Connects the activity's layout to its fields and click handler: bind looks each view up by id in
 * the source, casts it into the matching field of the target, and gives four views a debouncing
 * click listener that calls the target's onViewClicked; unbind clears the fields again.
 */
package com.zaldadex.zaldadex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class DeviceControlIPLActivity$$ViewBinder<T extends DeviceControlIPLActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup of cb_switch serves both the field and the click listener; findRequiredView fails
    // when the id is absent instead of returning null, and the quoted text names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.cb_switch, "field 'cbSwitch' and method 'onViewClicked'");
    target.cbSwitch = finder.castView(view, R.id.cb_switch, "field 'cbSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSwitch = finder.castView(finder.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch'"), R.id.tv_switch, "field 'tvSwitch'");
    target.cpv = finder.castView(finder.findRequiredView(source, R.id.cpv, "field 'cpv'"), R.id.cpv, "field 'cpv'");
    target.seekbar = finder.castView(finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'"), R.id.seekbar, "field 'seekbar'");
    target.rlContainer = finder.castView(finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'"), R.id.rl_container, "field 'rlContainer'");
    // rl_back, cb_sunlight and rl_more are not kept in fields; only their listeners refer to the
    // target, and all go to the same onViewClicked, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_sunlight, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_more, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the five fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.cbSwitch = null;
    target.tvSwitch = null;
    target.cpv = null;
    target.seekbar = null;
    target.rlContainer = null;
  }
}

/*
 * Binds the sunlight screen's switch, label, dial and slider into fields of the target. It sends
 * clicks on cb_switch and rl_back to onViewClicked through debouncing listeners, and unbind nulls
 * the four fields.
 */
package com.zaldadex.zaldadex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class DeviceControlSunlightActivity$$ViewBinder<T extends com.zaldadex.zaldadex.activity.DeviceControlSunlightActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup supplies both the cbSwitch field and the click listener for the same view.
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
    // rl_back is wired for clicks only and is kept in no field.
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
    target.cbSwitch = null;
    target.tvSwitch = null;
    target.cpv = null;
    target.seekbar = null;
  }
}

/*
 * Wires RoomControlSunlightActivity's views. bind looks up cb_switch, tv_switch, cpv and seekbar
 * into the target's fields, and gives cb_switch and rl_back debounced listeners that forward
 * clicks to onViewClicked. unbind clears those four fields, but the listeners stay on the views.
 */
package com.zaldadex.zaldadex.activity.room;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class RoomControlSunlightActivity$$ViewBinder<T extends com.zaldadex.zaldadex.activity.room.RoomControlSunlightActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is missing, so all five ids used here must be in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.cb_switch, "field 'cbSwitch' and method 'onViewClicked'");
    target.cbSwitch = finder.castView(view, R.id.cb_switch, "field 'cbSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch'");
    target.tvSwitch = finder.castView(view, R.id.tv_switch, "field 'tvSwitch'");
    view = finder.findRequiredView(source, R.id.cpv, "field 'cpv'");
    target.cpv = finder.castView(view, R.id.cpv, "field 'cpv'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
    target.seekbar = finder.castView(view, R.id.seekbar, "field 'seekbar'");
    // rl_back only takes clicks, so it has no field and nothing to clear in unbind.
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

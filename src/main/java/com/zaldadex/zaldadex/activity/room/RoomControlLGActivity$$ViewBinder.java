/*
 * Connects RoomControlLGActivity's views to its fields and its click handler. bind looks up each
 * id in source and casts it into the matching target field. It also gives cb_switch, rl_back,
 * cb_sunlight and rl_more a debounced listener that forwards the click to onViewClicked, so
 * cb_switch is both a field and a click source. unbind clears the six view fields that bind set,
 * but the listeners stay on the views.
 */
package com.zaldadex.zaldadex.activity.room;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class RoomControlLGActivity$$ViewBinder<T extends com.zaldadex.zaldadex.activity.room.RoomControlLGActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every id listed
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.cb_switch, "field 'cbSwitch' and method 'onViewClicked'");
    target.cbSwitch = finder.castView(view, R.id.cb_switch, "field 'cbSwitch'");
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs, so a quick
    // double tap reaches onViewClicked once.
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
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
    target.rlContainer = finder.castView(view, R.id.rl_container, "field 'rlContainer'");
    view = finder.findRequiredView(source, R.id.lg, "field 'lg'");
    target.lg = finder.castView(view, R.id.lg, "field 'lg'");
    // rl_back, cb_sunlight and rl_more are only click sources, so none is stored on the target and
    // unbind has nothing of theirs to clear.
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
    target.cbSwitch = null;
    target.tvSwitch = null;
    target.cpv = null;
    target.seekbar = null;
    target.rlContainer = null;
    target.lg = null;
  }
}

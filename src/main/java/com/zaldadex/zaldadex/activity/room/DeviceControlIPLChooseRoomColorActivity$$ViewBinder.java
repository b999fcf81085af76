/*
 * Connects the choose-colour screen's layout to its fields and click handler. bind looks up each
 * view in the source by id, casts it to the field's declared type and stores it on the target, and
 * unbind clears those fields again. Four swatch views and the back row get debouncing click
 * listeners that forward to the target's onViewClicked. The back row is not kept in a field. bind
 * must run before the target reads any of these fields.
 */
package com.zaldadex.zaldadex.activity.room;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

/**
 * T is bounded to the activity so the binder can write its package-private fields directly.
 */
public class DeviceControlIPLChooseRoomColorActivity$$ViewBinder<T extends com.zaldadex.zaldadex.activity.room.DeviceControlIPLChooseRoomColorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup whose view also gets a click listener.
    View view;
    // The description string names the field and method so that a missing id produces a readable
    // error, which means every id must exist in the layout.
    view = finder.findRequiredView(source, R.id.cb_switch, "field 'cbSwitch' and method 'onViewClicked'");
    target.cbSwitch = finder.castView(view, R.id.cb_switch, "field 'cbSwitch'");
    // Each listener captures target rather than the view, so every swatch click reaches the same
    // onViewClicked, which then tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_sunlight, "field 'cb_sunlight' and method 'onViewClicked'");
    target.cb_sunlight = finder.castView(view, R.id.cb_sunlight, "field 'cb_sunlight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_IPL, "field 'cb_IPL' and method 'onViewClicked'");
    target.cb_IPL = finder.castView(view, R.id.cb_IPL, "field 'cb_IPL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_streamer, "field 'cb_streamer' and method 'onViewClicked'");
    target.cb_streamer = finder.castView(view, R.id.cb_streamer, "field 'cb_streamer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four marker views, the colour picker, the seekbar and the container are bound without
    // listeners, since the activity only reads or toggles them.
    target.cbSwitch1 = finder.castView(finder.findRequiredView(source, R.id.cb_switch1, "field 'cbSwitch1'"), R.id.cb_switch1, "field 'cbSwitch1'");
    target.cb_sunlight1 = finder.castView(finder.findRequiredView(source, R.id.cb_sunlight1, "field 'cb_sunlight1'"), R.id.cb_sunlight1, "field 'cb_sunlight1'");
    target.cb_IPL1 = finder.castView(finder.findRequiredView(source, R.id.cb_IPL1, "field 'cb_IPL1'"), R.id.cb_IPL1, "field 'cb_IPL1'");
    target.cb_streamer1 = finder.castView(finder.findRequiredView(source, R.id.cb_streamer1, "field 'cb_streamer1'"), R.id.cb_streamer1, "field 'cb_streamer1'");
    target.cpv = finder.castView(finder.findRequiredView(source, R.id.cpv, "field 'cpv'"), R.id.cpv, "field 'cpv'");
    target.seekbar = finder.castView(finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'"), R.id.seekbar, "field 'seekbar'");
    target.rlContainer = finder.castView(finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'"), R.id.rl_container, "field 'rlContainer'");
    // The back row is looked up only to receive a click listener and is not stored.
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
    target.cb_sunlight = null;
    target.cb_IPL = null;
    target.cb_streamer = null;
    target.cbSwitch1 = null;
    target.cb_sunlight1 = null;
    target.cb_IPL1 = null;
    target.cb_streamer1 = null;
    target.cpv = null;
    target.seekbar = null;
    target.rlContainer = null;
  }
}

/*
 * Connects RoomControlIPLActivity's layout to its fields. bind looks up five views that become
 * fields and gives cb_switch, rl_back, cb_sunlight and rl_more debouncing click listeners that
 * call onViewClicked. unbind clears the five fields again. A missing id in source makes
 * findRequiredView fail, and the error names the binding from the description string.
 */
package com.zaldadex.zaldadex.activity.room;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.widget.TempControlView;

public class RoomControlIPLActivity$$ViewBinder<T extends RoomControlIPLActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // cb_switch keeps this click listener, because the activity adds only a checked-change
    // listener, so its clicks reach onViewClicked.
    view = finder.findRequiredView(source, R.id.cb_switch, "field 'cbSwitch' and method 'onViewClicked'");
    target.cbSwitch = finder.castView(view, R.id.cb_switch, "field 'cbSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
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
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // rl_back, cb_sunlight and rl_more are looked up only to receive listeners and are not stored.
    view = finder.findRequiredView(source, R.id.cb_sunlight, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_more, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Clears only the stored fields; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.cbSwitch = null;
    target.tvSwitch = null;
    target.cpv = null;
    target.seekbar = null;
    target.rlContainer = null;
  }
}

/*
 * Connects MoreColorPicturesActivity to its inflated layout. bind looks up each required view by
 * id, casts it into the matching activity field, and sends clicks on the album and camera icons to
 * onViewClicked; unbind clears the five field references.
 */
package com.zaldadex.zaldadex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class MoreColorPicturesActivity$$ViewBinder<T extends com.zaldadex.zaldadex.activity.MoreColorPicturesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // each of these fields is non-null once bind returns.
    target.rlContainer = finder.castView(finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'"), R.id.rl_container, "field 'rlContainer'");
    target.ivBig = finder.castView(finder.findRequiredView(source, R.id.iv_big, "field 'ivBig'"), R.id.iv_big, "field 'ivBig'");
    target.ivDefault = finder.castView(finder.findRequiredView(source, R.id.ivDefault, "field 'ivDefault'"), R.id.ivDefault, "field 'ivDefault'");
    target.pickView = finder.castView(finder.findRequiredView(source, R.id.pick_view, "field 'pickView'"), R.id.pick_view, "field 'pickView'");
    target.rl_back = finder.castView(finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'"), R.id.rl_back, "field 'rl_back'");
    View view;
    view = finder.findRequiredView(source, R.id.iv_album, "method 'onViewClicked'");
    // Both icons share one handler, and onViewClicked tells them apart by view id. The debouncing
    // listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_camera, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners stay attached to the icon views.
    target.rlContainer = null;
    target.ivBig = null;
    target.ivDefault = null;
    target.pickView = null;
    target.rl_back = null;
  }
}

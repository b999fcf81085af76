/*
 * Wires HomeRoomActivity's three view fields to views found in the given source, then clears them
 * again. bind looks each id up as required and casts it to the field's type; unbind nulls the same
 * fields so the activity stops holding those views.
 */
package com.zaldadex.zaldadex.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;

public class HomeRoomActivity$$ViewBinder<T extends HomeRoomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field's description, which is used in the error raised when the id is
    // not found.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rl_add'");
    target.rl_add = finder.castView(view, R.id.rl_add, "field 'rl_add'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.mListView = null;
    target.rl_add = null;
  }
}

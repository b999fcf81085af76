/*
 * Butter Knife binder for ScheduerRepeatActivity. bind looks up the two header layouts and the
 * list by id, stores them in the activity's fields, and routes clicks on both layouts to
 * onViewClicked. unbind clears those fields again.
 */
package com.zaldadex.zaldadex.activity.timer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class ScheduerRepeatActivity$$ViewBinder<T extends ScheduerRepeatActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is absent; the message names the field and method
		// for that error.
		view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClicked'");
		target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
		// The debouncing listener ignores repeated clicks that arrive in quick succession.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_add, "field 'rl_add' and method 'onViewClicked'");
		target.rl_add = finder.castView(view, R.id.rl_add, "field 'rl_add'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.sl2, "field 'sl2'");
		target.sl2 = finder.castView(view, R.id.sl2, "field 'sl2'");
	}

	@Override public void unbind(T target) {
		target.rl_back = null;
		target.rl_add = null;
		target.sl2 = null;
	}
}

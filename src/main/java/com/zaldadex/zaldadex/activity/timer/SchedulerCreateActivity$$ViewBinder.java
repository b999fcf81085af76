/*
 * Connects SchedulerCreateActivity's views to its fields and click handling. bind finds the three
 * required views in the source, casts each into the target's field, and sends clicks on the back
 * and add rows to onViewClicked. unbind sets those same three fields back to null.
 */
package com.zaldadex.zaldadex.activity.timer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class SchedulerCreateActivity$$ViewBinder<T extends SchedulerCreateActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClicked'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        // ButterKnife's debouncing listener drops a tap that arrives while the previous tap is
        // still being handled, so a quick double tap reaches onViewClicked once.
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
        // sl2 gets no click binding here, because the activity's initListView sets its row clicks.
        view = finder.findRequiredView(source, R.id.sl2, "field 'sl2'");
        target.sl2 = finder.castView(view, R.id.sl2, "field 'sl2'");
    }

    @Override public void unbind(T target) {
        target.rl_back = null;
        target.rl_add = null;
        target.sl2 = null;
    }
}

/*
 * Connects SchedulerListActivity's annotated fields to views in its layout. bind looks up rl_back,
 * rl_add and sl2 by id and stores each on the target, and it adds click forwarding for the first
 * two; unbind clears the same three fields. bind has to run before the activity uses any of those
 * fields.
 */
package com.zaldadex.zaldadex.activity.timer;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.widget.SlideListView2;

public class SchedulerListActivity$$ViewBinder<T extends SchedulerListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClicked'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        // Both rl_back and rl_add go through a debouncing listener to the single onViewClicked
        // method, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_add, "field 'rl_add' and method 'onViewClicked'");
        target.rl_add = finder.castView(view, R.id.rl_add, "field 'rl_add'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sl2 = finder.castView(finder.findRequiredView(source, R.id.sl2, "field 'sl2'"), R.id.sl2, "field 'sl2'");
    }

    /**
     * Drops the three view references so the target no longer holds them.
     */
    @Override
    public void unbind(T target) {
        target.rl_back = null;
        target.rl_add = null;
        target.sl2 = null;
    }
}

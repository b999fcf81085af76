/*
 * Binds SceneSetting's rl_back and mylist fields to the views with those ids in the inflated
 * layout, failing through findRequiredView if either is missing; unbind nulls both again.
 * ButterKnife.bind(this) in SceneSetting.onCreate reaches this class by its name.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;

public class SceneSetting$$ViewBinder<T extends SceneSetting> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        view = finder.findRequiredView(source, R.id.mylist, "field 'mylist'");
        target.mylist = finder.castView(view, R.id.mylist, "field 'mylist'");
    }

    @Override
    public void unbind(T target) {
        target.rl_back = null;
        target.mylist = null;
    }
}

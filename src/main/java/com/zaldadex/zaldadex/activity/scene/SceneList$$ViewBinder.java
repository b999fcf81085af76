/*
 * Fills SceneList's four @Bind fields from its inflated layout. ButterKnife.bind(activity) finds
 * this class by its name and calls bind, which looks up each id in source with findRequiredView,
 * failing if the view is absent. It then casts each view to the field's declared type. unbind sets
 * the same four fields back to null, so the activity no longer holds its views.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.widget.SlideListView2;
import com.zaldadex.zaldadex.widget.VerticalSwipeRefreshLayout;

public class SceneList$$ViewBinder<T extends SceneList> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup and cast pair must use the same id. The quoted text only names the field in
        // a failure message.
        view = finder.findRequiredView(source, R.id.scenelist, "field 'scenelist'");
        target.scenelist = finder.castView(view, R.id.scenelist, "field 'scenelist'");
        view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more'");
        target.rl_more = finder.castView(view, R.id.rl_more, "field 'rl_more'");
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.scenelist = null;
        target.rl_more = null;
        target.rl_back = null;
        target.swipeRefreshLayout = null;
    }
}

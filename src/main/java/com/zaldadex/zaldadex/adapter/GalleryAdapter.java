/*
 * Turns a list of scenes into equal-width RecyclerView cells, each built in code as a vertical
 * column with a square icon over a centred name. The adapter keeps the caller's list rather than a
 * copy, so changes to that list need the usual notify calls. Taps go to a single listener, which
 * may be set or replaced at any time because it is read only when a cell is tapped.
 */
package com.zaldadex.zaldadex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldadex.zaldadex.activity.scene.sceneObject;
import com.zaldadex.zaldadex.net.RoomHelper;

import java.util.List;

/**
 * The scene strip of the Lamps tab: each scene's icon and name, in cells of the given width.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.SceneHolder> {

    public interface OnGalleryItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private List<sceneObject> scenes;
    private int itemWidth;
    private OnGalleryItemClickListener listener;

    public GalleryAdapter(Context context, List<sceneObject> scenes, int itemWidth) {
        this.context = context;
        this.scenes = scenes;
        this.itemWidth = itemWidth;
    }

    public void setOnItemClickListener(OnGalleryItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // Every cell gets the constructor's itemWidth in pixels; the height follows the icon and
        // the text.
        cell.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        // 48 dp converted to pixels for this screen, used for both sides of the icon.
        int size = RoomHelper.dpToPx(context, 48);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        return new SceneHolder(cell, icon, name);
    }

    @Override
    public void onBindViewHolder(final SceneHolder holder, int position) {
        sceneObject scene = scenes.get(position);
        holder.icon.setImageResource(RoomHelper.getRoomDrawable(scene.getIcon()));
        holder.name.setText(scene.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays right after items move. A holder no longer in the adapter gives
                    // RecyclerView.NO_POSITION (-1).
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    static class SceneHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        SceneHolder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}

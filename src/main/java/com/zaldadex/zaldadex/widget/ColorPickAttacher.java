/*
 * Adds a colour-pick mode to PhotoView's zoom-and-pan touch handling. While drawing is enabled and
 * a listener is set, touches are consumed and the colour of the touched pixel in a snapshot of the
 * ImageView is reported. setDrawingEnabled(true) must run before picking, since it takes that
 * snapshot. With the mode off, touches go to PhotoViewAttacher as usual.
 */
package com.zaldadex.zaldadex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zaldadex.zaldadex.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ColorPickAttacher extends PhotoViewAttacher {
    public static final String TAG = ColorPickAttacher.class.getSimpleName();

    /**
     * move is false for drag events and true when the finger lifts.
     */
    public interface OnColorPickListener {
        public void onColorPicked(int color, int x, int y, boolean move);
    }

    protected OnColorPickListener colorPickListener;
    private boolean drawingEnabled = false;
    private Bitmap drawingCache;
    private int circleSpace;

    public ColorPickAttacher(ImageView imageView) {
        super(imageView);
        initSpace(imageView.getContext());
    }

    public void initSpace(Context context){
        circleSpace = context.getResources().getDimensionPixelOffset(R.dimen.space_circle);
    }

    public void setColorPickListener(OnColorPickListener colorPickListener) {
        this.colorPickListener = colorPickListener;
    }

    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
        if(drawingEnabled){
            // Destroying the cache first makes getDrawingCache render the view's current content,
            // so the snapshot shows the image as it is when picking is enabled; later image
            // changes are not seen until drawing is enabled again.
            getImageView().destroyDrawingCache();
            drawingCache = getImageView().getDrawingCache();
        }
    }

    public boolean isDrawingEnabled() {
        return drawingEnabled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isDrawingEnabled() && colorPickListener != null) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            // Clamp x and y coordinates to the bitmap bounds.
            if (touchX < 0) {
                touchX=0;
            }

            // Example: with a 300-pixel-wide cache, a touch at x 320 becomes 299 and a touch at x
            // -5 becomes 0.
            if (touchX >= drawingCache.getWidth()) {
                touchX = drawingCache.getWidth() - 1;
            }

            if (touchY < 0) {
                touchY = 0;
            }
            if(touchY >= drawingCache.getHeight()){
                touchY = drawingCache.getHeight() - 1;
            }

            // Get the pixel color.
            final int pixelColor = drawingCache.getPixel(touchX, touchY);

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                colorPickListener.onColorPicked(pixelColor, touchX, touchY, false);
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                colorPickListener.onColorPicked(pixelColor, touchX, touchY, true);
            }

            // Down and other actions are consumed too, without a callback, so PhotoView does not
            // zoom or pan while this mode is on.
            return true;

        } else {
            return super.onTouch(v, event);
        }
    }
}

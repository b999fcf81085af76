/*
 * Lets the user choose a brightness on a SeekBar and returns it to the caller. The value is taken
 * only when a drag ends, as the progress plus 10. Next puts it in a map under "Brightness", adds a
 * label string, sets result code 999 and finishes. The back area finishes without setting a
 * result.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.LightControlActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class scene_liangdu extends LightControlActivity {
    /**
     * This default is sent when Next is pressed without moving the bar. It equals what a progress
     * of 0 would give.
     */
    private int chosenBrightness = 10;

    private void initListeners() {

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser)
            {
            }

            @Override
            public void onStartTrackingTouch (SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch (SeekBar seekBar)
            {
                // With the offset, progress 0 sends 10 and progress 50 sends 60. onProgressChanged
                // is empty, so values passed during the drag are not kept.
                chosenBrightness = seekBar.getProgress()+10;
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("Brightness",chosenBrightness);
                Intent intent = new Intent();
                intent.putExtra("map",(Serializable) map);
                intent.putExtra("string",scene_liangdu.this.getResources().getString(R.string.setliangdu));
                scene_liangdu.this.setResult(999, intent);
                finish();
            }
        });

    }

    @Bind(R.id.seekbar)
    SeekBar seekbar;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.btnNext)
    Button btnNext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_seekbar);

        // Binding comes after setContentView and before initListeners, which uses seekbar, rl_back
        // and btnNext.
        ButterKnife.bind(this);
        initListeners();
    }
}

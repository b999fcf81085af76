/*
 * Lets the user set a colour temperature on a TempControlView dial and returns it to the caller.
 * The dial progress reported when a touch ends is mapped to a temperature value. Next puts it in a
 * map under "T", adds a label string, sets result code 999 and finishes. The back area finishes
 * without setting a result.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.widget.TempControlView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class scene_sun extends LightControlActivity {

    private int temperature;

    private void initListeners() {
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
                map.put("T",temperature);
                Intent intent = new Intent();
                intent.putExtra("map",(Serializable) map);
                intent.putExtra("string",scene_sun.this.getResources().getString(R.string.settempter));
                scene_sun.this.setResult(999, intent);
                finish();
            }
        });
    }

    @Bind(R.id.cpv)
    TempControlView cpv;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.btnNext)
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_sunlight);

        // Binding must come before initListeners and the cpv calls, which use the bound views.
        ButterKnife.bind(this);
        initListeners();

        // This value is sent if Next is pressed before any touch. It goes with the dial's starting
        // angle set on the next line.
        temperature = 75;
        cpv.setAngle(135);
        // 绑定监听事件
        cpv.setOnTempChangeListener(new TempControlView.TempChangeListener() {

            @Override
            public void onColorSampled(int red, int green, int blue) {
            }

            @Override
            public void onColorSampledFinal(int red, int green, int blue) {

            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchUp(int progress) {
                // The mapping has three pieces. From 50 to 149 it counts down: 50 gives 100 and
                // 149 gives 1. From 150 to 200 it counts up from 0: 200 gives 50. Any other
                // progress adds 50: 0 gives 50 and 49 gives 99.
                if (progress >= 50 && progress <= 149) {
                    temperature = 150 - progress;
                } else if (progress >= 150 && progress <= 200) {
                    temperature = progress - 150;
                } else {
                    temperature = progress + 50;
                }
            }


            @Override
            public void onValueChanged(int progress) {

            }
        });
    }
}

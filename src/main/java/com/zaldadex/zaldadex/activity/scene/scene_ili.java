/*
 * Lets the user pick a colour on a TempControlView and returns it to the caller. The colour
 * reported when a touch ends is kept in three int fields. Next packs them into a map under "R",
 * "G" and "B", adds a label string, sets result code 999 and finishes. The back area finishes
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

public class scene_ili extends LightControlActivity {

    /**
     * The three fields start at 0, so pressing Next before any touch returns 0, 0, 0.
     */
    private int pickedRed;
    private int pickedGreen;
    private int pickedBlue;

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
                map.put("R",pickedRed);
                map.put("G",pickedGreen);
                map.put("B",pickedBlue);
                Intent intent = new Intent();
                intent.putExtra("map",(Serializable) map);
                intent.putExtra("string",scene_ili.this.getResources().getString(R.string.setcloor));
                // Code 999 with the "map" and "string" extras is the same result shape the
                // brightness and colour-temperature screens return.
                scene_ili.this.setResult(999, intent);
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
        setContentView(R.layout.secene_ipl);
        // This must follow setContentView so the views exist. It must come before initListeners
        // and the cpv calls, which use the bound fields.
        ButterKnife.bind(this);
        initListeners();
        cpv.setAngle(-90);

        cpv.setOnTempChangeListener(new TempControlView.TempChangeListener() {
            @Override
            public void onColorSampled(int red, int green, int blue) {
            }

            @Override
            public void onColorSampledFinal(int red, int green, int blue) {
                // onColorSampled is left empty, so only this final sample reaches the result that
                // Next sends.
                pickedRed = red;
                pickedGreen = green;
                pickedBlue = blue;
            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchUp(int progress) {


            }

            @Override
            public void onValueChanged(int progress) {

            }
        });
    }



}

/*
 * Screen with a switch that sends the light's on or off state through sendPowerState and a button
 * that calls saveColorValue, both inherited from LightControlActivity. The back row closes the
 * screen.
 */
package com.zaldadex.zaldadex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.widget.SwitchView;

/**
 * 开关灯的方式
 */
public class OnOffActivity extends LightControlActivity {
    @Bind(R.id.redpoint)
    SwitchView redpoint;
    @Bind(R.id.redpoint1)
    Button redpoint1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_off_light);
        ButterKnife.bind(this);
        // Listeners are attached after binding, because both fields are null until
        // ButterKnife.bind runs.
        setupListeners();
    }

    private void setupListeners() {

        redpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the switch's state as it stands when the listener runs, so the
                // power state sent always matches isOpened.
                if (redpoint.isOpened()) {
                    sendPowerState(true);
                } else {
                    sendPowerState(false);
                }
            }
        });

        redpoint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveColorValue();
            }
        });
    }

    @OnClick(R.id.rl_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}

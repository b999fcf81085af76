/*
 * Shows a loading dialog in its own style with an optional message.
 */
package com.zaldadex.zaldadex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldadex.zaldadex.R;

public class LoadingDialog extends Dialog {
    private String message;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.loading_dialog_style );
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_loading);

        // A null or empty message hides the text view, leaving the rest of the layout shown.
        if (message != null&&!message.equals("")) {
            ((TextView) this.findViewById(R.id.loading_dialog_tv)).setText(message);
        } else {
            this.findViewById(R.id.loading_dialog_tv).setVisibility(View.GONE);
        }
    }
}

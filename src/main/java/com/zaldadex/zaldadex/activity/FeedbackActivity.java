/*
 * Collects a contact and a feedback message and submits them through GizWifiSDK, asking for
 * confirmation in a custom dialog when either is empty. send reads both inputs into fields, then
 * either submits or opens showConfirmDialog. That dialog's confirm button can open a second dialog
 * or submit. After a submit, back presses are ignored and finishHandler closes the screen 2000 ms
 * later.
 */
package com.zaldadex.zaldadex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    private EditText contactInput;

    private EditText messageInput;

    private CheckBox anonymousCheckBox;

    private RelativeLayout backLayout;

    private String feedbackText;
    private String contactInfo;
    private boolean submitted=false;

    /**
     * Any message resets submitted and closes the screen. submitFeedback posts one after 2000 ms.
     */
    Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            submitted=false;
            finish();
        }
    };


    private void initState() {
    }

    /**
     * With contactEmpty true, the dialog was raised for an empty contact. Confirming then
     * submits only if the feedback text is non-empty, and otherwise shows the empty-feedback
     * dialog. With false, confirming always submits.
     */
    private void showConfirmDialog(final String title, final String message, final boolean contactEmpty) {
        final Dialog ad = new AlertDialog.Builder(this)
                .setView(new EditText(this))
                .create();
        ad.setCanceledOnTouchOutside(false);

        // show() runs before getWindow().setContentView, so the custom layout replaces the
        // dialog's content after it has been created.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.alert_gos_feedback); //把自定义xml文件设置进去

        final LinearLayout llNo = (LinearLayout) window
                .findViewById(R.id.llNo);
        final LinearLayout llSure = (LinearLayout) window
                .findViewById(R.id.llSure);
        final TextView message_title = (TextView) window
                .findViewById(R.id.textView3);
        final TextView prompt = (TextView) window
                .findViewById(R.id.tv_prompt);

        final TextView nofaceback = (TextView) window
                .findViewById(R.id.textView1);
        final TextView faceback = (TextView) window
                .findViewById(R.id.textView2);
        message_title.setText(title);
        prompt.setText(message);
        nofaceback.setText(getResources().getString(R.string.fillin));
        faceback.setText(getResources().getString(R.string.done));
        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The No button only closes the dialog and leaves the form open for editing.
                ad.cancel();
            }
        });

        llSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.cancel();
                // feedbackText is the value captured in send, not what the input holds now.
                if (contactEmpty){
                    if (TextUtils.isEmpty(feedbackText)){
                        showConfirmDialog(getResources().getString(R.string.facebackisempty),getResources().getString(R.string.facebackproblem),false);
                    }else{
                        submitFeedback();
                    }
                }else{
                    submitFeedback();
                }

            }
        });
    }

    private void initViews() {
        contactInput = (EditText) this.findViewById(R.id.mypersion);


        messageInput = (EditText) this.findViewById(R.id.mymessage);
        anonymousCheckBox = (CheckBox) this.findViewById(R.id.ischecked);
        backLayout = (RelativeLayout) this.findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }



    private void submitFeedback() {
        // The inputs are read again at submit time, so the contact, message and anonymous flag
        // sent are the current widget contents.
        GizWifiSDK.sharedInstance().a(contactInput.getText().toString(), messageInput.getText().toString(),
                anonymousCheckBox.isChecked());
        Toast.makeText(this, getResources().getString(R.string.submitsuccess), 2000).show();

        // While submitted is set, onBackPressed does nothing until finishHandler runs.
        submitted=true;

        finishHandler.sendEmptyMessageDelayed(123, 2000);

    }

    @Override
    public void onBackPressed() {
        // Back is swallowed only after a submit; otherwise the screen finishes straight away.
        if(!submitted){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_faceback);
        this.initViews();
        this.initState();
    }

    public void send(View v) {
        contactInfo = contactInput.getText().toString();
        feedbackText = messageInput.getText().toString();


        // An empty contact always asks for confirmation. A contact with an empty message asks
        // about the message. When both are filled, the feedback is submitted at once. These three
        // cases cover every input, so exactly one branch runs.
        if (TextUtils.isEmpty(contactInfo)) {
            showConfirmDialog(getResources().getString(R.string.contactisempty), getResources().getString(R.string.contactinfo),true);

        } else if ((TextUtils.isEmpty(feedbackText)) && !TextUtils.isEmpty(contactInfo)) {
            showConfirmDialog(getResources().getString(R.string.facebackisempty), getResources().getString(R.string.facebackproblem),false);
        } else if (!TextUtils.isEmpty(feedbackText) && !TextUtils.isEmpty(contactInfo)) {
            submitFeedback();
        }


    }
}

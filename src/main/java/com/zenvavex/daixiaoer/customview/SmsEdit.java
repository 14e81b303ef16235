/*
 * Combines an SMS code field with a send button. A tap only calls the onButtonClick listener; the
 * caller checks its inputs and calls sendSms, which asks RetrofitService to send the code and, on
 * a 200 reply, disables the button and counts down 60 s before restoring the original label. The
 * server message is shown as a toast on every success callback.
 */
package com.zenvavex.daixiaoer.customview;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.RetrofitService;

/**
 * The SMS code field with its send button. After a sent code the button counts down 60 s.
 */
public class SmsEdit extends LinearLayout {

    /**
     * allowClick runs on each button tap; nothing is sent unless its implementation calls sendSms.
     */
    public interface onButtonClick {
        void allowClick();
    }

    private EditText mCode;
    private TextView mButton;
    /**
     * Label saved at construction and put back when the countdown ends.
     */
    private CharSequence mButtonText;
    private onButtonClick mOnButtonClick;
    private CountDownTimer mTimer;

    public SmsEdit(Context context) {
        this(context, null);
    }

    public SmsEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_sms_edit, this, true);
        mCode = findViewById(R.id.sms_code);
        mButton = findViewById(R.id.sms_send);
        mButtonText = mButton.getText();
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClick != null) {
                    mOnButtonClick.allowClick();
                }
            }
        });
    }

    /**
     * Returns the code field's text, not the button label, so callers read the entered code
     * through this view.
     */
    public Editable getText() {
        return mCode.getText();
    }

    public void setOnButtonClick(onButtonClick click) {
        mOnButtonClick = click;
    }

    public void sendSms(final Activity activity, String phone, String pictureCode, int type) {
        RetrofitService.getInstance().sendSms(phone, pictureCode, type, new CallBack() {
            @Override
            public <T> void onSucess(int code, String msg, T object) {
                // Only code 200 starts the countdown; other codes leave the button enabled for a
                // retry, and the message is shown either way.
                if (code == 200) {
                    startCountDown();
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String error) {
            }
        });
    }

    private void startCountDown() {
        // Cancelling the earlier timer keeps two timers from writing the label if another code is
        // sent.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Disabled so taps during the countdown cannot request another code; onFinish enables it
        // again.
        mButton.setEnabled(false);
        mButton.setText("60s");
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up: 58,400 ms left shows 59s, and the last partial second
                // shows 1s rather than 0s.
                mButton.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mButton.setEnabled(true);
                mButton.setText(mButtonText);
            }
        }.start();
    }
}

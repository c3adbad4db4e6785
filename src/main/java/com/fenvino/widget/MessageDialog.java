/*
 * Full-screen AlertDialog that shows a message in its own layout, with a close image button.
 * setMessage stores the text, and setupView, run from onCreate, copies it into the layout, so the
 * message must be set before the dialog is first shown. Touches outside the content view are
 * swallowed, so the button, the back key or code closes it.
 */
package com.fenvino.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.activity.R;
import com.fenvino.util.Utils;

public class MessageDialog extends AlertDialog implements View.OnClickListener{
    Context mContext;
    private View mDivider, mContent;
    private TextView mMessageText;
    private ImageView mBtnCancel;
    private CharSequence mMesssage;

    public MessageDialog(Context context) {
        super(context,R.style.dialog_fullscreen);
    }

    /**
     * Both constructors apply the dialog_fullscreen style whatever theme is passed.
     */
    public MessageDialog(Context context, int theme) {
        super(context,R.style.dialog_fullscreen);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the default handling, which cancels the dialog; every other key is reported
        // as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events outside mContent are consumed here and never reach Dialog's default outside-touch
        // cancellation.
        boolean bTouched = !Utils.isPointInsideView(event.getX(), event.getY(), mContent);
        if (bTouched) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        mMesssage = message;
    }

    protected void setupView() {
        setContentView(R.layout.message_dialog);
        mDivider = findViewById(R.id.divider);
        mContent = findViewById(R.id.content);
        mMessageText = (TextView) findViewById(R.id.message);

        mMessageText.setText(mMesssage);

        mBtnCancel = (ImageView) findViewById(R.id.btn_cancel);
        // The close button routes to onClick, which cancels the dialog.
        mBtnCancel.setOnClickListener(this);
    }
}

/*
 * Shows a signature pad in landscape with clear and enter buttons, each wired to a
 * SignatureClickListener built with its own byte tag. Leaving by handleBack or the back key starts
 * UserInputPayInfo again with the extras this screen received and then finishes this screen, so
 * the pay info fields are refilled from those extras.
 */
package com.lanrovo.driver.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;
import com.lanrovo.signature.SignatureView;

import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.SignatureClickListener;
import unnamed.SipBaseActivity;

public class UserSignature extends SipBaseActivity {
    public LinearLayout rootLayout = null;
    public SignatureView signatureView = null;
    public Button clearBtn = null;
    public Button enterBtn = null;
    public Bundle extras = null;

    // Returns to the pay info screen with the same extras
    @Override
    public final void handleBack() {
        // Forwards this screen's extras unchanged, and UserInputPayInfo rebuilds its fields from
        // them in its own onCreate. This screen is then finished so that it is not left on the
        // back stack.
        Intent i = new Intent();
        i.setClass(this.context, UserInputPayInfo.class);
        i.putExtras(this.extras);
        launchIntent(i, 0);
        finish();
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.applyOrientation = false;
        setContentView(R.layout.user_signature);
        // Orientation is forced only outside multi-window mode: 0 is landscape and 8 is reverse
        // landscape, chosen by Tcpservice.isTaskWaiting.
        if (!isInMultiWindowMode()) {
            if (!Tcpservice.isTaskWaiting) {
                setRequestedOrientation(0);
            } else {
                setRequestedOrientation(8);
            }
        }
        new Handler(getMainLooper());
        this.extras = getIntent().getExtras();
        this.rootLayout = (LinearLayout) findViewById(R.id.linearlayoutUserSignature);
        TextView notice = (TextView) findViewById(R.id.txtSignatureNotice);
        this.signatureView = (SignatureView) findViewById(R.id.signatureView);
        this.clearBtn = (Button) findViewById(R.id.btSignatureClear);
        this.enterBtn = (Button) findViewById(R.id.btSignatureEnter);
        // The clear button uses tag 0 and the enter button tag 1 on the same listener type.
        this.clearBtn.setOnClickListener(new SignatureClickListener(this, (byte) 0));
        this.enterBtn.setOnClickListener(new SignatureClickListener(this, (byte) 1));
        setTextSize(this.clearBtn);
        setTextSize(this.enterBtn);
        // Any exception while applying the theme is swallowed, and the views keep their layout
        // styling.
        try {
            boolean isDark = Utils.isNightMode();
            if (isDark) {
                this.rootLayout.setBackgroundResource(R.drawable.view_dark);
                this.clearBtn.setBackgroundResource(R.drawable.view_dark);
                this.clearBtn.setTextColor(textLightGray);
                this.enterBtn.setBackgroundResource(R.drawable.view_dark);
                this.enterBtn.setTextColor(textLightGray);
            } else {
                this.rootLayout.setBackgroundResource(R.drawable.view_light);
                this.clearBtn.setBackgroundResource(R.drawable.view_light);
                this.clearBtn.setTextColor(textBlack);
                this.enterBtn.setBackgroundResource(R.drawable.view_light);
                this.enterBtn.setTextColor(textBlack);
            }
        } catch (Exception e) {
        }
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats handleBack's steps for the first back press (key code 4). Every key, handled or
        // not, returns true.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            Intent i = new Intent();
            i.setClass(this.context, UserInputPayInfo.class);
            i.putExtras(this.extras);
            launchIntent(i, 0);
            finish();
        }
        return true;
    }
}

/*
 * Hosts the signature drawing pad: onCreate loads the user_signature layout, requests landscape or
 * reverse landscape unless the activity is in multi-window mode, and wires the clear and confirm
 * buttons to SignatureClickListener2 modes 0 and 1.
 */
package com.lanrovo.driver.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;
import com.lanrovo.signature.SignatureView;

import unnamed.SignatureClickListener2;
import unnamed.SipBaseActivity;

/**
 * Screen for drawing a signature, locked to landscape or reverse landscape depending on
 * Tcpservice.isTaskWaiting.
 */
public class OrderDetailSignature extends SipBaseActivity
{
    public SignatureView signatureView = null;
    public Button clearButton = null;
    public Button enterButton = null;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        applyOrientation = false;
        setContentView(R.layout.user_signature);
        // In multi-window mode no orientation is requested, so the activity keeps whatever
        // orientation it was given.
        if (!isInMultiWindowMode())
        {
            if (!Tcpservice.isTaskWaiting)
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }

        LinearLayout linearlayoutUserSignature = (LinearLayout)this.findViewById(R.id.linearlayoutUserSignature);
        TextView txtSignatureNotice = (TextView)this.findViewById(R.id.txtSignatureNotice);
        signatureView = (SignatureView)this.findViewById(R.id.signatureView);
        clearButton = (Button)this.findViewById(R.id.btSignatureClear);
        enterButton = (Button)this.findViewById(R.id.btSignatureEnter);

        clearButton.setOnClickListener(new SignatureClickListener2(this, (byte) 0));

        // The confirm label is set in code, overriding whatever text the layout gives the button.
        enterButton.setText("確定");

        enterButton.setOnClickListener(new SignatureClickListener2(this, (byte) 1));
    }
}

/*
 * Picks the hint text and thumb colour of a call slide bar by its layout id: the terminate bar
 * gets the hang-up hint and a red thumb, and any other id gets the answer hint with the inherited
 * thumb colour.
 */
package com.lanrovo.obj;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrovo.driver.R;

/**
 * The slide bars of the call dialog: a SlideUnlockView that answers (green) or hangs up (red).
 */
public class SlideUnlockView3 extends SlideUnlockView {
    public SlideUnlockView3(Context context) {
        this(context, null);
    }

    public SlideUnlockView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.updaterMode = 3;
        // getId() already holds the XML id here because super(context, attrs) applied the
        // attributes, so this check has to follow that call.
        if (getId() == R.id.SlideUnlockView_Terminate) {
            this.hint = "向右滑動掛斷";
            this.thumbColor = 0xFFC62828;
        } else {
            this.hint = "向右滑動接聽";
        }
    }
}

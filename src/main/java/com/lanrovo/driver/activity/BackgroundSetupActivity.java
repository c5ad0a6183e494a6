/*
 * Shows three bundled background images, each scaled to the full screen width with its height set
 * to keep the image's proportions, and closes itself once it is no longer visible.
 */
package com.lanrovo.driver.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanrovo.driver.R;

import unnamed.SipBaseActivity;

public class BackgroundSetupActivity extends SipBaseActivity {	
	
	public ImageView backgroundImage1 = null;
	public ImageView backgroundImage2 = null;
	public ImageView backgroundImage3 = null;

	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyOrientation = false;
        this.setContentView(R.layout.background_setup_layout);
        backgroundImage1 = (ImageView) this.findViewById(R.id.imgbackground_setup1);
        backgroundImage2 = (ImageView) this.findViewById(R.id.imgbackground_setup2);
        backgroundImage3 = (ImageView) this.findViewById(R.id.imgbackground_setup3);
        Bitmap preBitmap = null;
        Bitmap bitmap = null; 
        Resources res;
        double imgRatio;
        int width, height;
        // Each image follows the same steps: ratio = decoded height / decoded width, target height
        // = ratio × screen width, truncated to int; e.g. a 400×200 image on a 1080-pixel-wide
        // screen gives a ratio of 0.5 and a height of 540, and the image is then passed to
        // scaleBitmap.
        int widthWindown = this.getResources().getDisplayMetrics().widthPixels;
        res = this.getResources();
        preBitmap = BitmapFactory.decodeResource(res, R.drawable.background_setup1);
        imgRatio = (double)preBitmap.getHeight()/(double)preBitmap.getWidth();
        width = widthWindown;
        height = (int)(imgRatio*width);
        bitmap = scaleBitmap(preBitmap,width, height);
        backgroundImage1.setImageBitmap(bitmap);
        
        // preBitmap and bitmap are reused for each image, so each decode replaces the reference to
        // the previous one.
        preBitmap = BitmapFactory.decodeResource(res, R.drawable.background_setup2);
        imgRatio = (double)preBitmap.getHeight()/(double)preBitmap.getWidth();
        width = widthWindown;
        height = (int)(imgRatio*width);
        bitmap = scaleBitmap(preBitmap,width, height);
        backgroundImage2.setImageBitmap(bitmap);
        
        preBitmap = BitmapFactory.decodeResource(res, R.drawable.background_setup3);
        imgRatio = (double)preBitmap.getHeight()/(double)preBitmap.getWidth();
        width = widthWindown;
        height = (int)(imgRatio*width);
        bitmap = scaleBitmap(preBitmap,width, height);
        backgroundImage3.setImageBitmap(bitmap);

	}		

	@Override
	public final void onStop() {
		// Because the activity finishes on stop, returning to it decodes and scales all three
		// images again in onCreate.
		finish();			//要結束Activity
		super.onStop();	
	}

}

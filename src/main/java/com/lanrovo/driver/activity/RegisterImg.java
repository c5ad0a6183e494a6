package com.lanrovo.driver.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.DispatchTask;
import unnamed.SipBaseActivity;
import unnamed.StringUtils;
import unnamed.WorkerThread;

/**
 * Picks a document photo from the camera or gallery, downsamples it, and hands it to a background
 * task; the temporary folder is removed on destroy.
 */
public class RegisterImg extends SipBaseActivity
{
	public static final int DEFAULT_FLAG = 0;
	
	public Button updateButton = null;
	public Button undoButton = null;
	public final HashMap pathMap = new HashMap();
	public final HashMap nameMap = new HashMap();
	public final ArrayList pendingPaths = new ArrayList();
	public final ArrayList pendingNames = new ArrayList();
	public LinearLayout previewLayout = null;
	public View previewView = null;
	public DisplayMetrics displayMetrics;
	public int selectedIndex = -1;
	public Bundle extras = null;
	public Uri imageUri = null;
	public Bitmap selectedBitmap = null;
	public final HashMap labelMap = new HashMap();
	
	//--------------------------------------------------------------------------------
	
	public final Bitmap addTextLabel(Bitmap bitmap, int i)
	{
		Bitmap result = null;
		String text = "";
		
		try 
		{
			// An index outside documentTypes throws, and the catch returns the original bitmap.
			text = TaxiRegister.documentTypes[i];
			
			float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
			// Converts the pixel dimension back to sp and uses that number as the pixel size, e.g.
			// 48px at scaledDensity 3 gives 16.
			int textSize =(int)(getResources().getDimensionPixelSize(R.dimen.text_size) / scaledDensity);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setTextSize(textSize);
			
			Rect bounds = new Rect();
		    paint.getTextBounds(text, 0, text.length(), bounds);
		    
		    int text_height = bounds.height() + 10;//文本高度 +10只是想留一些空間顯示
		    int text_width = bounds.width() + 10;//文本寬度
		    
		    Bitmap.Config config = bitmap.getConfig();
		    // The canvas is as wide as the wider of image and label, and taller by the label band,
		    // e.g. 300x200 with a 120x30 label gives 300x230.
		    int w = bitmap.getWidth() > text_width ?bitmap.getWidth() : text_width;
		    int h = bitmap.getHeight() + text_height;
		    	    
		    result = Bitmap.createBitmap(w, h, config);
		    Canvas canvas = new Canvas(result);
		    Rect dst = new Rect(0, bitmap.getHeight(), w, h);//建立一個區域，放置文字
		    RectF targetRect = new RectF(dst);
		    // right and bottom become the text size; left is then the offset that centers it, e.g.
		    // a band 300 wide and text 100 wide gives left 100.
		    targetRect.right = paint.measureText(text,0, text.length());
		    targetRect.bottom = paint.descent() - paint.ascent();
		    targetRect.left += (dst.width() -targetRect.right)/2.0f;
		    targetRect.top += (dst.height()-targetRect.bottom)/2.0f;
		    
		    if(bitmap.getWidth() > text_width)
		    	canvas.drawBitmap(bitmap, 0, 0, paint);
		    else
		    	canvas.drawBitmap(bitmap, (text_width -bitmap.getWidth())/2, 0, paint);
		    
		    paint.setColor(Color.BLACK);
		    canvas.drawRect(dst, paint);
		    
		    int[] colors = {Color.YELLOW};
		    // i % 1 is always 0, so the label is always yellow.
		    paint.setColor(colors[i % 1]);		    
		    canvas.drawText(text, targetRect.left, h - 10, paint); //特別注意這裡是target.left
		}
		catch (Exception e) 
		{
			result = bitmap;
		}
		
		return result;
	}
	
	//--------------------------------------------------------------------------------
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Tcpservice.logError(String.valueOf(requestCode), String.valueOf(resultCode));
		
		if(resultCode == RESULT_OK)
		{
			// Any successful result discards the previous bitmap before decoding a new one.
			if(this.selectedBitmap != null)
			{
				this.selectedBitmap.recycle();
				this.selectedBitmap = null;
			}
			
			// 8066 reads from imageUri, set before the camera was launched; 8099 reads the URI
			// returned in data.
			if(requestCode == 8066)
			{
				ContentResolver resolver = this.getContentResolver();
				InputStream stream = null;
				
				try
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
			        // The first pass reads only the dimensions for the sample size; the stream is
			        // reopened because that pass consumed it.
			        options.inJustDecodeBounds = true;
			        stream = resolver.openInputStream(this.imageUri);
			        BitmapFactory.decodeStream(stream, null, options);
			        
			        if(stream != null)
			        	stream.close();
			        stream = null;
			        
			        options.inSampleSize = AppUtils2.calculateInSampleSize(options);
			        options.inJustDecodeBounds = false;
			        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			        
			        stream = resolver.openInputStream(this.imageUri);
			        this.selectedBitmap = BitmapFactory.decodeStream(stream, null, options);
			        
			        if(stream != null)
			        	stream.close();
			        stream = null;
				}
				catch (Exception e)
				{
					;
				}
			}
			else if( requestCode == 8099 && data != null)
			{
				try
				{
					Uri uri = data.getData();
					ContentResolver resolver = this.getContentResolver();
					
					BitmapFactory.Options options = new BitmapFactory.Options();
			        options.inJustDecodeBounds = true;
			        InputStream stream = resolver.openInputStream(uri);
			        BitmapFactory.decodeStream(stream, null, options);
			        
			        if(stream != null)
			        	stream.close();
			        stream = null;
			        
			        options.inSampleSize = AppUtils2.calculateInSampleSize(options);
			        options.inJustDecodeBounds = false;
			        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			        
			        stream = resolver.openInputStream(uri);
			        this.selectedBitmap = BitmapFactory.decodeStream(stream, null, options);
			        
			        if(stream != null)
			        	stream.close();
				}
				catch (Exception e) 
				{
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			
			// A failed decode leaves selectedBitmap null, so no task starts.
			if(this.selectedBitmap != null)
			{
				Thread thread = new Thread(new DispatchTask(this, (byte)0));
				thread.start();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//--------------------------------------------------------------------------------
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (Tcpservice.isLandscape)
			setContentView(R.layout.registerimg_layout);
		else		
			setContentView(R.layout.registerimg_layout2);
		
		this.extras = this.getIntent().getExtras();
		WorkerThread thread = new WorkerThread(this, this.extras, (byte)1);
		thread.start();
	}
	
	@Override
	public final void onDestroy()
    {
    	// Clears the TaxiRegister working folder under the app's external files directory.
    	String noMedia = this.getExternalFilesDir(null).getAbsolutePath();
    	String tempPath = StringUtils.concatTwo(noMedia, "/TaxiRegister/");
    	File dir = new File(tempPath);
    	if(dir.exists())
    		Utils.deleteRecursively(dir);
    	
		super.onDestroy();
    }
}

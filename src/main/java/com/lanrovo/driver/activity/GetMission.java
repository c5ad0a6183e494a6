/*
 * Turns the screen on and schedules TaskRunnable kind 18 to run after 300 ms. It forwards the
 * "message" extra to Tcpservice.uiHandler as a Message with what=2 and the text as obj. Nothing is
 * forwarded when the extra or the handler is missing.
 */
package com.lanrovo.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.lanrovo.driver.service.Tcpservice;

import unnamed.TaskRunnable;

public class GetMission extends Activity {
	
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        
        super.onCreate(savedInstanceState);      
        
        // A Handler created with no arguments binds to the calling thread's looper, here the main
        // thread in onCreate, so the task runs on it.
        Handler handler = new Handler();   
        handler.postDelayed(new TaskRunnable(this,(byte)18), 300);      
        
        Intent intent=this.getIntent();
    	Bundle extras=intent.getExtras();
    	if(extras!=null&&extras.containsKey("message")){
    		String msg=extras.getString("message");
			if(Tcpservice.uiHandler !=null)
			{
				// what=2 tags the message for the receiving handler, and obj carries the text
				// itself.
				Message handlerMessage=new Message();
				handlerMessage.what=2;			
				handlerMessage.obj=msg;
				Tcpservice.uiHandler.sendMessage(handlerMessage);
			}
    	}
    	
    	
    }
    
}

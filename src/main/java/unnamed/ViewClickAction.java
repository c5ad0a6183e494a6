/*
 * Click listener whose behavior is picked by mode. It uses three loosely typed slots (view, data,
 * extra) and a context whose meaning depends on the mode. Mode 0 finds an android:onClick handler
 * by name through the view's context chain using reflection, then caches it. Mode 1 shows a
 * highway picker dialog, mode 2 saves TaiShi login fields, and any other mode builds a status line
 * from Tcpservice values and a rating. The constructor used must match the mode, because onClick
 * casts the slots without checking them.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanrovo.driver.activity.HighwayCal;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.TaxiList;
import com.lanrovo.driver.payment.TaiShiActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * <p>
 * Convenience class that stores references to views and objects for
 * <code>OnClickListener</code> implementations.
 *
 */
public final class ViewClickAction implements View.OnClickListener {

    /**
     * The first two constructors fix the mode at 3 and 0, and the five-argument constructor
     * accepts any value. onClick sends every value outside 0 to 2 to the rating-submission branch.
     */
    public final byte mode;  

    public final Object data;

    public final View view;
    
    /**
     * Mode 0 fills this lazily with the context that declared the handler, while the other modes
     * set it in the constructor.
     */
    public Object context;
    
    /**
     * In mode 0 this caches the resolved Method, and in the other modes it holds the third view.
     */
    public Object extra;

    
    public ViewClickAction(TaxiList aActivity, RatingBar aView, EditText aJobDetailsText, String aJobData) {
        mode = 3;
        view = aView;
        extra = aJobDetailsText;
        data = aJobData;
        context = aActivity;
    }
    
    public ViewClickAction(View aView, String aHandlerName) {
        this.mode = 0;
        view = aView;
        data = aHandlerName;
    }
    
    /**
     * The owner must be the type the chosen mode casts to: a HighwayButtonListener for mode 1, a
     * TaiShiActivity for mode 2, and a TaxiList for any other mode.
     */
    public ViewClickAction(Object owner, TextView first, TextView second, TextView third, byte mode0) {
        this.mode = mode0;
        view = first;
        data = second;
        extra = third;
        context = owner;
    }
    
    @Override
    public final void onClick(View v) {
        
        switch (mode) {
            case 0: {
                // Resolves the android:onClick handler on the first context that declares it, then caches it.
                Method method = (Method)extra;
                // The lookup runs only on the first click. Later clicks reuse the Method and
                // context cached in extra and this.context.
                if (method == null) {
                    Context context = view.getContext();
                    String handlerName = (String)data;
                    while (context != null) {
                        try {
                            if (!context.isRestricted()) {
                                final Method annotatedMethod = context.getClass().getMethod(handlerName,
                                        View.class);
                                if (annotatedMethod != null) {
                                    extra = annotatedMethod;
                                    this.context = context;
                                    method = annotatedMethod;
                                    break;
                                }
                            }
                            
                        } catch (NoSuchMethodException e) {
                            // Failed to find method, keep searching up the hierarchy.
                        }
                        
                        if (context instanceof ContextWrapper) {
                            context = ((ContextWrapper)context).getBaseContext();
                        } else {
                            // Can't search up the hierarchy, null out and fail.
                            context = null;
                        }
                        
                    }
                    
                    // If no context in the chain declares a public handlerName(View), the click
                    // fails with IllegalStateException. The message names the view's resource
                    // entry when the view has an id.
                    if (method == null) {
                        final int id = view.getId();
                        final String idText = id == View.NO_ID ? "" : " with id '" + view.getContext().getResources().getResourceEntryName(
                            id) + "'";
                        throw new IllegalStateException("Could not find method " + handlerName + "(View) in a parent or ancestor Context for android:onClick "
                            + "attribute defined on view " + view.getClass() + idText);
                    }
                }
                
                try {
                    // Invokes the handler on the context that declared it, which may be a base
                    // context rather than the view's own. Exceptions thrown inside the handler
                    // come back wrapped in IllegalStateException.
                    method.invoke(this.context, v);
                
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
                
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e);
                }
                return;
            }
            case 1: {
                final HighwayCal highwayCal = ((HighwayButtonListener)context).activity;
                final Dialog localAlertDialog = highwayCal.secondaryHelper;
                // Closes any picker that is still showing and clears the reference, so at most one
                // picker is held at a time.
                if (localAlertDialog != null)
                {
                    boolean bool2 = localAlertDialog.isShowing();
                    if (bool2)
                    {
                        highwayCal.secondaryHelper.dismiss();
                        highwayCal.secondaryHelper = null;
                    }
                }
                
                DialogBuilder localDialogBuilder = new DialogBuilder(highwayCal.context);
                ArrayAdapter<String> localEntryItemAdapter = new ArrayAdapter<String>(highwayCal.context, android.R.layout.simple_dropdown_item_1line, highwayCal.highwayNames);
                // The picker's click adapter receives this listener and the three buttons taken
                // from the view, data and extra slots.
                SpinnerDialogPopup localClickAdapter = new SpinnerDialogPopup(this, (Button)view, (Button)data, (Button)extra, (byte)2);
                localDialogBuilder.setAdapter(localEntryItemAdapter, localClickAdapter);
                ((AlertParams)localDialogBuilder.params).message = "請選擇國道";
                // The title asks the user to choose a national highway, and the Cancel button is
                // given a null listener.
                localDialogBuilder.setNegativeButton("取消", null);
                // The shown dialog is kept so that the next click can dismiss it first.
                highwayCal.secondaryHelper = localDialogBuilder.show();
                return;
            }
            case 2: {
                TaiShiActivity main = ((TaiShiActivity)context);
                final LoadingDialog localLoadingDialog = main.dialog;
                // Any loading dialog is dismissed first, even when the input later turns out to be
                // invalid.
                if (localLoadingDialog != null)
                {
                    localLoadingDialog.dismiss();
                    main.dialog = null;
                }
                String userName = ((EditText)view).getText().toString();
                String userPw = ((EditText)data).getText().toString();
                String storeId = ((EditText)extra).getText().toString();
    
                // All three fields must be non-empty. Otherwise a RunnableTask with an input-error
                // message is posted on handler7, and nothing is saved or changed.
                if ((userName.isEmpty()) || (storeId.isEmpty()) || (userPw.isEmpty())) {
                    final RunnableTask shortTask1 = new RunnableTask(main.context, "輸入內容有誤，請重新設定。", (byte)4, false);
                    (TaiShiActivity.handler7).post(shortTask1);
                } else {
                    main.userName = userName;
                    main.password = userPw;
                    main.storeId = storeId;
                    // The values go to the TaiShi preferences through commit, which writes
                    // synchronously before the labels are updated.
                    SharedPreferences.Editor localEditor = main.getSharedPreferences("TaiShi", 0).edit();
                    localEditor.putString("UserName", main.userName);
                    localEditor.putString("PassWord", main.password);
                    localEditor.putString("StoreID", main.storeId);
                    localEditor.commit();
                    main.userNameView.setText("名稱:" + main.userName);
                    main.storeIdView.setText("櫃號:" + main.storeId);
                }
                return;
            }
            default: {
                TaxiList main = ((TaxiList)context);
                final LoadingDialog localLoadingDialog = main.pendingDialog;
                if (localLoadingDialog != null)
                {
                    localLoadingDialog.dismiss();
                    main.pendingDialog = null;
                }
                // The rating is cast to an int, so 3.5 stars becomes "3".
                String score = Integer.toString(((int)((RatingBar)view).getRating()));
                // Tcpservice.replaceDelimiters cleans the job details before they are added to the
                // line.
                String jobDetails = Tcpservice.replaceDelimiters(((EditText)extra).getText().toString());
                // When MainView.mainHandler is null, nothing is sent and the activity stays open.
                if (MainView.mainHandler != null) {
                    Date currentDate = new Date();
                    // The line starts with the terminal id, busy count and status code, then the
                    // date as ddMMyy, the time as HHmmss, the location, bearing and speed codes,
                    // and the current seconds.
                    String main2 = StringUtils.newBuilderWith(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                    main2 += Tcpservice.statusCode;
                    main2 = StringUtils.formatDateAppend("ddMMyy", currentDate, new StringBuilder(main2));
                    main2 = StringUtils.formatDateAppend("HHmmss", currentDate, new StringBuilder(main2));
                    main2 += Tcpservice.latitudeCode;
                    main2 += Tcpservice.longitudeCode;
                    main2 += Tcpservice.gpsBearingCode;
                    main2 += Tcpservice.gpsSpeedCode;
                    String seconds = StringUtils.formatDateSubstring("ss", currentDate, 1);
                    main2 = main2.concat(seconds);
                    // The line then goes through appendFour with the order status, the seconds and
                    // "PS", and through appendTwo with the job data and "!". The score, another
                    // "!", the cleaned details and a CRLF end it.
                    main2 = StringUtils.appendFour(new StringBuilder(main2), Tcpservice.orderStatus, seconds, "PS", seconds);
                    main2 = StringUtils.appendTwo(new StringBuilder(main2), (String) data, "!");
                    main2 += score;
                    main2 += '!';
                    Tcpservice.lastDriverId = main2 + jobDetails + "\r\n";
                    // The line is stored in Tcpservice.lastDriverId before message 8 is sent, and
                    // then this TaxiList finishes.
                    MainView.mainHandler.sendEmptyMessage(8);
                    main.finish();
                }
                return;
            }
        }
    }
}

package com.lanrovo.driver.service;

import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import unnamed.BluetoothWorker;

public class PaymentService extends Service
{
    public final Handler handler = new Handler();

    public NotificationManager notificationManager = null;
    public BluetoothWorker connection = null;

    // Packet framing: STX before the JSON payload, ETX after it
    public final String startMark = Character.toString('\u0002');
    public final String endMark;
    public final byte startCode;
    public final byte endCode;

    public static PaymentService instance;

    public PaymentService()
    {
        Character.toString('\u0004');
        endMark = Character.toString('\u0003');
        startCode = 0x02;
        endCode = 0x03;
    }

    public final void sendResponse(String actCmd)
    {
        sendPacket("ResponsePayment", actCmd, null);
    }

    public final void sendPacket(String msgType,String actCmd,Date createTime)
    {
        if (this.connection != null)
        {
            try
            {
                BluetoothSocket serialPort = connection.bluetoothSocket;

                if (serialPort != null)
                {
                    JSONObject json = new JSONObject();

                    json.put("ActCmd", msgType);

                    if (!actCmd.isEmpty())
                        json.put("TaxiCmd",actCmd);

                    if (createTime != null)
                        json.put("CreateTime", String.valueOf(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(createTime)));

                    String packet = startMark + json.toString() + endMark;

                    serialPort.getOutputStream().write(packet.getBytes());
                }
            }
            catch (Exception ex)
            {

            }
        }
    }

    public final void restartConnection()
    {
        if (this.connection != null)
        {
            this.connection.running = false;

            if (this.connection.bluetoothSocket != null)
            {
                try
                {
                    this.connection.bluetoothSocket.close();
                    this.connection.bluetoothSocket = null;
                }
                catch (Exception exx)
                {

                }
            }

            PaymentService service = this.connection.paymentService;

            if (service.notificationManager == null)
                service.notificationManager = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);

            service.notificationManager.cancel(9006);

            this.connection = null;
        }

        if (!Tcpservice.obdStatusText.isEmpty())
        {
            connection = new BluetoothWorker(this);
            connection.start();
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();

        instance = this;

        restartConnection();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        instance = null;

        if (this.connection != null)
        {
            this.connection.running = false;

            if (this.connection.bluetoothSocket != null)
            {
                try
                {
                    this.connection.bluetoothSocket.close();
                    this.connection.bluetoothSocket = null;
                }
                catch (Exception exx)
                {

                }
            }

            PaymentService service = this.connection.paymentService;

            if (service.notificationManager == null)
                service.notificationManager = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);

            service.notificationManager.cancel(9006);

            this.connection = null;
        }
    }
}

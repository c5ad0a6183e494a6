package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Message;

import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.service.LinphoneService;
import com.lanrovo.driver.service.Tcpservice;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;
import org.linphone.core.tools.Log;

public final class SocketClient extends Thread {
    public final LinphoneService service;
    public boolean channelFormed = false;
    public String hostList = "";
    public int port = 0;
    public boolean running = false;
    public Socket socket = null;
    public final String startMarker;
    public final String endMarker;
    public SocketReader readThread;

    public SocketClient(LinphoneService service) {
        this.service = service;
        this.startMarker = Character.toString('\u0002');
        Character.toString('\u0004');
        this.endMarker = Character.toString('\u0003');
        this.readThread = null;
    }

    public final synchronized void connect() {
        if (this.readThread != null) {
            this.readThread.running = false;
            this.readThread = null;
        }
        String[] serverArrays;
        try {
            if (this.socket != null) {
                this.socket.close();
            }
            String separator = ",";
            if (this.hostList.indexOf(",") == -1) {
                separator = ";";
            }
            serverArrays = this.hostList.split(separator);
            int listCount = serverArrays.length;
            ArrayList<Integer> indexes = new ArrayList<Integer>();
            for (int i = 0; i < listCount; i++) {
                indexes.add(i);
            }
            for (int index : indexes) {
                try {
                    String server = serverArrays[index];
                    String[] serverParts = server.split(":");
                    if (serverParts.length >= 2) {
                        try {
                            int tempPort = Integer.parseInt(serverParts[1]);
                            try {
                                this.port = tempPort;
                                server = serverParts[0];
                            } catch (Exception e) {
                                server = serverParts[0];
                            }
                        } catch (Exception e) {
                        }
                    }
                    Socket currentSocket = new Socket();
                    InetSocketAddress socketAddress = new InetSocketAddress(server,this.port);
                    Tcpservice.logError("Connect",server + " " + this.port);
                    currentSocket.connect(socketAddress,5000);
                    if (currentSocket.isConnected()) {
                        this.socket = currentSocket;
                        this.readThread = new SocketReader(this, (byte) 1);
                        this.readThread.start();
                        return;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
        }
    }

    public final void send(final JSONObject data) {
        Iterator<String> collectionKeys = data.keys();
        boolean contain = false;
        do {
            if (!collectionKeys.hasNext()) {
                break;
            }
            if(collectionKeys.next().contains("ActKey")) {
                contain = true;
                break;
            }
        } while (true);
        if(!contain) {
            try {
                data.put("ActKey", new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date()));
            } catch (Exception e) {}
        }

        // 將指令轉碼並加上開始和結束符號
        String msg = data.toString();
        try {
            msg = Utils.encodeLine(msg);
            if(!msg.startsWith(this.startMarker)) msg = this.startMarker + msg;
            if(!msg.endsWith(this.endMarker)) msg += this.endMarker;
            byte[] bytes = msg.getBytes(StandardCharsets.UTF_8);
            if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
                new Thread(new RunnableTask(this,bytes,(byte) 12)).start();
            } else {
                this.socket.getOutputStream().write(bytes);
            }
        } catch (Exception e) {}
    }

    @Override
    public final void run() {
        Context context = this.service;
        this.running = true;
        while (this.running) {
            try {
                // 重新連線至主機
                connect();
                // 向主機端送出登入指令
                JSONObject postData = new JSONObject();
                postData.put("ActCmd", "Login");
                SharedPreferences settings = context.getSharedPreferences("TaxiKing", 0);
                String IMEI = settings.getString("IMEI", "");
                if(!IMEI.isEmpty()) {
                    while (IMEI.length() < 15) IMEI += "0";
                }
                postData.put("IMEI", IMEI);
                String deviceName = String.valueOf(Build.VERSION.SDK_INT);
                String model = Build.MODEL;
                if (model != null && !model.isEmpty()) deviceName += "_" + model;
                postData.put("DeviceName", deviceName);
                String appVersion = "";
                try {
                    PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    appVersion = pinfo.versionName;
                } catch (Exception e) {}
                postData.put("APPVersion", appVersion);
                postData.put("OSType","Android");
                LinphoneService linphoneService = LinphoneService.instance;
                postData.put("APPType","Driver");
                send(postData);
            } catch (Exception e) {
            }
            ByteAccumulator useBuffer = new ByteAccumulator((byte) 10);
            while (this.running) {
                Socket nowSocket = this.socket;
                if (nowSocket == null || nowSocket.isClosed()){
                    break;
                }
                try {
                    byte[] buffer = new byte[1024];
                    int len = this.socket.getInputStream().read(buffer);
                    if (len == 0) break;
                    useBuffer.appendBytes(buffer, 0, len);
                    // 0x02 為開始符號, 0x03 為結束符號
                    int startIndex = useBuffer.indexOfByteAfter((byte) 2,-1);
                    int endIndex = useBuffer.lastIndexOfByte((byte) 3);
                    if ((startIndex != -1) && (endIndex != -1) && (startIndex < endIndex)) {
                        len = endIndex - startIndex + 1;
                        if (len > 0) {
                            byte[] commandBuffer = new byte[len];
                            System.arraycopy(useBuffer.toByteArray(), startIndex, commandBuffer, 0, len);
                            String command = new String(commandBuffer, StandardCharsets.UTF_8);
                            if (command.startsWith(this.startMarker)) {
                                command = command.substring(1);
                            }
                            if(command.endsWith(this.endMarker)) {
                                command = command.substring(0,command.length()-1);
                            }
                            LinphoneService service = LinphoneService.instance;
                            if(service != null) {
                                for (String part : command.split(this.endMarker)) {
                                    int partStart = part.lastIndexOf(this.startMarker);
                                    if (partStart != -1) part = part.substring(partStart + 1);
                                    service.processCommand(part);
                                }
                            }
                        }
                    }
                    // 保留銜接剩餘資料繼續處理
                    buffer = useBuffer.toByteArray();
                    ByteAccumulator nextBuffer = new ByteAccumulator((byte) 10);
                    len = useBuffer.toByteArray().length;
                    endIndex++;
                    len = len - endIndex;
                    if(len > 0) nextBuffer.appendBytes(buffer,endIndex,len);
                    useBuffer = nextBuffer;
                } catch (Exception ex) {
                    Log.e("ex",ex.getMessage());
                    break;
                }
            }
            this.running = false;
            if(this.channelFormed && SipActivity.uiHandler != null) {
                Message message = new Message();
                message.obj = "您的連線已中斷...";
                message.what = 7;
                SipActivity.uiHandler.sendMessage(message);
            }
            this.channelFormed = false;
            try {
                Thread.sleep(5000);
            } catch (Exception e) {}
        }
        try {
            if(this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        } catch (Exception e) {}
        if(this.readThread != null) {
            this.readThread.running = false;
            this.readThread = null;
        }
        super.run();
    }
}

/*
 * Receives a payment result through the data URI that launched this activity, parses it and shows
 * it as readable text in a message view. The URI host holds '&'-separated key=value pairs, which
 * showResult reads into locals. If the pairs carry a KSN and CipherText, it builds a key from the
 * KSN and the tail of TaiShiActivity.secretKey, decrypts, and parses the plaintext again by
 * calling itself. A type-81 response stores the counter, key and check time in TaiShiActivity's
 * static fields, which later encrypted callbacks depend on, and a category-4 code ending 0012
 * clears them. onCreate binds the views before showResult runs, because showResult writes into
 * messageView.
 */
package com.lanrovo.driver.payment;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Calendar;

import unnamed.CipherUtil;
import unnamed.ClickDispatcher;
import unnamed.Utils;
import unnamed.DispatchTask;
import unnamed.SipBaseActivity;
import unnamed.ViewHideTimer;

/**
 * Lives for one callback: onCreate parses the launching intent once, and the exit button and
 * theming are set up after the result text is written.
 */
public class TaiShiCallbackActivity extends SipBaseActivity {
	/**
	 * Bound in onCreate; until then they are null, and a showResult call would throw inside its
	 * catch-all and show nothing.
	 */
	public LinearLayout messageLayout		= null;
	public TextView messageView			= null;
	public Button exitButton				= null;

    /**
     * Every element should be "key=value", and unknown keys are ignored. A key that appears twice
     * keeps its last non-empty value. Any exception in the method is swallowed, so a failed parse
     * leaves the message view unchanged.
     */
    public final void showResult(String[] value) {
    	try{
	    	String transType				= "";
	    	String responseCode				= "";
	    	String message					= "";
	    	// Collects the success summary line by line; if it ends up non-empty it is shown
	    	// instead of any failure message.
	    	String tempStr					= "";
	    	String merchantID				= "";
	    	String storeID					= "";
	    	String cardNo					= "";
	    	String cardType					= "";
	    	String amount					= "";
	    	String batchNo					= "";
	    	String authNo					= "";
	    	String transDate				= "";
	    	String transTime				= "";
	    	String noticeNo					= "";
	    	String rrn						= "";
	    	String hostID					= "";
	    	
	    	String noSignatureFlag			= "";
	    	String payWay					= "";	    	
	    	String cipherText				= "";
	    	String deviceID					= "";
	    	String initKSN					= "";
	    	String KSN						= "";
	    	
	    	for (int i = 0, l = value.length; i < l; i++) {
        		// split("=") cuts at every '=', so only the text up to a second '=' is kept
        		// ("K=ab=c" gives "ab"). Trailing empty parts are dropped, so "K=" yields one part
        		// and is skipped.
        		String[] tempStrArray = value[i].split("=");
        		
        		if(tempStrArray.length>=2){
	        		String keyStr = tempStrArray[0].trim();
	            	String valueStr = tempStrArray[1].trim();
	            	
	            	// Empty keys and values are skipped, so an empty value never overwrites a
	            	// value seen earlier.
	            	if(!keyStr.isEmpty() && !valueStr.isEmpty()){
	            		
	            		// Only the length of each value is logged, under its key.
	            		Tcpservice.logError(keyStr, String.valueOf(valueStr.length()));
	            		
	            		// Keys are matched case-sensitively. Note the mapping of wire names to
	            		// locals: TID goes to storeID, ApprovalNo to authNo, InvoiceNo to
	            		// noticeNo.
	            		if(keyStr.equals("DeviceID"))
		            		deviceID = valueStr;
	            		else if(keyStr.equals("KSN"))
		            		KSN = valueStr;
	            		else if(keyStr.equals("InitKSN"))
		            		initKSN = valueStr;
	            		else if(keyStr.equals("CipherText"))
		            		cipherText = valueStr;
	            		else if(keyStr.equals("ResponseCode"))
		            		responseCode = valueStr;
	            		else if(keyStr.equals("TransType"))
		            		transType = valueStr;
	            		else if(keyStr.equals("MID"))
		            		merchantID = valueStr;
	            		else if(keyStr.equals("TID"))
		            		storeID = valueStr;
	            		else if(keyStr.equals("CardNo"))
		            		cardNo = valueStr;
	            		else if(keyStr.equals("CardType"))
		            		cardType = valueStr;
	            		else if(keyStr.equals("TransAmount"))
		            		amount = valueStr;
	            		else if(keyStr.equals("BatchNo"))
		            		batchNo = valueStr;
	            		else if(keyStr.equals("ApprovalNo"))
		            		authNo = valueStr;
	            		else if(keyStr.equals("TransDate"))
		            		transDate = valueStr;
	            		else if(keyStr.equals("TransTime"))
		            		transTime = valueStr;
	            		else if(keyStr.equals("InvoiceNo"))
		            		noticeNo = valueStr;
	            		else if(keyStr.equals("RRN"))
		            		rrn = valueStr;
	            		else if(keyStr.equals("HostID"))
		            		hostID = valueStr;
	            		else if(keyStr.equals("NoSignatureFlag"))
	            			noSignatureFlag = valueStr;
	            		else if(keyStr.equals("TransPayWay"))
	            			payWay = valueStr;
	            		
	            	}
        		}
        	}
	    	
	    	// Both fields must be present for the envelope to be decrypted; if either is missing,
	    	// the pairs are treated as plaintext.
	    	if(!KSN.isEmpty()&&!cipherText.isEmpty()){
	    		// working key: fixed prefix + KSN + last 5 chars of the device key
	    		String txtKey = "SYSTEX mPOS ECR Connection Local Key Test"+KSN+TaiShiActivity.secretKey.substring(TaiShiActivity.secretKey.length()-5, TaiShiActivity.secretKey.length());
	    		
		        // The substring needs secretKey to be at least 5 characters, and to be non-null.
		        // If it is shorter, the substring throws and the outer catch hides the result. For
		        // example, "ABCDEFG" contributes "CDEFG".
		        String decrypted = CipherUtil.decrypt(txtKey, cipherText);
		        
		        // Logs only the plaintext length.
		        Tcpservice.logError("Decrypt",String.valueOf(decrypted.length()));
		        
		        // The plaintext is parsed as '&'-separated pairs with a fresh set of locals. If it
		        // again held KSN and CipherText, the method would recurse once more.
		        showResult(decrypted.split("&"));
		        
		        // Returning here stops the outer call from rendering the envelope's own fields
		        // over the decrypted result.
		        return;
	    	}
	    	
	    	// Swaps the type code for the label used in both success and failure text. An unknown
	    	// code becomes empty, which drops the type line on success and leaves a bare "結果:失敗"
	    	// on failure.
	    	switch (transType) {
			case "81":
				transType = "登入";
				if(!initKSN.isEmpty()&&!deviceID.isEmpty()){
					// A non-numeric InitKSN throws here, before the key or time is stored, and the
					// outer catch then aborts the whole display.
					TaiShiActivity.transactionCount = Integer.parseInt(initKSN);
					TaiShiActivity.secretKey = deviceID;
					TaiShiActivity.lastCheckTime = Calendar.getInstance();
					// Closes this screen and brings the launcher activity named by
					// SipBaseActivity.mainViewClass to the front in its task. DispatchTask code 7
					// is posted 100 ms later on this thread's looper. Execution still continues
					// below and fills in the text view.
					finish();
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setComponent(new ComponentName(context, SipBaseActivity.mainViewClass));
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(intent);
					new Handler().postDelayed(new DispatchTask(this, (byte) 7), 100);
				}
				break;
			case "01":
				transType = "銷售";
				break;
			case "30":
				transType = "取消交易";
				break;
			case "80":
				transType = "交易歷史";
				break;
			case "02":
				transType = "退貨交易";
				break;
			default:
				transType = "";
				break;
			}
	    	
	    	// The first character picks the category: "0" success, "FFFF" packet or module, "1"
	    	// operation, "2" bank, "3" no mapping, "4" app internal, "5" app exception.
	    	if (responseCode.startsWith("0")) { //訊息回傳成功
				// Only codes ending "0000", such as "00000", build a summary. Other "0" codes fall
				// through with only the code text.
				if(responseCode.endsWith("0000")){
					if(!merchantID.isEmpty())
						tempStr=tempStr+"商店代號:"+merchantID;
					if(!storeID.isEmpty())
						tempStr=tempStr+(tempStr.isEmpty()?"":"\n")+"端末機代號:"+storeID;
					if(!cardNo.isEmpty())
						tempStr=tempStr+(tempStr.isEmpty()?"":"\n")+"卡號:"+cardNo;
					if(!transType.isEmpty())
						tempStr=tempStr+(tempStr.isEmpty()?"":"\n")+"交易類別:"+transType+"成功";
					// Card types 01 to 08 get a brand name; any other value blanks it and the card
					// line is omitted.
					switch (cardType) {
						case "01":
							cardType ="Visa";
							break;
						case "02":
							cardType ="MasterCard";
							break;
						case "03":
							cardType ="JCB";
							break;
						case "04":
							cardType ="U CARD";
							break;
						case "05":
							cardType ="Diners";
							break;
						case "06":
							cardType ="AE";
							break;
						case "07":
							cardType ="SmartPay";
							break;
						case "08":
							cardType ="CUP";
							break;
						default:
							cardType = "";
							break;
					}
					if(!cardType.isEmpty())
						tempStr=tempStr+(tempStr.isEmpty()?"":"\n")+"卡別:"+cardType;
					if(!batchNo.isEmpty())
						tempStr=tempStr+(tempStr.isEmpty()?"":"\n")+"批次號碼:"+batchNo;
					if(!authNo.isEmpty())
						tempStr=tempStr+(tempStr.isEmpty()?"":"\n")+"授權碼:"+authNo;
					if(!transDate.isEmpty()&&!transTime.isEmpty())
						tempStr=tempStr+(tempStr.isEmpty()?"":"\n")+"時間日期:"+transDate+transTime;
					if(!noticeNo.isEmpty())
						tempStr=tempStr+(tempStr.isEmpty()?"":"\n")+"調閱編號:"+noticeNo;
					if(!rrn.isEmpty())
						tempStr=tempStr+(tempStr.isEmpty()?"":"\n")+"序號:"+rrn;
					// The bank label is added for any non-empty HostID, but a name follows it only
					// for 01, 02 or 03.
					if(!hostID.isEmpty()){
						tempStr=tempStr+(tempStr.isEmpty()?"":"\n")+"銀行別:";
						if(hostID.equals("01"))
							tempStr=tempStr+"DINERS";
						if(hostID.equals("02"))
							tempStr=tempStr+"AMEX";
						if(hostID.equals("03"))
							tempStr=tempStr+"TSB";
					}
					
					try{
						int tempFd = 0;
						// The amount is taken as hundredths and divided by 100 with integer
						// division: "12345" shows 123. Non-numeric input leaves 0, and so do
						// amounts under 100, and the line is then skipped.
						try{ tempFd = Integer.parseInt(amount)/100; } catch(Exception e1) { };
						if(tempFd>0)
							tempStr=tempStr+(tempStr.isEmpty()?"":"\n")+"交易金額:" + String.valueOf(tempFd);
						
						// Matched case-insensitively. The marker goes on the same line as the last
						// entry, after a tab, not on a new line.
						if(noSignatureFlag.toUpperCase().equals("Y"))
							tempStr=tempStr+"\t"+"(免簽名)";
						
						// Uppercased first, so "c" and "C" both map to the chip label. Any letter
						// other than C, S, M or W adds no line.
						if(!payWay.isEmpty()){
							payWay = payWay.toUpperCase();
							String payWayName = "";
							if(payWay.equals("C"))
								payWayName = "晶片";
							if(payWay.equals("S"))
								payWayName = "刷卡";
							if(payWay.equals("M"))
								payWayName = "手動";
							if(payWay.equals("W"))
								payWayName = "感應";
							if(!payWayName.isEmpty())
								tempStr=tempStr+(tempStr.isEmpty()?"":"\n")+"交易方式:"+payWayName;
						}
					}catch (Exception e){ return; };
				}
			} else if (responseCode.startsWith("FFFF")) { //封包/模組異常
				// Matching is by suffix on a code already known to start with "FFFF". Several
				// codes share the "N/A" text.
				if(responseCode.endsWith("A002"))
					message = "封包開始字元不為'S'";
				else if(responseCode.endsWith("A003"))
					message = "封包結束字元不為'E'";
				else if(responseCode.endsWith("A004"))
					message = "不支援的 CMD";
				else if(responseCode.endsWith("A005"))
					message = "封包的總長度與長度欄位加總不符";
				else if(responseCode.endsWith("A006"))
					message = "封包的長度欄位格式錯誤";
				else if(responseCode.endsWith("A007"))
					message = "封包的檢查碼錯誤";
				else if(responseCode.endsWith("A008"))
					message = "無 TMS";
				else if(responseCode.endsWith("A009") || responseCode.endsWith("A00A"))
					message = "N/A";
				else if(responseCode.endsWith("A00B"))
					message = "無指定 ACQUIRER TABLE";
				else if(responseCode.endsWith("A00C"))
					message = "超出 RX 最大長度";
				else if(responseCode.endsWith("A00D"))
					message = "不明的 TRANS ID";
				else if(responseCode.endsWith("A00E"))
					message = "金額欄位格式檢查錯誤";
				else if(responseCode.endsWith("A090"))
					message = "TMS 下載失敗";
				else if(responseCode.endsWith("A091"))
					message = "TMS 啟動失敗";
				else if(responseCode.endsWith("A092"))
					message = "無 STANDBY TMS";
				else if(responseCode.endsWith("A093"))
					message = "交易記錄未清空";
				else if(responseCode.endsWith("A094"))
					message = "TMS 無需下載";
				else if(responseCode.endsWith("A102") || responseCode.endsWith("A103"))
					message = "N/A";
				else if(responseCode.endsWith("A104"))
					message = "卡號不存在於 TMS 卡號範圍";
				else if(responseCode.endsWith("A105"))
					message = "N/A";
				else if(responseCode.endsWith("A106"))
					message = "錯誤的過卡方式";
				else if(responseCode.endsWith("A202"))
					message = "磁條模組, 讀取卡號失敗";
				else if(responseCode.endsWith("A203"))
					message = "磁條模組, SERVICE CODE 為 '2' OR '6'";
				else if(responseCode.endsWith("A401"))
					message = "晶片模組, CANCEL";
				else if(responseCode.endsWith("A402"))
					message = "晶片模組, TIME OUT";
				else if(responseCode.endsWith("A403"))
					message = "晶片模組, 無 AID名單";
				else if(responseCode.endsWith("A404"))
					message = "晶片模組, SELECT AID";
				else if(responseCode.endsWith("A405"))
					message = "晶片模組, OPEN FAIL";
				else if(responseCode.endsWith("A406"))
					message = "N/A";
				else if(responseCode.endsWith("A407"))
					message = "晶片模組, CARD BLOCK";
				else if(responseCode.endsWith("A408"))
					message = "晶片模組, APP BLOCK";
				else if(responseCode.endsWith("A409"))
					message = "晶片模組, STATUS UNKNOW";
				else if(responseCode.endsWith("A801"))
					message = "感應模組, 感應失敗";
				else if(responseCode.endsWith("A802"))
					message = "感應模組, 讀取卡號失敗";
			} else if (responseCode.startsWith("1")) { //操作異常
				// Matching is by suffix, so "10101" hits the "0101" branch. Earlier branches win
				// if suffixes ever overlap.
				if(responseCode.endsWith("0101"))
					message = "操作取消";
				else if(responseCode.endsWith("0102"))
					message = "操作逾時";
				else if(responseCode.endsWith("0103"))
					message = "交易記錄已滿";
				else if(responseCode.endsWith("0104"))
					message = "N/A";
				else if(responseCode.endsWith("0105"))
					message = "請先結帳";
				else if(responseCode.endsWith("0106"))
					message = "無任何交易記錄";
				else if(responseCode.endsWith("0107") || responseCode.endsWith("0108"))
					message = "無此交易記錄";
				else if(responseCode.endsWith("0109"))
					message = "N/A";
				else if(responseCode.endsWith("010A"))
					message = "此功能未開";
				else if(responseCode.endsWith("010B"))
					message = "N/A";
				else if(responseCode.endsWith("010C"))
					message = "此交易類別不能做調帳";
				else if(responseCode.endsWith("010D"))
					message = "此交易類別不能做小費";
				else if(responseCode.endsWith("010E"))
					message = "改用晶片";
				else if(responseCode.endsWith("010F"))
					message = "檢核卡片檢查碼失敗";
				else if(responseCode.endsWith("0110"))
					message = "檢核卡片有效期已過";
				else if(responseCode.endsWith("0111"))
					message = "卡號不再於 TMS 卡號範圍中";
				else if(responseCode.endsWith("0112") || responseCode.endsWith("0113") || responseCode.endsWith("0114") || responseCode.endsWith("0115") || responseCode.endsWith("0116") || responseCode.endsWith("0117") || responseCode.endsWith("0118"))
					message = "N/A";
				else if(responseCode.endsWith("0119"))
					message = "感應式交易拒絕";
				else if(responseCode.endsWith("011A"))
					message = "不支援此 EMV AID";
				else if(responseCode.endsWith("011B"))
					message = "取消交易的交易記錄非信用卡";
				else if(responseCode.endsWith("011C"))
					message = "卡號格式錯誤";
				else if(responseCode.endsWith("011D"))
					message = "有效期格式錯誤";
				else if(responseCode.endsWith("011E"))
					message = "無此應用程式";
				else if(responseCode.endsWith("011F"))
					message = "TAG 57 與 TAG 5A 卡號不一致";
				else if(responseCode.endsWith("0120"))
					message = "磁軌 2 長度超過 37";
				else if(responseCode.endsWith("0121"))
					message = "卡號長度超過 19";
				else if(responseCode.endsWith("0122"))
					message = "感應式交易 TAG 5A 與 TAG 57 內容不符";
				else if(responseCode.endsWith("0123"))
					message = "N/A";
				else if(responseCode.endsWith("0124"))
					message = "分期收單不允許授權或離線交易";
				else if(responseCode.endsWith("0125"))
					message = "卡片有效期月份不為 1 - 12";
				else if(responseCode.endsWith("0126"))
					message = "超出最大金額欄未預設值 6 BYTES";
				else if(responseCode.endsWith("0127"))
					message = "授權交易不允許做取消";
				else if(responseCode.endsWith("0128"))
					message = "超出小費上限";
				else if(responseCode.endsWith("0130"))
					message = "不明的 ENTRY";
				else if(responseCode.endsWith("0131"))
					message = "不支援刷卡方式";
				else if(responseCode.endsWith("0132"))
					message = "不支援插卡方式";
				else if(responseCode.endsWith("0133"))
					message = "不支援手按卡號方式";
				else if(responseCode.endsWith("0134"))
					message = "不支援感應方式";
				else if(responseCode.endsWith("0141"))
					message = "交易記錄檔建立失敗, CREATE FAIL";
				else if(responseCode.endsWith("0142"))
					message = "交易記錄檔開啟失敗, OPEN FAIL";
				else if(responseCode.endsWith("0143"))
					message = "交易記錄索引位移失敗, SEEK FAIL";
				else if(responseCode.endsWith("0144") || responseCode.endsWith("0145"))
					message = "N/A";
				else if(responseCode.endsWith("0146"))
					message = "交易記錄寫入失敗, WRITE FAIL";
				else if(responseCode.endsWith("0147"))
					message = "交易記錄讀取失敗, READ FAIL";
				else if(responseCode.endsWith("0148"))
					message = "N/A";
				else if(responseCode.endsWith("0149"))
					message = "交易記錄檔刪除失敗, DELETE FAIL";
				else if(responseCode.endsWith("014A"))
					message = "交易記錄檔關閉失敗, CLOSE FAIL";
				else if(responseCode.endsWith("014B"))
					message = "N/A";
				else if(responseCode.endsWith("014C"))
					message = "交易記錄讀取或寫入失敗, GET INFO FAIL";
				else if(responseCode.endsWith("014D"))
					message = "交易記錄讀取或寫入失敗, UNKNOW FAIL";
				else if(responseCode.endsWith("0160"))
					message = "連線失敗";
				else if(responseCode.endsWith("0161"))
					message = "無載波";
				else if(responseCode.endsWith("0162"))
					message = "接收逾時";
				else if(responseCode.endsWith("01A0"))
					message = "檢核 RX ISO 8583 TPDU 不為 60 起頭";
				else if(responseCode.endsWith("01A1"))
					message = "檢核 RX ISO 8583 MESSAGE ID 錯誤(不同於 TX)";
				else if(responseCode.endsWith("01A2"))
					message = "檢核 RX ISO 8583 PROCESS CODE 錯誤(不同於 TX)";
				else if(responseCode.endsWith("01A3"))
					message = "檢核 RX ISO 8583 TRACE NO 錯誤(不同於 TX)";
				else if(responseCode.endsWith("01A4"))
					message = "檢核 RX ISO 8583 TID 錯誤(不同於 TX)";
				else if(responseCode.endsWith("0250"))
					message = "N/A";
				else if(responseCode.endsWith("0251"))
					message = "超出 RX 最大長度";
				else if(responseCode.endsWith("0252"))
					message = "不支援的 CMD";
				else if(responseCode.endsWith("0253"))
					message = "ECR IN 欄位格式檢查錯誤";
				else if(responseCode.endsWith("0260"))
					message = "檢查總筆數失敗";
				else if(responseCode.endsWith("0261"))
					message = "檢查TX筆數失敗";
				else if(responseCode.endsWith("0262"))
					message = "檢查RX筆數失敗";
				else if(responseCode.endsWith("0280"))
					message = "電池電量小於 10 且無接上電源";
				else if(responseCode.endsWith("0290"))
					message = "SE 開啟失敗";
				else if(responseCode.endsWith("0291"))
					message = "SE DLL 不存在";
				else if(responseCode.endsWith("0292"))
					message = "SE 建立失敗";
				else if(responseCode.endsWith("0293"))
					message = "SE ROOT KEY 不存在";
				else if(responseCode.endsWith("0294"))
					message = "檢核 ROOT KEY CHECK CODE 失敗";
				else if(responseCode.endsWith("0295"))
					message = "SE KEY 不存在";
				else if(responseCode.endsWith("0296"))
					message = "檢核 KEY CHECK CODE 失敗";
				else if(responseCode.endsWith("0297"))
					message = "SE 儲存 KEY 失敗";
				else if(responseCode.endsWith("0298"))
					message = "SE 初始 PIN ENTRY 失敗";
				else if(responseCode.endsWith("0299"))
					message = "SE PIN ENTRY 失敗";
				else if(responseCode.endsWith("029A"))
					message = "SE ISO 9564 PIN CIPHERING 失敗";
			} else if (responseCode.startsWith("2")) { //交易異常
				// the bank's code follows the category digit
				String fullCode = responseCode;
				// Drops the category digit so the bank code can be matched exactly: "20051"
				// becomes "0051", which is the insufficient-balance text. Codes not listed leave
				// message empty.
				responseCode = responseCode.substring(1);
				// This one test uses endsWith where the rest use equals, so any stripped code
				// ending "0000" maps to "N/A".
				if(responseCode.endsWith("0000"))
					message = "N/A";
				else if(responseCode.equals("0001") || responseCode.equals("0002"))
					message = "請查詢銀行";
				else if(responseCode.equals("0003"))
					message = "商店代號有誤";
				else if(responseCode.equals("0004"))
					message = "不正常卡";
				else if(responseCode.equals("0005"))
					message = "拒絕交易";
				else if(responseCode.equals("0007"))
					message = "不正常卡";
				else if(responseCode.equals("0008"))
					message = "N/A";
				else if(responseCode.equals("0012"))
					message = "無效交易";
				else if(responseCode.equals("0013"))
					message = "金額無效";
				else if(responseCode.equals("0014"))
					message = "卡號不正確";
				else if(responseCode.equals("0015"))
					message = "交易已拒絕";
				else if(responseCode.equals("0016"))
					message = "分期拒絕交易";
				else if(responseCode.equals("0017"))
					message = "無此類分期期數";
				else if(responseCode.equals("0018"))
					message = "分期交易未開卡";
				else if(responseCode.equals("0019"))
					message = "感應式交易拒絕";
				else if(responseCode.equals("0020"))
					message = "分期交易過期";
				else if(responseCode.equals("0021"))
					message = "無交易記錄";
				else if(responseCode.equals("0025"))
					message = "交易不存在";
				else if(responseCode.equals("0030"))
					message = "格式錯誤";
				else if(responseCode.equals("0031"))
					message = "跨行未回覆";
				else if(responseCode.equals("0041") || responseCode.equals("0043"))
					message = "掛失卡片";
				else if(responseCode.equals("0051"))
					message = "餘額不足";
				else if(responseCode.equals("0054"))
					message = "過期卡片";
				else if(responseCode.equals("0055"))
					message = "密碼錯誤";
				else if(responseCode.equals("0057"))
					message = "不接受此交易";
				else if(responseCode.equals("0058"))
					message = "無此交易";
				else if(responseCode.equals("0059"))
					message = "無此帳號";
				else if(responseCode.equals("0060"))
					message = "請查詢卡中心";
				else if(responseCode.equals("0061"))
					message = "交易超過限額";
				else if(responseCode.equals("0062"))
					message = "限制卡片";
				else if(responseCode.equals("0063"))
					message = "更新主機密碼";
				else if(responseCode.equals("0075"))
					message = "超過限制數";
				else if(responseCode.equals("0076"))
					message = "請查詢銀行";
				else if(responseCode.equals("0077"))
					message = "調整錯誤";
				else if(responseCode.equals("0078"))
					message = "無此交易";
				else if(responseCode.equals("0079"))
					message = "批次重複";
				else if(responseCode.equals("0080"))
					message = "批次號有誤";
				else if(responseCode.equals("0085"))
					message = "無此批次";
				else if(responseCode.equals("0088"))
					message = "商店代號有誤";
				else if(responseCode.equals("0089"))
					message = "刷卡機號有誤";
				else if(responseCode.equals("0091"))
					message = "請查詢銀行";
				else if(responseCode.equals("0094"))
					message = "交易重複";
				else if(responseCode.equals("0095"))
					message = "批次不平帳";
				else if(responseCode.equals("0096"))
					message = "系統錯誤";
				else if(responseCode.equals("0097"))
					message = "點數不足";
				else if(responseCode.equals("00FP"))
					message = "密碼器未建檔";
				else if(responseCode.equals("00FV"))
					message = "請改刷一般信用卡";
				else if(responseCode.equals("00Z1"))
					message = "拒絕交易 Z1";
				else if(responseCode.equals("00Z3"))
					message = "拒絕交易 Z3";
				// Restores the full code so the text in parentheses shows the category digit too.
				responseCode = fullCode;
			} else if (responseCode.startsWith("3")) {
				
			} else if (responseCode.startsWith("4")) { //APP/EDC內部處理
				// App-internal codes, matched by suffix on the full code.
				if(responseCode.endsWith("0001"))
					message = "欄位不得為空";
				else if(responseCode.endsWith("0002"))
					message = "無此交易類別";
				else if(responseCode.endsWith("0003"))
					message = "資料格式錯誤";
				else if(responseCode.endsWith("0004"))
					message = "交易金額異常";
				else if(responseCode.endsWith("0008"))
					message = "定位失敗";
				else if(responseCode.endsWith("0009"))
					message = "櫃員取消交易";
				else if(responseCode.endsWith("0010"))
					message = "上一步取消交易";
				else if(responseCode.endsWith("0011"))
					message = "DeviceID設備錯誤";
				else if(responseCode.endsWith("0012")){
					// KSN error: the stored login state is reset below, and only a new type-81
					// response sets it again.
					message = "KSN錯誤";
					// With secretKey now empty, the key-building substring of a later encrypted
					// callback throws until that login happens.
					TaiShiActivity.transactionCount = -1;
					TaiShiActivity.secretKey = "";
					TaiShiActivity.lastCheckTime = null;
				}
				else if(responseCode.endsWith("0013"))
					message = "解密錯誤";
				else if(responseCode.endsWith("0014"))
					message = "未連線Internet";
			} else if (responseCode.startsWith("5")) { //APP/EDC發生異常
				// Only a two-character suffix is checked, so, for example, "5101" and "5001" both
				// match "01". Unlisted codes leave message empty.
				if(responseCode.endsWith("01"))
					message = "UnInitialization Terminal";
				else if(responseCode.endsWith("03"))
					message = "MID 錯誤";
				else if(responseCode.endsWith("04"))
					message = "TID 錯誤";
				else if(responseCode.endsWith("05"))
					message = "帳號密碼錯誤";
				else if(responseCode.endsWith("06"))
					message = "GPS location 超過範圍";
				else if(responseCode.endsWith("08"))
					message = "APP 版本錯誤";
				else if(responseCode.endsWith("09"))
					message = "請更新 APP 版本";
				else if(responseCode.endsWith("96"))
					message = "系統錯誤";
				else if(responseCode.endsWith("50"))
					message = "連線失敗";
				else if(responseCode.endsWith("51"))
					message = "連線逾時";
				else if(responseCode.endsWith("52"))
					message = "連線異常";
				else if(responseCode.endsWith("53"))
					message = "Icmp 與 mPOS 後台結帳模式不一致";
				else if(responseCode.endsWith("54"))
					message = "自動結帳特店, 不允許結帳交易";
			}
			// The code in parentheses is always appended, even on success, so "20051" is shown as
			// "餘額不足(20051)".
			message = message+"("+responseCode+")";
			
	    	// A non-empty success summary takes precedence over the failure text built from
	    	// transType and message.
	    	if(!tempStr.isEmpty())
	    		messageView.setText(tempStr);
	    	else if(!message.isEmpty())
	    		messageView.setText("結果:"+transType+"失敗"+"\n"+"原因:"+message);
	    	else {
	    		// Writes an unknown-result entry to the checkout log, then shows a generic failure
	    		// with reason N/A.
	    		Tcpservice.saveCheckoutLog("台新銀行(結果)-結果不明");
				messageView.setText("結果:"+transType+"失敗"+"\n"+"原因:N/A");
	    	}
    	}catch (Exception e){};
    }
    
	/**
	 * Runs showResult during creation, so the result text is in place before the first frame is
	 * drawn.
	 */
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// The layout must be set before findViewById below, or the lookups return null.
		setContentView(R.layout.messagelayout);
        
		messageLayout = (LinearLayout) findViewById(R.id.messageLinearLayout);
		// messageView must be bound before showResult is called below.
		messageView = (TextView) findViewById(R.id.txt_Message);
		exitButton = (Button) findViewById(R.id.btnMessageExit);
        
		// The title is fixed for this screen, whatever the result shows.
		setTitle("台新銀行-回傳結果");
        
		if (getIntent() != null) {
			// getData is assumed non-null here; the payload is read from the URI host, not from
			// its path or query.
			Uri uri = getIntent().getData();
			uri.getScheme();
			// getHost is null when the URI has no authority, and in that case nothing is parsed or
			// logged.
			final String host = uri.getHost();
			if (host != null) {
				// The raw host is saved to the checkout log before it is parsed.
				Tcpservice.saveCheckoutLog("台新銀行(結果)-"+host);
				showResult(host.split("&"));
			}
		}
        
        // Text is 24 when Tcpservice.isLandscape is true and 32 otherwise.
        final boolean isVertical = Tcpservice.isLandscape;
        if (isVertical)
			messageView.setTextSize(24);
		else
			messageView.setTextSize(32);
        
		// Click handling goes through ClickDispatcher with code 11.
		exitButton.setOnClickListener(new ClickDispatcher(this, (byte) 11));
        
        // Sends empty message 0 to TaiShiActivity.handler7 if that handler has been set.
        if (TaiShiActivity.handler7 != null)
			TaiShiActivity.handler7.sendEmptyMessage(0);
        
        // Starts a ViewHideTimer on the exit button.
        new ViewHideTimer(exitButton).start();
        
        try{
		// Night mode uses the inherited light-gray text and background colour; day mode uses black
		// text and a drawable background. Any failure is swallowed and leaves the layout defaults.
		if (Utils.isNightMode()) {
        	exitButton.setBackgroundResource(R.drawable.view_dark);
			exitButton.setTextColor(textLightGray);
			messageView.setTextColor(textLightGray);
			messageLayout.setBackgroundColor(backgroundColor);
	    } else {
	    	// Day-mode button background; the text colours follow so the whole dialog matches.
	    	exitButton.setBackgroundResource(R.drawable.view_light);
			exitButton.setTextColor(textBlack);
			messageView.setTextColor(textBlack);
			// Day mode sets a drawable as the layout background, where night mode sets a plain
			// colour.
			messageLayout.setBackgroundResource(R.drawable.dialogpic);
	    }
        }catch (Exception e){ };
	 }
}

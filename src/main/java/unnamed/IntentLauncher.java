package unnamed;

import android.content.Intent;

/**
 * 可以透過 Intent 啟動某個元件用的監聽器。
 */
public interface IntentLauncher {
	//region 公開方法
	/**
	 * 啟動該 Intent 相關聯的元件。
	 * @param intent 要啟動的元件。
	 * @param code 接受回傳值的識別碼。
	 */
	void startActivityForResult(Intent intent, int code);
	//endregion
}

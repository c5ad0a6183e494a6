package unnamed;

import android.graphics.Insets;

/**
 * 描述四邊的內縮距離。
 */
public final class EdgeInsets {

	//region 靜態屬性
	/**
	 * 四邊皆為零的物件。
	 */
	public static final EdgeInsets NONE = new EdgeInsets(0, 0, 0, 0);
	//endregion

	//region 公開屬性
	/**
	 * 左邊的內縮距離。
	 */
	public final int left;
	/**
	 * 上方的內縮距離。
	 */
	public final int top;
	/**
	 * 右邊的內縮距離。
	 */
	public final int right;
	/**
	 * 下方的內縮距離。
	 */
	public final int bottom;
	//endregion

	//region 公開方法
	//依左、上、右、下的順序初始化為傳入的指定值
	public EdgeInsets(final int left, final int top, final int right, final int bottom) {
		// Values are stored as given, and negative values are not rejected.
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * 轉變成系統使用的 Insets 物件。
	 * @return 系統使用的 Insets 物件。
	 */
	public final Insets toPlatformInsets() {
		return Insets.of(
			left,
			top,
			right,
			bottom
		);
	}

	/**
	 * 判斷目前物件是否等同給定的物件。
	 * @param other 被比較的物件。
	 * @return 同一參考，或同類別且四邊數值皆相等時為 True，否則為 False。
	 */
	@Override
	public final boolean equals(final Object other) {
		// The class is final, so the getClass check behaves the same as instanceof here.
		return this == other || other != null && EdgeInsets.class == other.getClass() && ((EdgeInsets) other).bottom == this.bottom && ((EdgeInsets) other).left == this.left && ((EdgeInsets) other).right == this.right && ((EdgeInsets) other).top == this.top;
	}

	/**
	 * 依四邊數值計算雜湊碼。
	 * @return 雜湊碼。
	 */
	@Override
	public final int hashCode() {
		// Example: (1,2,3,4) gives ((1*31+2)*31+3)*31+4 = 31810. Large values overflow and wrap
		// silently, which is acceptable for a hash.
		return ((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom;
	}

	/**
	 * 取得該內容的描述資訊。
	 * @return 該內容的描述資訊。
	 */
	@Override
	public final String toString() {
		return "Insets{left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + "}";
	}
	//endregion

	//region 靜態公開方法
	/**
	 * 取兩個物件各邊的最大值合併。
	 * @param insetsA 第一個物件。
	 * @param insetsB 第二個物件。
	 * @return 合併後的物件。
	 */
	public static EdgeInsets union(final EdgeInsets insetsA, final EdgeInsets insetsB) {
		// Example: A(0,10,0,5) and B(3,2,0,8) give (3,10,0,8). A null argument throws
		// NullPointerException.
		return of(
			Math.max(insetsA.left, insetsB.left),
			Math.max(insetsA.top, insetsB.top),
			Math.max(insetsA.right, insetsB.right),
			Math.max(insetsA.bottom, insetsB.bottom)
		);
	}

	/**
	 * 產生內縮距離描述物件。
	 * @param left   左邊的內縮距離。
	 * @param top    上方的內縮距離。
	 * @param right  右邊的內縮距離。
	 * @param bottom 下方的內縮距離。
	 * @return 內縮距離描述物件。
	 */
	public static EdgeInsets of(final int left, final int top, final int right, final int bottom) {
		//四邊皆為零時共用同一個物件
		return left == 0 && top == 0 && right == 0 && bottom == 0 ? NONE : new EdgeInsets(
			left,
			top,
			right,
			bottom
		);
	}

	/**
	 * 將系統的 Insets 轉換成本類別的物件。
	 * @param insets 系統的 Insets。
	 * @return 內縮距離描述物件。
	 */
	public static EdgeInsets fromInsets(final Insets insets) {
		// This goes through of, so all-zero platform insets map to the shared NONE instance.
		return of(
			insets.left,
			insets.top,
			insets.right,
			insets.bottom
		);
	}
	//endregion
}

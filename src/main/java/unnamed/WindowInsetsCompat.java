package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Wraps platform {@link WindowInsets}, backed by an implementation chosen for the running API level.
 */
public final class WindowInsetsCompat {

  /**
   * Chosen once, when the class loads. API 31 to 33 use the API 30 sentinel, and API 29 and below
   * use the base one.
   */
  public static WindowInsetsCompat CONSUMED;

  public final InsetsCompat impl;

  static {
    final int sdkVersion = Build.VERSION.SDK_INT;
    if (sdkVersion >= 34) {
      CONSUMED = Api34WindowInsets.CONSUMED;
    } else if (sdkVersion >= 30) {
      CONSUMED = Api30WindowInsets.CONSUMED;
    } else {
      CONSUMED = InsetsCompat.CONSUMED;
    }
  }

  /**
   * Constructs a WindowInsetsCompat instance backed by the given platform insets.
   *
   * @param insets the platform WindowInsets.
   */
  public WindowInsetsCompat(final WindowInsets insets) {
    // Checks run newest first, so each device gets the highest implementation its level allows.
    // API 27 and below fall back to StableInsetsWindowInsets.
    if (Build.VERSION.SDK_INT >= 35) {
      impl = new Api35WindowInsets(this, insets);
    } else if (Build.VERSION.SDK_INT >= 34) {
      impl = new Api34WindowInsets(this, insets);
    } else if (Build.VERSION.SDK_INT >= 31) {
      impl = new Api31WindowInsets(this, insets);
    } else if (Build.VERSION.SDK_INT >= 30) {
      impl = new Api30WindowInsets(this, insets);
    } else if (Build.VERSION.SDK_INT >= 29) {
      impl = new Api29WindowInsets(this, insets);
    } else if (Build.VERSION.SDK_INT >= 28) {
      impl = new CutoutWindowInsets(this, insets);
    } else {
      impl = new StableInsetsWindowInsets(this, insets);
    }
  }

  /**
   * Constructs a WindowInsetsCompat instance backed by the base implementation.
   */
  public WindowInsetsCompat() {
    impl = new InsetsCompat(this);
  }

  /**
   * Subtracts the given amounts from each side, clamping at 0. Returns the given insets
   * unchanged when no side changes.
   */
  public static EdgeInsets subtractInsets(
      EdgeInsets insets,
      int left,
      int top,
      int right,
      int bottom) {
    // Each side is clamped, so subtracting 15 from a left inset of 10 gives 0, not -5.
    int leftSubtracted = Math.max(0, insets.left - left);
    int topSubtracted = Math.max(0, insets.top - top);
    int rightSubtracted = Math.max(0, insets.right - right);
    int bottomSubtracted = Math.max(0, insets.bottom - bottom);

    // When no side changes, the same object is returned and no new EdgeInsets is allocated.
    return (leftSubtracted == insets.left
        && topSubtracted == insets.top
        && rightSubtracted == insets.right
        && bottomSubtracted == insets.bottom)
        ? insets
        : EdgeInsets.of(leftSubtracted, topSubtracted, rightSubtracted, bottomSubtracted);
  }

  /**
   * Converts platform {@link WindowInsets} to an {@link WindowInsetsCompat} instance.
   *
   * @param insets WindowInsets from platform API. Cannot be {@code null}.
   * @param view View from which the WindowInsets is obtained. Can be {@code null}.
   * @return WindowInsetsCompat instance made from a platform WindowInsets.
   */
  public static WindowInsetsCompat toWindowInsetsCompat(
      WindowInsets insets, View view) {
    // A null insets argument throws NullPointerException before any implementation is built.
    WindowInsetsCompat result = new WindowInsetsCompat(Objects.requireNonNull(insets));
    // Root data is copied only from an attached view. A null or detached view gives insets with no
    // root information.
    if (view != null && view.isAttachedToWindow()) {
      WeakHashMap views = ViewRegistry.views;
      // Original attached insets from view.
      WindowInsetsCompat rootInsets = WindowInsetsUtil.getWindowInsetsCompat(view);
      InsetsCompat resultImpl = result.impl;
      resultImpl.setImpl(rootInsets);
      View rootView = view.getRootView();
      resultImpl.attachView(rootView);
      resultImpl.detachView(rootView);
      resultImpl.clearState();
      resultImpl.setWindowSystemUiVisibility(view.getWindowSystemUiVisibility());
    }
    return result;
  }

  /**
   * Returns the top inset in pixels.
   *
   * @return The top inset in pixels.
   */
  public int getTop() {
    return impl.getVisibleInsets().top;
  }

  /**
   * Returns the left inset in pixels.
   *
   * @return The left inset in pixels.
   */
  public int getLeft() {
    return impl.getVisibleInsets().left;
  }

  /**
   * Returns the right inset in pixels.
   *
   * @return The right inset in pixels.
   */
  public int getRight() {
    return impl.getVisibleInsets().right;
  }

  /**
   * Returns the bottom inset in pixels.
   *
   * @return The bottom inset in pixels.
   */
  public int getBottom() {
    return impl.getVisibleInsets().bottom;
  }

  /**
   * Returns a copy of this WindowInsetsCompat whose insets are replaced by the given values.
   *
   * @param left The new left inset in pixels.
   * @param top The new top inset in pixels.
   * @param right The new right inset in pixels.
   * @param bottom The new bottom inset in pixels.
   * @return The new WindowInsetsCompat.
   */
  public WindowInsetsCompat inset(int left, int top, int right, int bottom) {
    InsetsBuilder builder;
    // Same newest-first order as the constructor. API 28 and below use BaseInsetsBuilder.
    if (Build.VERSION.SDK_INT >= 36) {
      builder = new InsetsBuilderApi36(this);
    } else if (Build.VERSION.SDK_INT >= 35) {
      builder = new InsetsBuilderApi35(this);
    } else if (Build.VERSION.SDK_INT >= 34) {
      builder = new InsetsBuilderApi34(this);
    } else if (Build.VERSION.SDK_INT >= 31) {
      builder = new InsetsBuilderApi31(this);
    } else if (Build.VERSION.SDK_INT >= 30) {
      builder = new InsetsBuilderApi30(this);
    } else if (Build.VERSION.SDK_INT >= 29) {
      builder = new InsetsBuilderApi29(this);
    } else {
      builder = new BaseInsetsBuilder(this);
    }
    builder.setInsets(EdgeInsets.of(left, top, right, bottom));
    return builder.build();
  }

  /**
   * Returns the wrapped platform WindowInsets, or {@code null} if this instance has none.
   */
  public WindowInsets toWindowInsets() {
    // Returns null whenever impl is not a WindowInsetsCompatBase.
    return impl instanceof WindowInsetsCompatBase
        ? ((WindowInsetsCompatBase) impl).platformInsets
        : null;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof WindowInsetsCompat)) {
      return false;
    }

    WindowInsetsCompat other = (WindowInsetsCompat) obj;
    // Two wrappers are equal exactly when their implementations are equal.
    return Objects.equals(impl, other.impl);
  }

  @Override
  public int hashCode() {
    // A null impl hashes to 0, which agrees with Objects.equals treating two nulls as equal.
    return impl == null ? 0 : impl.hashCode();
  }
}

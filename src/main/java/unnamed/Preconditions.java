/*
 * Static helpers that build an exception message by appending a prefix and then each argument in
 * order with a StringBuilder, and then throw. No helper returns normally, so a call can end a
 * branch. The class also serves as an insets listener for a DrawerLayout. onApplyInsets passes the
 * insets to the drawer, decides whether the drawer must draw, requests a layout and returns the
 * insets with system window insets consumed.
 */
package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class Preconditions implements InsetsListener {
   public static void throwIllegalArgument() {
      throw new IllegalArgumentException();
   }

   /**
    * capacity only sizes the StringBuilder; the message is arg1 followed directly by arg2 with no
    * prefix, so "x" and 5 give "x5".
    */
   public static void throwIllegalArgumentWithCapacity(int capacity, Object arg1, int arg2) {
      String msg = new StringBuilder(capacity).append(arg1).append(arg2).toString();
      throw new IllegalArgumentException(msg);
   }

   /**
    * The prefix goes first in the message even though it is the last parameter; the other helpers
    * that take the prefix last keep the same order.
    */
   public static void throwIllegalArgumentPair(Object arg1, Object arg2, String prefix) {
      throw new IllegalArgumentException(new StringBuilder(prefix).append(arg1).append(arg2).toString());
   }

   public static void throwIllegalArgumentWithValue(Object value, String prefix) {
      String msg = new StringBuilder(prefix).append(value).toString();
      throw new IllegalArgumentException(msg);
   }

   public static void throwIllegalArgumentMessage(String message) {
      throw new IllegalArgumentException(message);
   }

   public static void throwIndexOutOfBounds(String prefix, int arg1, Object arg2, int arg3) {
      throw new IndexOutOfBoundsException(new StringBuilder(prefix).append(arg1).append(arg2).append(arg3).toString());
   }

   public static void throwIllegalArgumentTriple(String prefix, Object arg1, Object arg2, Object arg3) {
      throw new IllegalArgumentException(new StringBuilder(prefix).append(arg1).append(arg2).append(arg3).toString());
   }

   public static void throwIllegalArgumentQuad(String prefix, Object arg1, Object arg2, Object arg3, Object arg4) {
      throw new IllegalArgumentException(new StringBuilder(prefix).append(arg1).append(arg2).append(arg3).append(arg4).toString());
   }

   /**
    * The method declares no checked exception, so WrappedThrowable must be unchecked; this lets a
    * checked cause leave callers that do not declare it.
    */
   public static void throwWrapped(Throwable cause) {
      throw new WrappedThrowable(cause);
   }

   public static void throwClassCast() {
      throw new ClassCastException();
   }

   public static void throwIllegalArgumentPrefixed(Object value, String prefix) {
      throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
   }

   public static void throwRuntime(String message) {
      throw new RuntimeException(message);
   }

   public static void throwIllegalStateQuad(String prefix, Object arg1, Object arg2, Object arg3, Object arg4) {
      throw new IllegalStateException(new StringBuilder(prefix).append(arg1).append(arg2).append(arg3).append(arg4).toString());
   }

   public static void throwIllegalStateAppended(Object value, String prefix) {
      throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
   }

   public static void throwIllegalState(String message) {
      throw new IllegalStateException(message);
   }

   public static void throwIllegalStatePrefixed(Object value, String prefix) {
      String msg = new StringBuilder(prefix).append(value).toString();
      throw new IllegalStateException(msg);
   }

   @Override
   public WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat rawInsets) {
      // The view must be a DrawerLayout; any other view fails this cast with ClassCastException.
      DrawerLayout d = (DrawerLayout)v;
      InsetsCompat insets = rawInsets.impl;
      // A positive top visible inset is what turns on the status bar drawing.
      boolean hasColor = insets.getVisibleInsets().top > 0;
      boolean drawStatusBar = hasColor;
      // The drawer receives the full insets converted to the androidx type, together with the flag
      // that decides whether it paints the status bar area.
      d.setChildInsets(androidx.core.view.WindowInsetsCompat.toWindowInsetsCompat(rawInsets.toWindowInsets()), drawStatusBar);
      // Drawing is skipped only when there is neither a status bar to paint nor a background, for
      // example a top inset of 0 and a null background.
      boolean willNotDraw = !drawStatusBar && d.getBackground() == null;
      d.setWillNotDraw(willNotDraw);
      d.requestLayout();
      // The returned insets have their system window insets consumed.
      return insets.consumeSystemWindowInsets();
   }
}

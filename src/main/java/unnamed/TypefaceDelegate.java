/*
 * Wraps a font callback. When a typeface loads, FontApplier first applies it to the TextPaint with
 * the stored context, and then the same typeface and cache flag go to the wrapped callback. A
 * retrieval failure is forwarded unchanged, so the paint keeps its current typeface.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class TypefaceDelegate extends PermissionCompat {
   public final FontApplier fontApplier;
   public final Context context;
   public final TextPaint paint;
   public final PermissionCompat delegate;

   public TypefaceDelegate(FontApplier fontApplier, Context context, TextPaint paint, PermissionCompat delegate) {
      super(0);
      this.fontApplier = fontApplier;
      this.context = context;
      this.paint = paint;
      this.delegate = delegate;
   }

   @Override
   public final void onTypefaceLoaded(Typeface typeface, boolean fromCache) {
      FontApplier applier = this.fontApplier;
      Context context = this.context;
      TextPaint paint = this.paint;
      applier.apply(context, paint, typeface);
      this.delegate.onTypefaceLoaded(typeface, fromCache);
   }

   @Override
   public final void onFontRetrievalFailed(int reason) {
      this.delegate.onFontRetrievalFailed(reason);
   }
}

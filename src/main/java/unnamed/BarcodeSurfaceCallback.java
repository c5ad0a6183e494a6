package unnamed;

import android.util.Log;
import android.view.SurfaceHolder;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.Size;

public final class BarcodeSurfaceCallback implements SurfaceHolder.Callback {
   public final BarcodeView view;

   public BarcodeSurfaceCallback(BarcodeView view) {
      this.view = view;
   }

   @Override
   public final void surfaceCreated(SurfaceHolder holder) {
   }

   @Override
   public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      if (holder == null) {
         Log.e("oa", "*** WARNING *** surfaceChanged() gave us a null surface!");
      } else {
         Size size = new Size(width, height);
         view.previewSize = size;
         view.onSurfaceReady();
      }
   }

   @Override
   public final void surfaceDestroyed(SurfaceHolder holder) {
      // Null previewSize marks that no surface is available.
      view.previewSize = null;
   }
}

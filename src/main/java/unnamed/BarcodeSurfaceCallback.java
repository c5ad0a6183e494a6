package unnamed;

import android.util.Log;
import android.view.SurfaceHolder;

import com.journeyapps.barcodescanner.BarcodeView;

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
      }
      // The served view keeps its preview size to itself and records it, and starts the preview,
      // through its own surface callback.
   }

   @Override
   public final void surfaceDestroyed(SurfaceHolder holder) {
      // The served view drops its preview size itself when the surface goes.
   }
}

/*
 * A camera preview scaling strategy whose mode picks how a preview size is matched to the
 * viewfinder: mode 0 uses scaleCrop, mode 1 uses scaleFit, and any other mode compares raw sizes.
 * getScore rates a candidate preview size for the chosen mode. scalePreview returns the rectangle
 * where the scaled preview is drawn, centred on the viewfinder.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

public final class PreviewFitStrategy extends PreviewScalingStrategy {
    public final byte mode;

    public PreviewFitStrategy(byte setting) {
        this.mode = setting;
    }

    @Override
    public final float getScore(Size src, Size dst) {
        byte setting = this.mode;
        switch (setting) {
            case 0:
                // Non-positive source sizes score 0 instead of dividing by zero below.
                if (src.width <= 0 || src.height <= 0) return 0.0f;
                Size cropHorizontalSize = src.scaleCrop(dst);
                float scaledWidth = cropHorizontalSize.width * 1.0f;
                float scaledHeight = cropHorizontalSize.height * 1.0f;
                float fillWidthScale = scaledWidth / src.width;
                // A factor above 1 means upscaling, so it is inverted and raised to 1.1; a 2x
                // upscale scores 0.5^1.1 ≈ 0.47 instead of 2.
                if (fillWidthScale > 1.0f) {
                    fillWidthScale = (float) Math.pow(1.0f / fillWidthScale, 1.1d);
                }
                // The sum of the scaled-to-viewfinder ratios divides the score twice; ratios of 1
                // and 1 sum to 2, giving a factor of 1/2/2 = 0.25.
                float fillHeightScale = scaledWidth / dst.width;
                float fillHeightTotal = fillHeightScale + (scaledHeight / dst.height);
                return fillWidthScale * (1.0f / fillHeightTotal / fillHeightTotal);
            case 1:
                if (src.width <= 0 || src.height <= 0) return 0.0f;
                Size cropAllSize = src.scaleFit(dst);
                float floatWidth = cropAllSize.width;
                float floatHeight = cropAllSize.height;
                float widthShrinkScale = floatWidth * 1.0f / src.width;
                if (widthShrinkScale > 1.0f) {
                    widthShrinkScale = (float) Math.pow(1.0f / widthShrinkScale, 1.1d);
                }
                // The viewfinder-to-scaled ratios are multiplied together, and that product
                // divides the score three times, so a larger product gives a lower score.
                float shrinkWidthScale = dst.width / floatWidth;
                float shrinkHeightScale = dst.height / floatHeight;
                float shrinkTotalScale = shrinkWidthScale * shrinkHeightScale * 1.0f;
                return widthShrinkScale * (1.0f / shrinkTotalScale / shrinkTotalScale / shrinkTotalScale);
            default:
                int srcWidth = src.width;
                int srcHeight = src.height;
                if (srcWidth <= 0 || srcHeight <= 0) return 0.0f;
                int dstWidth = dst.width;
                int dstHeight = dst.height;
                // Each axis ratio is folded to at least 1, so 640 against 1280 and 1280 against
                // 640 both count as 2.
                float horizontalScale = srcWidth * 1.0f / dstWidth;
                if (horizontalScale < 1.0f) horizontalScale = 1.0f / horizontalScale;
                float verticalScale = srcHeight * 1.0f / dstHeight;
                if (verticalScale < 1.0f) verticalScale = 1.0f / verticalScale;
                float baseScale = 1.0f / horizontalScale / verticalScale;
                // Aspect mismatch is folded the same way and cubed; a 4:3 source on a 16:9
                // viewfinder gives 1.333 and a factor of about 0.42.
                float nestedScale = (srcWidth * 1.0f / srcHeight) / (dstWidth * 1.0f / dstHeight);
                if (nestedScale < 1.0f) nestedScale = 1.0f / nestedScale;
                return (1.0f / nestedScale / nestedScale / nestedScale) * baseScale;
        }
    }

    @Override
    public final Rect scalePreview(Size size, Size viewfinderSize) {
        byte setting = this.mode;
        switch (setting) {
            case 0:
                Size scaledFit = size.scaleCrop(viewfinderSize);
                Log.i("ib", "Preview: " + size + "; Scaled: " + scaledFit + "; Want: " + viewfinderSize);
                // Half of each overshoot is shifted off the negative side to centre the preview;
                // 1200 wide in a 1000 view gives left −100 and right 1100.
                int dx = (scaledFit.width - viewfinderSize.width) / 2;
                int dy = (scaledFit.height - viewfinderSize.height) / 2;
                return new Rect(-dx, -dy, scaledFit.width - dx, scaledFit.height - dy);
            case 1:
                Size scaledFill = size.scaleFit(viewfinderSize);
                Log.i("ib", "Preview: " + size + "; Scaled: " + scaledFill + "; Want: " + viewfinderSize);
                int dxFill = (scaledFill.width - viewfinderSize.width) / 2;
                int dyFill = (scaledFill.height - viewfinderSize.height) / 2;
                return new Rect(-dxFill, -dyFill, scaledFill.width - dxFill, scaledFill.height - dyFill);
            default:
                // Other modes map the preview onto the whole viewfinder rectangle with no offset.
                return new Rect(0, 0, viewfinderSize.width, viewfinderSize.height);
        }
    }
}

/*
 * Converts colors between packed ARGB and an appearance record built on the CAM16 pipeline its
 * matrices name. fromArgb linearizes sRGB, maps it to XYZ and cone responses, adapts and
 * compresses them under the shared conditions k, then derives hue, lightness, chroma and the a/b
 * coordinates. fromJch builds the same record straight from lightness, chroma and hue. toArgb runs
 * the pipeline backwards under the conditions it is given and passes the resulting XYZ to
 * ColorUtils.xyzToRgb.
 */
package unnamed;

import android.graphics.Color;

public final class ColorAppearance {
    public final float hue;
    public final float chroma;
    public final float lightness;
    /**
     * Both factories fill this with 1.7·L / (1 + 0.007·L) from lightness; for lightness 50 that is
     * 85 / 1.35 ≈ 62.96.
     */
    public final float colorfulness;
    /**
     * Together with yellowBlueAxis this holds the Cartesian form of the log-compressed chroma, not
     * the raw opponent signals computed inside fromArgb.
     */
    public final float redGreenAxis;
    public final float yellowBlueAxis;

    public ColorAppearance(float hue, float chroma, float lightness, float colorfulness, float redGreenAxis, float yellowBlueAxis) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.colorfulness = colorfulness;
        this.redGreenAxis = redGreenAxis;
        this.yellowBlueAxis = yellowBlueAxis;
    }

    public static ColorAppearance fromArgb(int argb) {
        ViewingConditions conditions = ViewingConditions.k;
        float redLinear = PermissionCompat.linearized(Color.red(argb));
        float greenLinear = PermissionCompat.linearized(Color.green(argb));
        float blueLinear = PermissionCompat.linearized(Color.blue(argb));
        float[][] rgbToXyz = PermissionCompat.SRGB_TO_XYZ;
        float[] xRow = rgbToXyz[0];
        float x = xRow[0] * redLinear + xRow[1] * greenLinear + xRow[2] * blueLinear;
        float[] yRow = rgbToXyz[1];
        float y = yRow[0] * redLinear + yRow[1] * greenLinear + yRow[2] * blueLinear;
        float[] zRow = rgbToXyz[2];
        float z = redLinear * zRow[0] + greenLinear * zRow[1] + blueLinear * zRow[2];
        float[][] xyzToCone = PermissionCompat.XYZ_TO_CAM16RGB;
        float[] rRow = xyzToCone[0];
        float rCone = rRow[0] * x + rRow[1] * y + rRow[2] * z;
        float[] gRow = xyzToCone[1];
        float gCone = gRow[0] * x + gRow[1] * y + gRow[2] * z;
        float[] bRow = xyzToCone[2];
        float bCone = x * bRow[0] + y * bRow[1] + z * bRow[2];
        float[] rgbD = conditions.g;
        float chromaScale = conditions.i;
        float exponentFactor = conditions.d;
        float achromaticWhite = conditions.a;
        float rAdapted = rgbD[0] * rCone;
        float gAdapted = rgbD[1] * gCone;
        float bAdapted = rgbD[2] * bCone;
        float luminanceFactor = conditions.h;
        // Compression works on the absolute value so pow never sees a negative base; the next step
        // restores the sign with signum, and each response saturates toward ±400 as the compressed
        // value grows past 27.13.
        float rCompressed = (float) Math.pow(Math.abs(rAdapted) * luminanceFactor / 100.0, 0.42);
        float gCompressed = (float) Math.pow(Math.abs(gAdapted) * luminanceFactor / 100.0, 0.42);
        float bCompressed = (float) Math.pow(Math.abs(bAdapted) * luminanceFactor / 100.0, 0.42);
        float rResponse = Math.signum(rAdapted) * 400.0F * rCompressed / (rCompressed + 27.13F);
        float gResponse = Math.signum(gAdapted) * 400.0F * gCompressed / (gCompressed + 27.13F);
        float bResponse = Math.signum(bAdapted) * 400.0F * bCompressed / (bCompressed + 27.13F);
        double bResponseDouble = bResponse;
        // Opponent signals: redGreen weighs r against g as 11 to -12 plus b, yellowBlue sets r + g
        // against twice b; the denominator and achromatic sums reuse the same responses with other
        // weights.
        float redGreen = (float) (gResponse * -12.0 + rResponse * 11.0 + bResponseDouble) / 11.0F;
        float yellowBlue = (float) (rResponse + gResponse - bResponseDouble * 2.0) / 9.0F;
        float gScaled = gResponse * 20.0F;
        float denominator = (21.0F * bResponse + (rResponse * 20.0F + gScaled)) / 20.0F;
        float achromatic = (rResponse * 40.0F + gScaled + bResponse) / 20.0F;
        // atan2 gives radians in (-π, π], turned into degrees and folded into [0, 360), e.g. -90
        // becomes 270.
        float hue = (float) Math.atan2(yellowBlue, redGreen) * 180.0F / 3.1415927F;
        if (hue < 0.0F) {
            hue += 360.0F;
        } else if (hue >= 360.0F) {
            hue -= 360.0F;
        }
        float hueRadians = 3.1415927F * hue / 180.0F;
        // Lightness is 100 times the scaled achromatic signal over the white's, raised to the
        // product of two condition exponents, so a signal equal to the white's gives 100.
        float lightness = (float) Math.pow(achromatic * conditions.b / achromaticWhite, conditions.j * exponentFactor) * 100.0F;
        Math.sqrt(lightness / 100.0F);
        float whitePlusFour = achromaticWhite + 4.0F;
        // t scales the opponent magnitude sqrt(a² + b²) by the hue factor (cos(h + 2 rad) + 3.8) /
        // 4 and the condition constants, divided by the denominator plus 0.305.
        float t = (float) (Math.cos((hue < 20.14 ? 360.0F + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * conditions.e * conditions.c * (float) Math.sqrt(yellowBlue * yellowBlue + redGreen * redGreen) / (denominator + 0.305F);
        // alpha = (1.64 - 0.29^f)^0.73 · t^0.9, and chroma multiplies it by sqrt(lightness / 100);
        // toArgb undoes exactly these two steps.
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, conditions.f), 0.73) * (float) Math.pow(t, 0.9);
        float chroma = alpha * (float) Math.sqrt(lightness / 100.0);
        Math.sqrt(alpha * exponentFactor / whitePlusFour);
        // The a/b magnitude is 43.85965 · ln(1 + 0.0228 · M), where 43.85965 is 1 / 0.0228, so
        // small M stays nearly unchanged: M = 10 gives about 9.0.
        float mStar = (float) Math.log(chromaScale * chroma * 0.0228F + 1.0F) * 43.85965F;
        double hueRadiansDouble = hueRadians;
        float aStar = mStar * (float) Math.cos(hueRadiansDouble);
        float bStar = mStar * (float) Math.sin(hueRadiansDouble);
        return new ColorAppearance(hue, chroma, lightness, 1.7F * lightness / (0.007F * lightness + 1.0F), aStar, bStar);
    }

    /**
     * Stores lightness, chroma and hue as given, with hue left unwrapped, and computes only the
     * 1.7 formula value and the a/b coordinates, scaling chroma by the same condition factor as
     * fromArgb.
     */
    public static ColorAppearance fromJch(float lightness, float chroma, float hue) {
        ViewingConditions conditions = ViewingConditions.k;
        float exponentFactor = conditions.d;
        double lightnessFraction = lightness / 100.0;
        Math.sqrt(lightnessFraction);
        float whitePlusFour = conditions.a + 4.0F;
        float scaledChroma = conditions.i * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(lightnessFraction) * conditions.d / whitePlusFour);
        float mStar = (float) Math.log(scaledChroma * 0.0228 + 1.0) * 43.85965F;
        double hueRadians = 3.1415927F * hue / 180.0F;
        float aStar = mStar * (float) Math.cos(hueRadians);
        float bStar = mStar * (float) Math.sin(hueRadians);
        return new ColorAppearance(hue, chroma, lightness, 1.7F * lightness / (0.007F * lightness + 1.0F), aStar, bStar);
    }

    public final int toArgb(ViewingConditions viewingConditions) {
        float chroma = this.chroma;
        float lightness = this.lightness;
        double lightnessDouble;
        float alpha;
        // Zero chroma or zero lightness sets alpha to 0, avoiding a division by sqrt(0); t and
        // gamma then become 0, so all three responses equal 460·p2 / 1403.
        if (chroma != 0.0 && (lightnessDouble = lightness) != 0.0) {
            alpha = chroma / (float) Math.sqrt(lightnessDouble / 100.0);
        } else {
            alpha = 0.0F;
        }
        double alphaDouble = alpha;
        float nFactor = viewingConditions.f;
        float luminanceFactor = viewingConditions.h;
        // The exponent 1.1111 is 1 / 0.9, inverting the t^0.9 step of fromArgb.
        float t = (float) Math.pow(alphaDouble / Math.pow(1.64 - Math.pow(0.29, nFactor), 0.73), 1.1111111111111112);
        double hueRadians = this.hue * 3.1415927F / 180.0F;
        float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        float achromatic = viewingConditions.a * (float) Math.pow(lightness / 100.0, 1.0 / viewingConditions.d / viewingConditions.j);
        float p1 = eHue * 3846.1538F * viewingConditions.e * viewingConditions.c;
        float p2 = achromatic / viewingConditions.b;
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);
        // gamma scales the unit hue direction so redGreen and yellowBlue reproduce the requested t
        // and achromatic level; the three responses then solve the opponent equations over the
        // shared 1403 denominator.
        float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hueSin + (11.0F * t * hueCos + p1 * 23.0F));
        float redGreen = hueCos * gamma;
        float yellowBlue = gamma * hueSin;
        float p2Scaled = p2 * 460.0F;
        float rResponse = (288.0F * yellowBlue + (451.0F * redGreen + p2Scaled)) / 1403.0F;
        float gResponse = (p2Scaled - 891.0F * redGreen - 261.0F * yellowBlue) / 1403.0F;
        float bResponse = (p2Scaled - redGreen * 220.0F - yellowBlue * 6300.0F) / 1403.0F;
        // Inverts the 400-saturation curve; a response above 400 in magnitude makes the quotient
        // negative and max clamps it to 0, and the exponent 2.381 is 1 / 0.42, undoing the
        // compression power.
        float rBase = (float) Math.max(0.0, Math.abs(rResponse) * 27.13 / (400.0 - Math.abs(rResponse)));
        float signum = Math.signum(rResponse);
        float scale = 100.0F / luminanceFactor;
        float rCone = signum * scale * (float) Math.pow(rBase, 2.380952380952381);
        float gBase = (float) Math.max(0.0, Math.abs(gResponse) * 27.13 / (400.0 - Math.abs(gResponse)));
        float gCone = Math.signum(gResponse) * scale * (float) Math.pow(gBase, 2.380952380952381);
        float bBase = (float) Math.max(0.0, Math.abs(bResponse) * 27.13 / (400.0 - Math.abs(bResponse)));
        float bCone = Math.signum(bResponse) * scale * (float) Math.pow(bBase, 2.380952380952381);
        float[] rgbD = viewingConditions.g;
        // Dividing by the adaptation factors reverses the per-channel multiplication in fromArgb
        // before the cone-to-XYZ matrix applies.
        float rUnadapted = rCone / rgbD[0];
        float gUnadapted = gCone / rgbD[1];
        float bUnadapted = bCone / rgbD[2];
        float[][] coneToXyz = PermissionCompat.CAM16RGB_TO_XYZ;
        float[] xRow = coneToXyz[0];
        float x = xRow[0] * rUnadapted + xRow[1] * gUnadapted + xRow[2] * bUnadapted;
        float[] yRow = coneToXyz[1];
        float y = yRow[0] * rUnadapted + yRow[1] * gUnadapted + yRow[2] * bUnadapted;
        float[] zRow = coneToXyz[2];
        return ColorUtils.xyzToRgb(x, y, rUnadapted * zRow[0] + gUnadapted * zRow[1] + bUnadapted * zRow[2]);
    }
}

/*
 * Computes and stores the CAM16 viewing-condition constants. make converts the white point to cone
 * responses, then derives the surround, adaptation, luminance and background factors and packs
 * them as floats into the lettered fields. k is the precomputed default. yFromLstar turns the
 * background lightness into luminance for the n ratio.
 */
package unnamed;

/**
 * The viewing conditions of the CAM16 colour appearance model. Fields: a the achromatic response
 * to white, b nbb, c ncb, d the exponent c, e nc, f n (background over white luminance), g the
 * per-channel discounting factors, h the luminance adaptation factor fl, i its fourth root, j z.
 */
public final class ViewingConditions {
    /** Standard conditions: D65 white, an average surround and a mid-grey (L* 50) background. */
    public static final ViewingConditions k = make(new double[]{95.047, 100.0, 108.883},
            (200.0 / Math.PI) * yFromLstar(50.0) / 100.0, 50.0, 2.0, false);

    public final float a;
    public final float b;
    public final float c;
    public final float d;
    public final float e;
    public final float f;
    public final float[] g;
    public final float h;
    public final float i;
    public final float j;

    /**
     * The parameter order differs from the field order: n goes to f, aw to a, c to d and nc to e.
     * make passes nbb for both nbb and ncb.
     */
    public ViewingConditions(float n, float aw, float nbb, float ncb, float c, float nc, float[] rgbD, float fl, float flRoot, float z) {
        this.f = n;
        this.a = aw;
        this.b = nbb;
        this.c = ncb;
        this.d = c;
        this.e = nc;
        this.g = rgbD;
        this.h = fl;
        this.i = flRoot;
        this.j = z;
    }

    /**
     * The Y of XYZ (0 to 100) for a CIE L* lightness.
     */
    public static double yFromLstar(double lstar) {
        double ft = (lstar + 16.0) / 116.0;
        double ft3 = ft * ft * ft;
        // Uses the cube branch above epsilon 216/24389 and the linear branch L* / (24389/27) below
        // it. For L* 50, ft is 0.569 and ft3 is 0.184, giving Y 18.42.
        return 100.0 * (ft3 > 216.0 / 24389.0 ? ft3 : (116.0 * ft - 16.0) / (24389.0 / 27.0));
    }

    public static ViewingConditions make(double[] whitePoint, double adaptingLuminance, double backgroundLstar,
                                         double surround, boolean discountingIlluminant) {
        double[][] matrix = {{0.401288, 0.650173, -0.051461}, {-0.250268, 1.204414, 0.045854}, {-0.002079, 0.048952, 0.953127}};
        double[] rgbW = new double[3];
        for (int row = 0; row < 3; row++) {
            rgbW[row] = whitePoint[0] * matrix[row][0] + whitePoint[1] * matrix[row][1] + whitePoint[2] * matrix[row][2];
        }
        // A surround of 2.0 gives f 1.0, so c interpolates up to 0.69. Below a surround of 1, c
        // uses the segment starting at 0.525.
        double f = 0.8 + surround / 10.0;
        double c = f >= 0.9 ? 0.59 + (0.69 - 0.59) * ((f - 0.9) * 10.0) : 0.525 + (0.59 - 0.525) * ((f - 0.8) * 10.0);
        double d = discountingIlluminant ? 1.0 : f * (1.0 - (1.0 / 3.6) * Math.exp((-adaptingLuminance - 42.0) / 92.0));
        // d is clamped to 0..1, so each channel factor blends between no adaptation (1) and full
        // adaptation to the white (100 over its response).
        d = Math.max(0.0, Math.min(1.0, d));
        float[] rgbD = new float[3];
        for (int index = 0; index < 3; index++) {
            rgbD[index] = (float) (d * (100.0 / rgbW[index]) + 1.0 - d);
        }
        double k = 1.0 / (5.0 * adaptingLuminance + 1.0);
        double k4 = k * k * k * k;
        double k4F = 1.0 - k4;
        double fl = k4 * adaptingLuminance + 0.1 * k4F * k4F * Math.cbrt(5.0 * adaptingLuminance);
        // n is the background luminance over the white's Y. For the default, 18.42 / 100 gives n
        // 0.184 and z about 1.91.
        double n = yFromLstar(backgroundLstar) / whitePoint[1];
        double z = 1.48 + Math.sqrt(n);
        double nbb = 0.725 / Math.pow(n, 0.2);
        double[] rgbA = new double[3];
        for (int index = 0; index < 3; index++) {
            double factor = Math.pow(fl * rgbD[index] * rgbW[index] / 100.0, 0.42);
            rgbA[index] = 400.0 * factor / (factor + 27.13);
        }
        // The white's own achromatic response: its adapted channels weighted 2:1:0.05, then scaled
        // by nbb.
        double aw = (2.0 * rgbA[0] + rgbA[1] + 0.05 * rgbA[2]) * nbb;
        return new ViewingConditions((float) n, (float) aw, (float) nbb, (float) nbb, (float) c, (float) f, rgbD,
                (float) fl, (float) Math.pow(fl, 0.25), (float) z);
    }
}

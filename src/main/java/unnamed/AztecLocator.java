/*
 * Finds an Aztec symbol's bullseye in a binary image and samples the symbol's module grid. detect
 * first gets a rough centre from WhiteRectangleDetector, or from diagonal walks over white pixels
 * when that fails, then refines it with a second, smaller search. It counts the alternating rings
 * outward with findEdgePoint and checks each new ring with scoreEdge. The ring count picks compact
 * or full size. Bits read by sampleLineBits around the ring give the orientation and, after
 * Reed-Solomon correction, the layer and data-block counts. Those counts are stored on the
 * instance, so getDimension gives a meaningful size only after detect has set them.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.common.detector.WhiteRectangleDetector;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class AztecLocator {
    /**
     * Four 12-bit patterns compared against the sampled corner bits. The index of the pattern
     * within two bits becomes maskIndex, which is the number of sides to rotate the corners by.
     */
    public static final int[] FORMAT_INFO_VALUES = {3808, 476, 2107, 1799};
    public final BitMatrix image;
    /**
     * compact, nbLayers and nbDatablocks are written by detect. getDimension reads compact and
     * nbLayers.
     */
    public boolean compact;
    public int nbLayers;
    public int nbDatablocks;
    /**
     * Number of rings counted from the centre, starting at 1. detect accepts only 5 (compact) or 7
     * (full).
     */
    public int nbCenterLayers;
    public int maskIndex;

    public AztecLocator(BitMatrix bitMatrix) {
        this.image = bitMatrix;
    }

    /**
     * Scales the quadrilateral about the midpoint of each diagonal by i2 / i and keeps the corner
     * order. Example: with p0 at (10,0), p2 at (0,0), i = 5 and i2 = 10, f is 1 and the midpoint
     * is (5,0), so p0 becomes (15,0) and p2 becomes (-5,0), doubling the diagonal. Corners 1 and 3
     * get the same treatment on their own diagonal.
     */
    public static FloatPoint[] getMatrixCornerPoints(FloatPoint[] floatPointArr, int i, int i2) {
        FloatPoint[] floatPointArr2 = new FloatPoint[4];
        float f = i2 / (i * 2.0f);
        FloatPoint floatPoint = floatPointArr[0];
        float f2 = floatPoint.x;
        FloatPoint floatPoint2 = floatPointArr[2];
        float f3 = floatPoint2.x;
        float f4 = floatPoint.y;
        float f5 = floatPoint2.y;
        float f6 = (f2 + f3) / 2.0f;
        float f7 = (f4 + f5) / 2.0f;
        float f8 = (f2 - f3) * f;
        float f9 = (f4 - f5) * f;
        floatPointArr2[0] = new FloatPoint(f6 + f8, f7 + f9);
        floatPointArr2[2] = new FloatPoint(f6 - f8, f7 - f9);
        FloatPoint floatPoint3 = floatPointArr[1];
        float f10 = floatPoint3.x;
        FloatPoint floatPoint4 = floatPointArr[3];
        float f11 = floatPoint4.x;
        float f12 = floatPoint3.y;
        float f13 = floatPoint4.y;
        float f14 = (f10 + f11) / 2.0f;
        float f15 = (f12 + f13) / 2.0f;
        float f16 = (f10 - f11) * f;
        float f17 = f * (f12 - f13);
        floatPointArr2[1] = new FloatPoint(f14 + f16, f15 + f17);
        floatPointArr2[3] = new FloatPoint(f14 - f16, f15 - f17);
        return floatPointArr2;
    }

    /**
     * Returns the sampled grid, the full-symbol corners and the decoded counts. It fails with
     * PreallocatedException when the ring count is not 5 or 7, when a corner falls outside the
     * image, when no orientation matches, or when Reed-Solomon decoding fails. z swaps corners 0
     * and 2 to read a mirrored symbol.
     */
    public final AztecScanResult detect(boolean z) throws PreallocatedException, NotFoundException {
        FloatPoint[] floatPointArrFindCorners;
        FloatPoint floatPoint;
        FloatPoint floatPoint2;
        FloatPoint floatPoint3;
        FloatPoint floatPoint4;
        BitMatrix bitMatrix = this.image;
        try {
            // First pass searches the whole image for a white-bounded rectangle, and its four
            // corners give a rough centre.
            ResultPoint[] corners = new WhiteRectangleDetector(bitMatrix).detect();
            floatPointArrFindCorners = new FloatPoint[4];
            for (int c = 0; c < 4; c++) {
                floatPointArrFindCorners[c] = new FloatPoint(corners[c].getX(), corners[c].getY());
            }
            floatPoint = floatPointArrFindCorners[0];
            floatPoint2 = floatPointArrFindCorners[1];
            floatPoint3 = floatPointArrFindCorners[2];
            floatPoint4 = floatPointArrFindCorners[3];
        } catch (NotFoundException e) {
            // Fall back to walking outward from the image centre
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int i = width / 2;
            int i2 = height / 2;
            int i3 = i + 7;
            int i4 = i2 - 7;
            // Each walk starts 7 pixels diagonally off the image centre and follows white pixels
            // (colour false) outward toward its own corner.
            FloatPoint floatPoint5 = findEdgePoint(new GridPoint(i3, i4), false, 1, -1).toFloatPoint();
            int i5 = i2 + 7;
            FloatPoint floatPoint6 = findEdgePoint(new GridPoint(i3, i5), false, 1, 1).toFloatPoint();
            int i6 = i - 7;
            FloatPoint floatPoint7 = findEdgePoint(new GridPoint(i6, i5), false, -1, 1).toFloatPoint();
            floatPoint4 = findEdgePoint(new GridPoint(i6, i4), false, -1, -1).toFloatPoint();
            floatPoint = floatPoint5;
            floatPoint2 = floatPoint6;
            floatPoint3 = floatPoint7;
        }
        // The rough centre is the rounded mean of the four corners.
        int iRound = MathUtils.round((floatPoint.x + floatPoint4.x + floatPoint2.x + floatPoint3.x) / 4.0f);
        int iRound2 = MathUtils.round((floatPoint.y + floatPoint4.y + floatPoint2.y + floatPoint3.y) / 4.0f);
        try {
            // Second pass starts a 15-pixel box at the rough centre, so the rectangle found is
            // near the bullseye rather than the whole image.
            ResultPoint[] corners2 = new WhiteRectangleDetector(bitMatrix, 15, iRound, iRound2).detect();
            floatPointArrFindCorners = new FloatPoint[4];
            for (int c = 0; c < 4; c++) {
                floatPointArrFindCorners[c] = new FloatPoint(corners2[c].getX(), corners2[c].getY());
            }
            floatPoint = floatPointArrFindCorners[0];
            floatPoint2 = floatPointArrFindCorners[1];
            floatPoint3 = floatPointArrFindCorners[2];
            floatPoint4 = floatPointArrFindCorners[3];
        } catch (NotFoundException e2) {
            int i7 = iRound + 7;
            int i8 = iRound2 - 7;
            FloatPoint floatPoint8 = findEdgePoint(new GridPoint(i7, i8), false, 1, -1).toFloatPoint();
            int i9 = iRound2 + 7;
            FloatPoint floatPoint9 = findEdgePoint(new GridPoint(i7, i9), false, 1, 1).toFloatPoint();
            int i10 = iRound - 7;
            FloatPoint floatPoint10 = findEdgePoint(new GridPoint(i10, i9), false, -1, 1).toFloatPoint();
            floatPoint4 = findEdgePoint(new GridPoint(i10, i8), false, -1, -1).toFloatPoint();
            floatPoint = floatPoint8;
            floatPoint2 = floatPoint9;
            floatPoint3 = floatPoint10;
        }
        // The refined centre is the rounded mean of the second set of corners, and the ring walk
        // starts from here.
        GridPoint gridPoint = new GridPoint(MathUtils.round((floatPoint.x + floatPoint4.x + floatPoint2.x + floatPoint3.x) / 4.0f), MathUtils.round((floatPoint.y + floatPoint4.y + floatPoint2.y + floatPoint3.y) / 4.0f));
        // Ring walkers: gridPoint moves up-right, gridPointFindEdgePoint down-right,
        // gridPointFindEdgePoint2 down-left and gridPointFindEdgePoint3 up-left. z2 is the colour
        // being crossed, starting with true, the dark centre.
        this.nbCenterLayers = 1;
        boolean z2 = true;
        GridPoint gridPointFindEdgePoint = gridPoint;
        GridPoint gridPointFindEdgePoint2 = gridPointFindEdgePoint;
        GridPoint gridPointFindEdgePoint3 = gridPointFindEdgePoint2;
        int i11;
        int i12;
        int i13;
        int i14;
        // Walk outward ring by ring while the bullseye rings stay consistent
        while (true) {
            // These are captured before the step. When the loop breaks part-way, they therefore
            // still hold the top-left and top-right corners of the last accepted ring.
            i11 = gridPointFindEdgePoint3.y;
            i12 = gridPointFindEdgePoint3.x;
            i13 = gridPoint.y;
            i14 = gridPoint.x;
            // Stops after 9 rings, since only 5 or 7 are accepted below.
            if (this.nbCenterLayers >= 9) {
                break;
            }
            GridPoint gridPointFindEdgePoint4 = findEdgePoint(gridPoint, z2, 1, -1);
            int i15 = gridPointFindEdgePoint4.y;
            int i16 = gridPointFindEdgePoint4.x;
            GridPoint gridPointFindEdgePoint5 = findEdgePoint(gridPointFindEdgePoint, z2, 1, 1);
            GridPoint gridPointFindEdgePoint6 = findEdgePoint(gridPointFindEdgePoint2, z2, -1, 1);
            gridPointFindEdgePoint3 = findEdgePoint(gridPointFindEdgePoint3, z2, -1, -1);
            int i17 = gridPointFindEdgePoint3.y;
            int i18 = gridPointFindEdgePoint3.x;
            if (this.nbCenterLayers > 2) {
                // Checks that the new top edge grows in proportion to the ring count. Example:
                // with nbCenterLayers = 3, an old edge of 30 and a new edge of 50, the ratio is
                // 50*3 / (30*5) = 1.0, which passes. A ratio outside 0.75–1.25 ends the walk.
                double dDistanceInt = (MathUtils.distance(i18, i17, i16, i15) * this.nbCenterLayers) / (MathUtils.distance(i12, i11, i14, i13) * (this.nbCenterLayers + 2));
                if (dDistanceInt < 0.75d || dDistanceInt > 1.25d) {
                    break;
                }
                // Each new corner is moved 3 pixels toward the centre and clamped into the image,
                // so scoreEdge samples just inside the ring's border.
                GridPoint gridPoint2 = new GridPoint(Math.max(0, i16 - 3), Math.min(bitMatrix.getHeight() - 1, i15 + 3));
                GridPoint gridPoint3 = new GridPoint(Math.max(0, gridPointFindEdgePoint5.x - 3), Math.max(0, gridPointFindEdgePoint5.y - 3));
                GridPoint gridPoint4 = new GridPoint(Math.min(bitMatrix.getWidth() - 1, gridPointFindEdgePoint6.x + 3), Math.max(0, Math.min(bitMatrix.getHeight() - 1, gridPointFindEdgePoint6.y - 3)));
                GridPoint gridPoint5 = new GridPoint(Math.min(bitMatrix.getWidth() - 1, i18 + 3), Math.min(bitMatrix.getHeight() - 1, i17 + 3));
                int iScoreEdge = scoreEdge(gridPoint5, gridPoint2);
                // All four sides must score the same non-zero value, meaning each side is almost
                // entirely one colour. Otherwise the last ring is not counted.
                if (iScoreEdge == 0 || scoreEdge(gridPoint2, gridPoint3) != iScoreEdge || scoreEdge(gridPoint3, gridPoint4) != iScoreEdge || scoreEdge(gridPoint4, gridPoint5) != iScoreEdge) {
                    break;
                }
            }
            // Flips the colour for the next ring. gridPointFindEdgePoint3 was already advanced
            // above, so only the other three walkers are updated here.
            z2 = !z2;
            this.nbCenterLayers++;
            gridPoint = gridPointFindEdgePoint4;
            gridPointFindEdgePoint2 = gridPointFindEdgePoint6;
            gridPointFindEdgePoint = gridPointFindEdgePoint5;
        }
        int i19 = this.nbCenterLayers;
        if (i19 != 5 && i19 != 7) {
            throw PreallocatedException.getInstance();
        }
        this.compact = i19 == 5;
        // Corners of the last accepted ring, each nudged half a pixel outward (right or left, up
        // or down) to reach the pixel edge.
        FloatPoint[] floatPointArrPts = {new FloatPoint(i14 + 0.5f, i13 - 0.5f), new FloatPoint(gridPointFindEdgePoint.x + 0.5f, gridPointFindEdgePoint.y + 0.5f), new FloatPoint(gridPointFindEdgePoint2.x - 0.5f, gridPointFindEdgePoint2.y + 0.5f), new FloatPoint(i12 - 0.5f, i11 - 0.5f)};
        // Expands the ring from 2n-3 to 2n modules across. Compact goes from 7 to 10 and full from
        // 11 to 14, so the sides run along the ring of orientation bits just outside.
        FloatPoint[] floatPointArrMatrixCornerPoints = getMatrixCornerPoints(floatPointArrPts, (this.nbCenterLayers * 2) - 3, this.nbCenterLayers * 2);
        if (z) {
            FloatPoint floatPoint11 = floatPointArrMatrixCornerPoints[0];
            floatPointArrMatrixCornerPoints[0] = floatPointArrMatrixCornerPoints[2];
            floatPointArrMatrixCornerPoints[2] = floatPoint11;
        }
        // Every corner must round to a pixel inside the image before sampling.
        if (!isPointInImage(floatPointArrMatrixCornerPoints[0]) || !isPointInImage(floatPointArrMatrixCornerPoints[1]) || !isPointInImage(floatPointArrMatrixCornerPoints[2]) || !isPointInImage(floatPointArrMatrixCornerPoints[3])) {
            throw PreallocatedException.getInstance();
        }
        int[] iArr = new int[4];
        int i20 = this.nbCenterLayers * 2;
        // Each side is read with 2n samples, the first corner giving the highest bit.
        iArr[0] = sampleLineBits(floatPointArrMatrixCornerPoints[0], floatPointArrMatrixCornerPoints[1], i20);
        iArr[1] = sampleLineBits(floatPointArrMatrixCornerPoints[1], floatPointArrMatrixCornerPoints[2], i20);
        iArr[2] = sampleLineBits(floatPointArrMatrixCornerPoints[2], floatPointArrMatrixCornerPoints[3], i20);
        iArr[3] = sampleLineBits(floatPointArrMatrixCornerPoints[3], floatPointArrMatrixCornerPoints[0], i20);
        int i21 = 0;
        for (int i22 = 0; i22 < 4; i22++) {
            int i23 = iArr[i22];
            // Keeps bit 0 and the two top bits of each side, then packs 3 bits per side into 12
            // bits. Example with i20 = 10: a side value of 0b1100000001 gives top bits 3 and bit 0
            // of 1, so 0b111.
            i21 = ((i23 & 1) + ((i23 >> (i20 - 2)) << 1)) + (i21 << 3);
        }
        // Rotates the 12 bits right by one, so bit 0 moves to bit 11. Example: 1 becomes 2048.
        int i24 = ((i21 & 1) << 11) + (i21 >> 1);
        // Find the orientation whose corner bits match within two bits
        for (int i25 = 0; i25 < 4; i25++) {
            // Accepts the first orientation whose pattern differs from the sampled bits in at most
            // two positions.
            if (Integer.bitCount(FORMAT_INFO_VALUES[i25] ^ i24) <= 2) {
                this.maskIndex = i25;
                long j = 0;
                for (int i26 = 0; i26 < 4; i26++) {
                    // Reads the sides in order, starting from the matched orientation.
                    int i27 = iArr[(this.maskIndex + i26) % 4];
                    if (this.compact) {
                        // Compact: bits 1..7 of each side, 28 bits in total.
                        j = ((i27 >> 1) & 127) + (j << 7);
                    } else {
                        // Full: bits 1..5 and 7..11 of each side (bit 6 is skipped), 40 bits in
                        // total, which is why j is a long.
                        j = (((i27 >> 2) & 992) + ((i27 >> 1) & 31)) + (j << 10);
                    }
                }
                // Compact has 7 four-bit words, 2 of them data; full has 10, 4 of them data.
                // rsDataDimension is the remaining count of check words.
                int i28 = this.compact ? 7 : 10;
                int i29 = this.compact ? 2 : 4;
                int rsDataDimension = i28 - i29;
                int[] iArr2 = new int[i28];
                // Splits j into 4-bit words from the low end, so iArr2[0] holds the highest bits.
                for (int i30 = i28 - 1; i30 >= 0; i30--) {
                    iArr2[i30] = ((int) j) & 15;
                    j >>= 4;
                }
                int iDecode;
                try {
                    Dispatcher reedSolomonDecoder = new Dispatcher(GaloisField.AZTEC_PARAM, (byte) 3);
                    // The return value is not used here except to pass it into the result.
                    iDecode = reedSolomonDecoder.decodeErrors(iArr2, rsDataDimension);
                } catch (ReedSolomonException e3) {
                    throw PreallocatedException.getInstance();
                }
                int i31 = 0;
                // Joins the first i29 words: 8 bits for compact, 16 for full.
                for (int i32 = 0; i32 < i29; i32++) {
                    i31 = iArr2[i32] + (i31 << 4);
                }
                if (this.compact) {
                    // Example for compact: i31 = 69 = 0b01000101 gives nbLayers = 1 + 1 = 2 and
                    // nbDatablocks = 5 + 1 = 6.
                    this.nbLayers = (i31 >> 6) + 1;
                    this.nbDatablocks = (i31 & 63) + 1;
                } else {
                    this.nbLayers = (i31 >> 11) + 1;
                    this.nbDatablocks = (i31 & 2047) + 1;
                }
                int i33 = this.maskIndex;
                // Rotates the corners so the matched orientation's corner comes first.
                FloatPoint floatPoint12 = floatPointArrMatrixCornerPoints[i33 % 4];
                FloatPoint floatPoint13 = floatPointArrMatrixCornerPoints[(i33 + 1) % 4];
                FloatPoint floatPoint14 = floatPointArrMatrixCornerPoints[(i33 + 2) % 4];
                FloatPoint floatPoint15 = floatPointArrMatrixCornerPoints[(i33 + 3) % 4];
                int dimension = getDimension();
                // The source square is centre ± nbCenterLayers in module coordinates. It spans the
                // same 2n modules the corners were expanded to.
                float f = dimension / 2.0f;
                float f2 = this.nbCenterLayers;
                float f3 = f - f2;
                float f4 = f + f2;
                // The returned corners are expanded once more, from 2n modules to the full symbol
                // dimension.
                return new AztecScanResult(GridSampler.getInstance().sampleGrid(bitMatrix, dimension, dimension, PerspectiveTransform.quadrilateralToQuadrilateral(f3, f3, f4, f3, f4, f4, f3, f4, floatPoint12.x, floatPoint12.y, floatPoint13.x, floatPoint13.y, floatPoint14.x, floatPoint14.y, floatPoint15.x, floatPoint15.y)), getMatrixCornerPoints(floatPointArrMatrixCornerPoints, this.nbCenterLayers * 2, getDimension()), this.compact, this.nbDatablocks, this.nbLayers, iDecode);
            }
        }
        // Reached when none of the four orientations matched.
        throw PreallocatedException.getInstance();
    }

    /**
     * Walks floor(distance) unit steps from the first point toward the second and counts pixels
     * whose colour differs from the start pixel. The start pixel is sampled first and so never
     * counts. Returns 0 when the two points coincide.
     */
    public final int scoreEdge(GridPoint gridPoint, GridPoint gridPoint2) {
        int i = gridPoint.x;
        int i2 = gridPoint.y;
        int i3 = gridPoint2.x;
        int i4 = gridPoint2.y;
        float fDistanceInt = MathUtils.distance(i, i2, i3, i4);
        if (fDistanceInt == 0.0f) {
            return 0;
        }
        float f = (i3 - i) / fDistanceInt;
        float f2 = (i4 - i2) / fDistanceInt;
        float f3 = i;
        float f4 = i2;
        BitMatrix obj = this.image;
        boolean z = obj.get(i, i2);
        int iFloor = (int) Math.floor(fDistanceInt);
        int i5 = 0;
        for (int i6 = 0; i6 < iFloor; i6++) {
            if (obj.get(MathUtils.round(f3), MathUtils.round(f4)) != z) {
                i5++;
            }
            f3 += f;
            f4 += f2;
        }
        float f5 = i5 / fDistanceInt;
        // Returns 1 when the line is almost all true, -1 when it is almost all false, and 0 when
        // mixed. Example: length 20 with 1 change gives 0.05, so the line takes the start colour,
        // and 1 is returned if that colour is true.
        return (f5 <= 0.1f || f5 >= 0.9f) ? (f5 <= 0.1f) == z ? 1 : -1 : 0;
    }

    /**
     * Module count per side from nbLayers. Compact with 2 layers: 4*2 + 11 = 19. Full with 4
     * layers: (8+6)/15 = 0, so 31. Full with 5 layers: 16/15 = 1, so 20 + 2 + 15 = 37.
     */
    public final int getDimension() {
        return this.compact ? (this.nbLayers * 4) + 11 : (((this.nbLayers * 2) + 6) / 15) * 2 + (this.nbLayers * 4) + 15;
    }

    /**
     * Steps diagonally by (i, i2) while pixels have colour z, then extends along x, then along y.
     * Returns the last in-image pixel of that colour reached in this corner direction.
     */
    public final GridPoint findEdgePoint(GridPoint gridPoint, boolean z, int i, int i2) {
        int i3 = gridPoint.x + i;
        int i4 = gridPoint.y;
        while (true) {
            i4 += i2;
            if (!isInImage(i3, i4) || this.image.get(i3, i4) != z) {
                break;
            }
            i3 += i;
        }
        // Backs off the diagonal step that left the colour or the image.
        int i5 = i3 - i;
        int i6 = i4 - i2;
        while (isInImage(i5, i6) && this.image.get(i5, i6) == z) {
            i5 += i;
        }
        int i7 = i5 - i;
        while (isInImage(i7, i6) && this.image.get(i7, i6) == z) {
            i6 += i2;
        }
        return new GridPoint(i7, i6 - i2);
    }

    public final boolean isInImage(int i, int i2) {
        BitMatrix obj = this.image;
        return i >= 0 && i < obj.getWidth() && i2 >= 0 && i2 < obj.getHeight();
    }

    public final boolean isPointInImage(FloatPoint floatPoint) {
        return isInImage(MathUtils.round(floatPoint.x), MathUtils.round(floatPoint.y));
    }

    /**
     * Takes i samples spaced distance / i apart, starting at the first point and stopping one step
     * short of the second. The sample at step k sets bit i-1-k, so the first point is the most
     * significant bit.
     */
    public final int sampleLineBits(FloatPoint floatPoint, FloatPoint floatPoint2, int i) {
        float f = floatPoint.x;
        float f2 = floatPoint.y;
        float f3 = floatPoint2.x;
        float f4 = floatPoint2.y;
        float fDistanceFloat = MathUtils.distance(f, f2, f3, f4);
        float f5 = fDistanceFloat / i;
        float f6 = ((f3 - f) * f5) / fDistanceFloat;
        float f7 = ((f4 - f2) * f5) / fDistanceFloat;
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            float f8 = i3;
            if (this.image.get(MathUtils.round((f8 * f6) + f), MathUtils.round((f8 * f7) + f2))) {
                i2 |= 1 << ((i - i3) - 1);
            }
        }
        return i2;
    }
}

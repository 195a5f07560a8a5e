/*
 * Locates four corner points of a dark shape in a binary image. The constructor sets a small
 * square start box and rejects it if it does not fit inside the image. detect then moves the box
 * sides outward in the order right, bottom, left, top: each side first travels across white until
 * it meets black, then keeps going until its line is clear. Rounds repeat until none finds black
 * on any side. From each corner of the final box, short diagonals are scanned inward for the first
 * black pixel, and expandCorners shifts those four points one pixel each before they are returned.
 */
package app.detection;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

/**
 * Finds the four corners of the white border around a black region by
 * growing a box outward from a start point until every side of the box
 * is free of black pixels.
 */
public final class WhiteRectangleLocator {

    private final BitMatrix image;
    /**
     * The start box edges, as inclusive pixel indices. detect only copies them, so repeated detect
     * calls start from the same box.
     */
    private final int top;
    private final int bottom;
    private final int left;
    private final int right;
    private final int imageWidth;
    private final int imageHeight;

    public WhiteRectangleLocator(BitMatrix image) throws NotFoundException {
        // Default start box of size 10 centred in the image. For example, a 100x80 image gives
        // centre (50,40), with edges 45 to 55 horizontally and 35 to 45 vertically.
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    public WhiteRectangleLocator(BitMatrix image, int initSize, int x, int y)
        throws NotFoundException {

        this.image = image;
        this.imageHeight = image.getHeight();
        this.imageWidth = image.getWidth();
        // Integer halving: an odd initSize such as 11 gives halfsize 5 and a box 11 pixels wide,
        // while an even initSize such as 10 also gives 11 pixels, one more than asked.
        int halfsize = initSize / 2;
        this.left = x - halfsize;
        this.right = x + halfsize;
        this.top = y - halfsize;
        this.bottom = y + halfsize;

        // Edges are inclusive, so bottom must stay below the height and right below the width. A
        // start point too close to any border throws NotFoundException before any search.
        if (this.top < 0 || this.left < 0
                || this.bottom >= this.imageHeight
                || this.right >= this.imageWidth) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Builds a new array from its parameters in the order topRight, bottomRight, topLeft,
     * bottomLeft, moving each point by one pixel on both axes; the input points are left
     * unchanged.
     */
    private ResultPoint[] expandCorners(ResultPoint bottomLeft,
                                     ResultPoint bottomRight,
                                     ResultPoint topLeft,
                                     ResultPoint topRight) {

        float bL_x = bottomLeft.getX();
        float bL_y = bottomLeft.getY();
        float bR_x = bottomRight.getX();
        float bR_y = bottomRight.getY();
        float tL_x = topLeft.getX();
        float tL_y = topLeft.getY();
        float tR_x = topRight.getX();
        float tR_y = topRight.getY();

        // Shift every corner by one pixel; the direction depends on which
        // half of the image the first point lies in.
        ResultPoint[] correctedPoints;
        // For example, with the first parameter at x 30 in a 100-wide image, 30 < 50 picks this
        // branch, and a topLeft parameter at (40,20) becomes (39,19).
        if (bL_x < (float)imageWidth  / 2f) {
            correctedPoints = new ResultPoint[] {
                new ResultPoint(tR_x - 1f, tR_y + 1f),
                new ResultPoint(bR_x + 1f, bR_y + 1f),
                new ResultPoint(tL_x - 1f, tL_y - 1f),
                new ResultPoint(bL_x + 1f, bL_y - 1f),
            };
        }
        else {
            // Here the same topLeft at (40,20) would become (39,21).
            correctedPoints = new ResultPoint[] {
                new ResultPoint(tR_x + 1f, tR_y + 1f),
                new ResultPoint(bR_x + 1f, bR_y - 1f),
                new ResultPoint(tL_x - 1f, tL_y + 1f),
                new ResultPoint(bL_x - 1f, bL_y - 1f),
            };
        }

        return correctedPoints;
    }

    /**
     * Tests an inclusive run from a to b along row fixed when horizontal, or column fixed
     * otherwise, and returns at the first black pixel. An empty run where a > b yields false.
     */
    private boolean containsBlackPoint(int a, int b, int fixed, boolean horizontal) {

        if (horizontal) {
            for (int x = a; x <= b; x++) {
                if (image.get(x, fixed)) {
                    return true;
                }
            }
        }
        else {
            for (int y = a; y <= b; y++) {
                if (image.get(fixed, y)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Walks from point a toward point b in steps about one pixel long and returns the first black
     * pixel as a point, or null if none. The rounded distance sets the step count: from (10,20) to
     * (13,17) the distance is about 4.24, rounded to 4, giving steps of 0.75 and -0.75. Because i
     * stops before dist, the end point b itself is never tested.
     */
    private ResultPoint findBlackPointOnSegment(float aX, float aY, float bX, float bY) {

        int dist = MathUtils.round(MathUtils.distance(aX, aY, bX, bY));
        float xStep = (bX - aX) / dist;
        float yStep = (bY - aY) / dist;

        for (int i = 0; i < dist; i++) {
            int x = MathUtils.round(aX + i * xStep);
            int y = MathUtils.round(aY + i * yStep);
            if (this.image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }
        return null;
    }

    public ResultPoint[] detect() throws NotFoundException {

        // Local copies, so the fields keep the start box for later calls.
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;
        boolean bSizeExceeded = false;
        // wRightInit and the three BarFound flags record whether that side has met black yet. They
        // persist across rounds, so only the first contact is searched for through white.
        boolean wRightInit = false;
        boolean bBlackPointFound;
        boolean bBottomBarFound = false;
        boolean bLeftBarFound = false;
        boolean bTopBarFound = false;
        // True only to enter the loop; each round resets it and sets it again only when some side
        // met black.
        boolean allExpanded = true;

        // Grow the box until no side contains black pixels any more
        while (allExpanded) {
            allExpanded = false;
            bBlackPointFound = true;

            // Before the right side has met black, it moves across white columns. Afterwards it
            // moves only while its column has black, stopping at the first clear column, which
            // becomes the box edge.
            while ((bBlackPointFound || !wRightInit) && right < this.imageWidth) {
                // Does the right column have black pixels?
                bBlackPointFound = containsBlackPoint(top, bottom, right, false);

                if (bBlackPointFound) {
                    right++;
                    wRightInit = true;
                    allExpanded = true;
                }
                else if (!wRightInit) {
                    right++;
                }
            }

            // Reaching the image width means the right side found no clear column, so the search
            // fails.
            if (right < this.imageWidth) {
                bBlackPointFound = true;

                // The same search for the bottom row, spanning the current left to right columns,
                // which already include the new right edge.
                while ((bBlackPointFound || !bBottomBarFound) && bottom < imageHeight) {
                    // Does the bottom row have black pixels?
                    bBlackPointFound = containsBlackPoint(left, right, bottom, true);

                    if (bBlackPointFound) {
                        bottom++;
                        bBottomBarFound = true;
                        allExpanded = true;
                    }
                    else if (!bBottomBarFound) {
                        bottom++;
                    }
                }

                if (bottom < imageHeight) {
                    bBlackPointFound = true;

                    // The left column moves leftward and fails once it passes index 0.
                    while ((bBlackPointFound || !bLeftBarFound) && left >= 0) {
                        // Does the left column have black pixels?
                        bBlackPointFound = containsBlackPoint(top, bottom, left, false);

                        if (bBlackPointFound) {
                            left--;
                            bLeftBarFound = true;
                            allExpanded = true;
                        }
                        else if (!bLeftBarFound) {
                            left--;
                        }
                    }

                    if (left >= 0) {
                        bBlackPointFound = true;

                        // The top row moves upward across the updated left and right edges.
                        while ((bBlackPointFound || !bTopBarFound) && top >= 0) {
                            // Does the top row have black pixels?
                            bBlackPointFound =
                                containsBlackPoint(left, right, top, true);

                            if (bBlackPointFound) {
                                top--;
                                allExpanded = true;
                                bTopBarFound = true;
                            }
                            else if (!bTopBarFound) {
                                top--;
                            }
                        }

                        // A top of -1 means the top side ran off the image.
                        if (top < 0) {
                            bSizeExceeded = true;
                            break;
                        }
                    }
                    else {
                        bSizeExceeded = true;
                        break;
                    }
                }
                else {
                    bSizeExceeded = true;
                    break;
                }
            }
            else {
                bSizeExceeded = true;
                break;
            }
        }

        // Any side leaving the image becomes NotFoundException instead of a partial result.
        if (bSizeExceeded) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Limits the diagonal probes to the box width. For example, edges 40 and 60 give maxSize
        // 20, so the probe index runs from 1 to 19.
        int maxSize = right - left;

        ResultPoint bottomLeft = null;
        // Each pass tests the diagonal from (left, bottom-i) to (left+i, bottom), cutting off the
        // bottom-left corner of the box, so a larger i probes further inside. At i = 1 the rounded
        // distance is 1, so only (left, bottom-1) is tested.
        for (int i = 1; i < maxSize && bottomLeft == null; i++) {
            bottomLeft = findBlackPointOnSegment(left, bottom - i, left + i, bottom);
        }

        if (bottomLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint topLeft = null;
        for (int j = 1; j < maxSize && topLeft == null; j++) {
            // The same probe from the top-left corner, along the diagonal from (left, top+j) to
            // (left+j, top).
            topLeft = findBlackPointOnSegment(left, top + j, left + j, top);
        }

        if (topLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint topRight = null;
        for (int k = 1; k < maxSize && topRight == null; k++) {
            // Probes from the right edge, from (right, top+k) inward to (right-k, top).
            topRight = findBlackPointOnSegment(right, top + k, right - k, top);
        }

        if (topRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint bottomRight = null;
        for (int l = 1; l < maxSize && bottomRight == null; l++) {
            // Probes from the right edge, from (right, bottom-l) inward to (right-l, bottom).
            bottomRight = findBlackPointOnSegment(right, bottom - l, right - l, bottom);
        }

        if (bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        else {
            // Passes the points in the order bottomRight, bottomLeft, topRight, topLeft, so
            // expandCorners' half-image test reads the x of bottomRight.
            return expandCorners(bottomRight, bottomLeft, topRight, topLeft);
        }
    }
}

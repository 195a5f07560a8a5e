/*
 * Finds the four corners of a rectangular two-dimensional code in a binary image and samples it
 * into a grid of modules. WhiteRectangleDetector supplies four rough corner points. orderCorners
 * and orientCorners rotate that list using counts of colour changes along the edges, correctCorner
 * recomputes the last corner, and findAlignmentCorners nudges all four outward and then slightly
 * inward. Colour changes counted along two edges give the row and column counts, which are rounded
 * up to even numbers before GridSampler maps the cells. Nearly every step relies on
 * countTransitions, which walks a pixel line.
 */
package app.barcode;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class BarcodeDetector {

   private final BitMatrix image;
	private final WhiteRectangleDetector finder;

	/**
	 * Throws NotFoundException when WhiteRectangleDetector cannot work on the image, for example
	 * when it is too small.
	 */
	public BarcodeDetector(BitMatrix image) throws NotFoundException {
		this.image = image;
		finder = new WhiteRectangleDetector(image);
	}

	/**
	 * Detects a Barcode in the image object.
	 *
	 * @return {@link DetectorResult} encapsulating results of detecting a
	 *         Barcode
	 * @throws NotFoundException
	 *             if no Barcode is found
	 */
	public DetectorResult detect() throws NotFoundException {
		ResultPoint[] cornerPoints = finder.detect();
      cornerPoints = orderCorners(cornerPoints);
      cornerPoints = orientCorners(cornerPoints);
      // The corrected corner replaces slot 3 in the array. A null means neither candidate fell
      // inside the image.
      final var correctedCorner = cornerPoints[3]= correctCorner(cornerPoints);
		if (correctedCorner == null)
			throw NotFoundException.getNotFoundInstance();

		cornerPoints = findAlignmentCorners(cornerPoints);
		ResultPoint pointA = cornerPoints[0];
      ResultPoint pointB = cornerPoints[1];
		ResultPoint pointC = cornerPoints[2];
		final var pointD = cornerPoints[3];

		int rowCount = countTransitions(pointA, pointD);
		int columnCount = countTransitions(pointC, pointD);
		// The counts of colour changes plus one estimate the number of modules along each edge. An
		// odd result is bumped to the next even number: 9 changes give 10, and 10 changes give 11,
		// which becomes 12.
		rowCount++;
		columnCount++;

		rowCount = (rowCount & 0x01) == 1 ? rowCount + 1 : rowCount;
		columnCount = (columnCount & 0x01) == 1 ? columnCount + 1 : columnCount;
		// The test passes when the two counts are within a 7:4 ratio of each other. Rows 12 and
		// columns 14 give 48 < 98 and 56 < 84, so both become 14. Rows 8 and columns 18 fail on 72
		// < 56 and stay rectangular.
		if (rowCount * 4 < columnCount * 7 && columnCount * 4 < rowCount * 7) {
			// close enough to square: use the same size in both directions
			rowCount = columnCount = Math.max(rowCount, columnCount);
		}
		BitMatrix bits = sampleGrid(image, pointA, pointB, pointC, pointD, rowCount, columnCount);
		return new DetectorResult(bits, new ResultPoint[] { pointA, pointB, pointC, pointD });
	}

	// Walks the line between the two points and counts the colour changes along it.
	private int countTransitions(ResultPoint from, ResultPoint to) {
		final var ix = (int) from.getX();
		final var iy = (int) from.getY();

		int jx = (int) to.getX();
		int jy = (int) to.getY();

		int x = ix;
		int y = iy;
      boolean bal = Math.abs(jy - iy) > Math.abs(jx - ix);
		if (bal) {
			x = iy;
			y = ix;
			final var tmp = jx;
			jx = jy;
			jy = tmp;
		}

		final var dx = Math.abs(jx - x);
		final var dy = Math.abs(jy - y);
		// Starting the error at minus half of dx rounds each step to the nearest pixel row instead
		// of stepping late.
		int error = -dx / 2;
		final var ystep = y < jy ? 1 : -1;
		final var xstep = x < jx ? 1 : -1;
		int transitions = 0;
		boolean inBlack = image.get(bal ? y : x, bal ? x : y);
      for (int x_ = x; x_ != jx; x_ += xstep) {
			final var realX = bal ? y : x_;
			final var realY = bal ? x_ : y;
			final var bit = image.get(realX, realY);
			if (bit != inBlack) {
				transitions++;
				inBlack = bit;
			}
			error += dy;
			if (error > 0) {
				if (y == jy) {
					break;
				}
				y += ystep;
				// Subtract dx, error.
				error -= dx;
			}
		}
		return transitions;
	}

   /**
    * Cell centres sit at half-module offsets. Grid point (0.5, 0.5) maps to topLeft,
    * (dimensionX-0.5, 0.5) maps to bottomLeft, the far corner maps to bottomRight, and (0.5,
    * dimensionY-0.5) maps to topRight.
    */
   private static BitMatrix sampleGrid(BitMatrix image, ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomRight, ResultPoint bottomLeft, int dimensionX,
                                      int dimensionY) throws NotFoundException {
		GridSampler sampler = GridSampler.getInstance();
		return sampler.sampleGrid(image, dimensionX, dimensionY, 0.5f, 0.5f, dimensionX - 0.5f, 0.5f, dimensionX - 0.5f, dimensionY - 0.5f, 0.5f,
				dimensionY - 0.5f, topLeft.getX(), topLeft.getY(), bottomLeft.getX(), bottomLeft.getY(), bottomRight.getX(), bottomRight.getY(),
				topRight.getX(), topRight.getY());
	}

	/**
	 * Of the edges AB, BD, DC and CA, the one with the fewest colour changes becomes result[1] to
	 * result[2], and the corner before it goes first. On a tie the earlier edge wins. The initial
	 * assignment is the case where AB wins.
	 */
	private ResultPoint[] orderCorners(ResultPoint[] corners) {
		ResultPoint pointA = corners[0];
		ResultPoint pointB = corners[1];
		ResultPoint pointD = corners[3];
		ResultPoint pointC = corners[2];

		ResultPoint[] result = new ResultPoint[4];
      result[0] = pointC;
      result[1] = pointA;
      result[2] = pointB;
      result[3] = pointD;
		final var detectionABBlackWhiteTransitions = countTransitions(pointA, pointB);
		final var detectionBDBlackWhiteTransitions = countTransitions(pointB, pointD);
		final var detectionCDBlackWhiteTransitions = countTransitions(pointD, pointC);
		final var detectionACBlackWhiteTransitions = countTransitions(pointC, pointA);

		int minTransitions = detectionABBlackWhiteTransitions;
		if (detectionABBlackWhiteTransitions > detectionBDBlackWhiteTransitions) {
			result[0] = pointA;
			result[1] = pointB;
			result[2] = pointD;
			result[3] = pointC;
			minTransitions = detectionBDBlackWhiteTransitions;
		}
		if (minTransitions > detectionCDBlackWhiteTransitions) {
			result[0] = pointB;
			result[1] = pointD;
			result[2] = pointC;
			result[3] = pointA;
			minTransitions = detectionCDBlackWhiteTransitions;
		}
		if (minTransitions > detectionACBlackWhiteTransitions) {
			result[0] = pointD;
			result[1] = pointC;
			result[2] = pointA;
			result[3] = pointB;
		}

		return result;
	}

	private ResultPoint[] orientCorners(ResultPoint[] corners) {
		final var pointA = corners[0];
		final var pointB = corners[1];
		final var pointD = corners[2];
		final var pointC = corners[3];

		// A probe point lands 1/(n+1) of the way along a side. With n equal to four times the
		// estimated module count, it sits about a quarter module in: 9 changes give n = 40, which
		// is 1/41 of the way from B to D.
		final var estimatedModuleCount = (countTransitions(pointA, pointC) + 1) * 4;

		final var side1 = interpolate(pointB, pointD, estimatedModuleCount);
      final var side2 = interpolate(pointD, pointB, estimatedModuleCount);

		// Keeps the order when the probe near B sees fewer changes toward A than the probe near D
		// sees toward C; otherwise it shifts the order by one corner.
		if (countTransitions(side1, pointA) < countTransitions(side2, pointC)) {
			corners[0] = pointA;
			corners[1] = pointB;
			corners[2] = pointD;
			corners[3] = pointC;
		} else {
			corners[0] = pointB;
			corners[1] = pointD;
			corners[2] = pointC;
			corners[3] = pointA;
		}

		return corners;
	}

	/**
	 * Builds two candidates for the corner in slot 3 by moving it from its detected position by
	 * one estimated module along each neighbouring edge direction. If only one candidate is inside
	 * the image, that one is returned; if neither is, the result is null. Otherwise the candidate
	 * whose lines to the two probe points cross more colour changes wins, and a tie goes to
	 * candidate2.
	 */
	private ResultPoint correctCorner(ResultPoint[] corners) {
		final var pointA = corners[0];
		final var pointB = corners[1];
		final var pointD = corners[2];
		final var pointC = corners[3];

		final var detA = countTransitions(pointB, pointC);
		final var detB = countTransitions(pointA, pointC);

		final var side11 = interpolate(pointA, pointB, (detA + 1) * 4);
		final var side12 = interpolate(pointD, pointB, (detB + 1) * 4);

		final var trans11 = countTransitions(side11, pointC);
		final var trans12 = countTransitions(side12, pointC);

		ResultPoint candidate1 = new ResultPoint(pointC.getX() + (pointD.getX() - pointB.getX()) / (trans11 + 1),
				pointC.getY() + (pointD.getY() - pointB.getY()) / (trans11 + 1));
		ResultPoint candidate2 = new ResultPoint(pointC.getX() + (pointA.getX() - pointB.getX()) / (trans12 + 1),
				pointC.getY() + (pointA.getY() - pointB.getY()) / (trans12 + 1));

		if (!isInImage(candidate1)) {
			if (isInImage(candidate2)) {
				return candidate2;
			}
			return null;
		}
		if (!isInImage(candidate2)) {
			return candidate1;
		}

		final var corr1 = countTransitions(side11, candidate1) + countTransitions(side12, candidate1);
		final var corr2 = countTransitions(side11, candidate2) + countTransitions(side12, candidate2);

		if (corr1 > corr2) {
			return candidate1;
		}
		return candidate2;
	}

	private boolean isInImage(ResultPoint candidate) {
		// Rejects candidates outside the image bounds so the later pixel reads stay inside the
		// matrix.
		return candidate.getX() >= 0 && candidate.getX() < image.getWidth() && candidate.getY() > 0 && candidate.getY() < image.getHeight();
	}

	/**
	 * Counts modules along two edges, rounded up to even numbers. Each corner is pushed one pixel
	 * away from the centroid, then moved 1/(4n+1) of the way toward a neighbouring corner and then
	 * toward the opposite corner, with n the module count. For example, n = 10 moves it 1/41 of
	 * the way each time.
	 */
	private ResultPoint[] findAlignmentCorners(ResultPoint[] cornerCandidates) {
		ResultPoint topLeft = cornerCandidates[0];
		ResultPoint topRight = cornerCandidates[1];
		ResultPoint bottomLeft = cornerCandidates[2];
		ResultPoint bottomRight = cornerCandidates[3];

		final var transitionsX = countTransitions(topLeft, bottomRight);
		final var transitionsY = countTransitions(bottomLeft, bottomRight);

		final var side1 = interpolate(topLeft, topRight, (transitionsY + 1) * 4);
		final var side2 = interpolate(bottomLeft, topRight, (transitionsX + 1) * 4);

		var transitions1 = countTransitions(side1, bottomRight) + 1;
		var transitions2 = countTransitions(side2, bottomRight) + 1;

		if ((transitions1 & 0x01) == 1) {
			transitions1++;
		}
		if ((transitions2 & 0x01) == 1) {
			transitions2++;
		}

		final var modulesNX = transitions1;
		final var modulesNY = transitions2;

		final var points = new ResultPoint[4];
      final var centerX = (topLeft.getX() + topRight.getX() + bottomLeft.getX() + bottomRight.getX()) / 4;
      final var centerY = (topLeft.getY() + topRight.getY() + bottomLeft.getY() + bottomRight.getY()) / 4;

		var tlc = extrapolatePoint(topLeft, centerX, centerY);
		var trc = extrapolatePoint(topRight, centerX, centerY);
		var blc = extrapolatePoint(bottomLeft, centerX, centerY);
      var brc = extrapolatePoint(bottomRight, centerX, centerY);

		points[0] = interpolate(interpolate(tlc, trc, 4 * modulesNY), brc, 4 * modulesNX);
		points[1] = interpolate(interpolate(trc, tlc, 4 * modulesNY), blc, 4 * modulesNX);
		points[2] = interpolate(interpolate(blc, brc, 4 * modulesNY), trc, 4 * modulesNX);
		points[3] = interpolate(interpolate(brc, blc, 4 * modulesNY), tlc, 4 * modulesNX);

		return points;
	}

	/**
	 * Moves the point one pixel farther from the centre on each axis. A coordinate equal to the
	 * centre's is moved by +1.
	 */
	private static ResultPoint extrapolatePoint(ResultPoint pnt, float fromX, float fromY) {
		float x = pnt.getX();
		float y = pnt.getY();

		float dx = x < fromX ? x - 1 : x + 1;
		float dy = y < fromY ? y - 1 : y + 1;

		ResultPoint result = new ResultPoint(dx, dy);
		return result;
	}

	/**
	 * Returns the point 1/(segments+1) of the way from pointA to pointB, not the midpoint. For A =
	 * (0, 0), B = (10, 20) and segments = 4, the result is (2, 4).
	 */
	private static ResultPoint interpolate(ResultPoint pointA, ResultPoint pointB, int segments) {
		float dx = pointB.getX() - pointA.getX();
		float dy = pointB.getY() - pointA.getY();
		final var dxx = dx / (segments + 1);
		final var dyy = dy / (segments + 1);

		dx = pointA.getX() + dxx;
		dy = pointA.getY() + dyy;
		ResultPoint result = new ResultPoint(dx, dy);

		return result;
	}
}

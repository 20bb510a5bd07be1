/*
 * Approximates a uniform cubic B-spline over a list of control points as short integer line
 * segments and draws them. setPoints repeats the two end points so the curve is clamped. It
 * rebuilds the forward-difference matrix for the current precision, then steps the cubic for each
 * run of four points and stores the segments in lines, which draw walks. Precision is read only
 * inside setPoints, so setPrecision takes effect at the next setPoints call.
 */
package com.raltavel.RSL;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.Vector;

public class RSLCurve {
    /**
     * Forward-difference step matrix, rewritten by calcEMatrix on each setPoints call.
     */
    private double[][] eMatrix = new double[4][4];
    /**
     * Filled contiguously from index 0; skipped duplicates leave null slots at the end, and these
     * stop the draw loop.
     */
    private LineData[] lines;
    private int precision;
    /**
     * The default precision to use for curve approximation.
     */
    private static final int DEFAULT_PRECISION = 35;
    /**
     * Uniform cubic B-spline basis matrix, shared by all instances and filled once in the static
     * block.
     */
    static private double[][] bsplineMatrix = new double[4][4];

    public RSLCurve() {
        this(DEFAULT_PRECISION);
    }

    public RSLCurve(int precision) {
        // The default is set first so the empty setPoints call below has a defined precision; the
        // requested value only applies to later setPoints calls.
        this.precision = DEFAULT_PRECISION;

        setPoints(new Point[0]);
        setPrecision(precision);
    }

    /**
     * With h = 1/prec, multiplying this by cubic coefficients (a, b, c, d) gives the start value
     * d, the first difference a·h³+b·h²+c·h, the second 6a·h³+2b·h² and the constant third 6a·h³;
     * for prec 35, h is about 0.0286.
     */
    private void calcEMatrix(int prec) {
        double h = 1.0 / prec;

        eMatrix[0][0] = 0;
        eMatrix[0][1] = 0;
        eMatrix[0][2] = 0;
        eMatrix[0][3] = 1;
        eMatrix[1][2] = h;
        eMatrix[1][1] = eMatrix[1][2] * h;
        eMatrix[1][0] = h * eMatrix[1][1];
        eMatrix[1][3] = 0;
        eMatrix[2][0] = 6 * eMatrix[1][0];
        eMatrix[2][1] = 2 * eMatrix[1][1];
        eMatrix[2][2] = 0;
        eMatrix[2][3] = 0;
        eMatrix[3][0] = eMatrix[2][0];
        eMatrix[3][1] = 0;
        eMatrix[3][2] = 0;
        eMatrix[3][3] = 0;
    }

    static {
        bsplineMatrix[0][0] = -(1.0 / 6.0);
        bsplineMatrix[0][1] = 3.0 * (1.0 / 6.0);
        bsplineMatrix[0][2] = -3.0 * (1.0 / 6.0);
        bsplineMatrix[0][3] = 1.0 / 6.0;
        bsplineMatrix[1][0] = 3.0 * (1.0 / 6.0);
        bsplineMatrix[1][1] = -6.0 * (1.0 / 6.0);
        bsplineMatrix[1][2] = 3.0 * (1.0 / 6.0);
        bsplineMatrix[1][3] = 0.0;
        bsplineMatrix[2][0] = -3.0 * (1.0 / 6.0);
        bsplineMatrix[2][1] = 0.0;
        bsplineMatrix[2][2] = 3.0 * (1.0 / 6.0);
        bsplineMatrix[2][3] = 0.0;
        bsplineMatrix[3][0] = 1.0 / 6.0;
        bsplineMatrix[3][1] = 4.0 * (1.0 / 6.0);
        bsplineMatrix[3][2] = 1.0 / 6.0;
        bsplineMatrix[3][3] = 0.0;
    }

    /**
     * Computes c = a × b for a 4×4 a and a 4×2 b, with one column for x and one for y; c is zeroed
     * first, so it must not be the same array as a or b.
     */
    private static void multMatrix(double[][] a, double[][] b, double[][] c) {

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                c[i][j] = 0;
            }
        }

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                for (int k = 0; k < 4; k++) {
                    c[i][j] = c[i][j] + a[i][k] * b[k][j];
                }
            }
        }
    }

    /**
     * Draws the curve.
     *
     * @param g the graphics context to draw on.
     */
    public void draw(Canvas g, Paint pen) {
        for (int i = 0; (i < lines.length)
                && (lines[i] != null); i++) {
            drawSegment(g, pen, lines[i].x1, lines[i].y1,
                    lines[i].x2, lines[i].y2);
        }
    }

    /**
     * Draws a line segment for a portion of the curve.
     *
     * @param g the graphics context to draw on.
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    public void drawSegment(Canvas g, Paint pen, int x1, int y1,
                            int x2, int y2) {
        // Overwrites the caller's Paint colour with yellow on each segment.
        pen.setColor(Color.YELLOW);
        g.drawLine(x1, y1, x2, y2, pen);
    }

    private class LineData {

        int x1, y1, x2, y2;

        LineData(int x1i, int y1i, int x2i, int y2i) {
            this.x1 = x1i;
            this.y1 = y1i;
            this.x2 = x2i;
            this.y2 = y2i;
        }
    }

    /**
     * Sets the points for the control polygon.
     *
     * @param pp the points.
     */
    public void setPoints(Point pp[]) {

        Vector<Point> points = new Vector<Point>();


        // The two ends are added three times; a tripled point P evaluates to (P + 4P + P)/6 = P,
        // so the curve starts and ends on the given endpoints.
        for (int i = 0; i < pp.length; i++) {
            if ((i != 0) && (i != pp.length - 1)) {
                points.addElement(new Point(pp[i].x, pp[i].y));
            } else {

                points.addElement(new Point(pp[i].x, pp[i].y));
                points.addElement(new Point(pp[i].x, pp[i].y));
                points.addElement(new Point(pp[i].x, pp[i].y));
            }
        }

        calcEMatrix(precision);

        int numControlPoints = points.size();
        double[][] spline1 = new double[4][2];
        double[][] spline2 = new double[4][2];
        double[][] spline3 = new double[4][2];

        lines = new LineData[0];
        // Each four consecutive control points make one segment: two input points become six
        // control points, three segments and 105 slots at the default precision. Fewer than four
        // control points leave lines empty.
        if (numControlPoints - 3 > 0) {
            LineData tempLines[];

            lines = new LineData[(numControlPoints - 3) * precision];

            int pos = 0;
            int iter = 0;

            // carried across segments so duplicate segments at the joins are skipped too
            LineData lastLine = null;

            for (int lineiter = 0; lineiter < numControlPoints - 3;
                    lineiter++) {
                iter = 0;

                // Loads the points in reverse, so stepping runs backward along the segment;
                // storing lines as (current, last) and reversing tempLines below restores
                // control-point order.
                for (int mul = 3; mul >= 0; mul--) {
                    spline1[3 - mul][0] = points.elementAt(lineiter + mul).x;
                    spline1[3 - mul][1] = points.elementAt(lineiter + mul).y;
                }

                multMatrix(bsplineMatrix, spline1, spline2);
                multMatrix(eMatrix, spline2, spline3);

                double currentX = spline3[0][0];
                double currentY = spline3[0][1];
                int lastX = (int) currentX;
                int lastY = (int) currentY;

                tempLines = new LineData[precision];

                // Each step adds the first difference to the position and then advances the first
                // and second differences, tracing the cubic without evaluating powers.
                for (int calc = 0; calc < precision; calc++) {
                    currentX += spline3[1][0];
                    spline3[1][0] += spline3[2][0];
                    spline3[2][0] += spline3[3][0];
                    currentY += spline3[1][1];
                    spline3[1][1] += spline3[2][1];
                    spline3[2][1] += spline3[3][1];

                    if (lastLine != null) {

                        // Drops a line that exactly reverses the previous one, which truncated
                        // coordinates can produce, while still advancing lastX and lastY.
                        if ((lastX == lastLine.x2)
                                && (lastY == lastLine.y2)
                                && ((int) currentX == lastLine.x1)
                                && ((int) currentY == lastLine.y1)) {
                            lastX = (int) currentX;
                            lastY = (int) currentY;

                            continue;
                        }
                    }

                    lastLine = new LineData((int) currentX,
                            (int) currentY, lastX, lastY);
                    tempLines[iter++] = lastLine;
                    lastX = (int) currentX;
                    lastY = (int) currentY;
                }


                // Copies back to front and skips the null slots left by dropped lines, keeping
                // lines contiguous.
                for (int pointiter = tempLines.length - 1; pointiter >= 0;
                        pointiter--) {

                    if (tempLines[pointiter] != null) {
                        lines[pos++] = tempLines[pointiter];
                    }
                }
            }

        }
    }

    /**
     * Sets the precision for drawing the spline.
     *
     * @param i the precision.
     */
    public void setPrecision(int i) {
        this.precision = i;
    }
}

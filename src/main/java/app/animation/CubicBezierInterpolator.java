package app.animation;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {
    private float[] xs;
    private float[] ys;

    public CubicBezierInterpolator(float c1x, float c1y, float c2x, float c2y) {
        buildCurve(c1x, c1y, c2x, c2y);
    }

    //Create the bezier curve
    private void buildCurve(float c1x, float c1y, float c2x, float c2y) {
        Path timingCurve = new Path();
        timingCurve.moveTo(0f, 0f);
        timingCurve.cubicTo(c1x, c1y, c2x, c2y, 1f, 1f);
        sampleCurve(timingCurve);
    }

    //Turn curve into an array of xy points
    private void sampleCurve(Path timingCurve) {
        PathMeasure pm = new PathMeasure(timingCurve, false);
        float pathLength = pm.getLength();
        float precision = 0.002f;

        // One sample per 0.002 of arc length. The chord from (0,0) to (1,1) is about 1.414, giving
        // at least 708 points, so numPoints - 1 is never zero.
        int numPoints = (int)(pathLength / precision) + 1;
        xs = new float[numPoints];
        ys = new float[numPoints];
        float[] position = new float[2];
        for (int i = 0; i < numPoints; ++i) {
            // Samples are spaced evenly by arc length, not by x. The binary search needs xs in
            // ascending order.
            float distance = (i * pathLength) / (numPoints - 1);
            pm.getPosTan(distance, position, null);
            xs[i] = position[0];
            ys[i] = position[1];
        }
    }

    //find position on curve associated with x as 0<=x<=1
    //using binary search to find closest values on the curve
    @Override
    public float getInterpolation(float input) {
        // Inputs at or outside 0 and 1 clamp to the curve's end values.
        if (input <= 0f) {
            return 0f;
        } else if (input >= 1f) {
            return 1f;
        }
        // Do a binary search for the closest x
        int jl = 0;
        int jr = xs.length - 1;
        // Narrows until xs[jl] <= input < xs[jr], with the two indices adjacent.
        while (jr - jl > 1) {
            int jm=(jr + jl) / 2;
            if (input >= xs[jm]) {
                jl = jm;
            } else {
                jr = jm;
            }
        }
        // linear interpolation
        float range = xs[jr] - xs[jl];
        // Equal x samples would divide by zero, so the left y is returned.
        if (range == 0) {
            return ys[jl];
        } else {
            float proportion = (input - xs[jl]) / range;
            return (ys[jl] + proportion * (ys[jr] - ys[jl]));
        }
    }
}

/*
 * Holds the values of a CAM16-style color appearance model and converts them from and to ARGB
 * colors. Method a goes from an ARGB int through two matrix steps, compression and opponent axes
 * to hue, chroma, lightness and derived values. Method b builds the same fields directly from
 * lightness, chroma and hue. Method c inverts the pipeline for given viewing conditions and
 * returns an ARGB int.
 */
package f0;

import android.graphics.Color;

public final class a_2 {

    public final float a; // hue in degrees, 0..360
    public final float b; // chroma
    public final float c; // lightness (j)
    public final float d; // 1.7 * j / (1 + 0.007 * j)
    /**
     * e and f are the polar-to-Cartesian coordinates mm·cos(hue) and mm·sin(hue) of the
     * log-compressed value mm computed in a and b.
     */
    public final float e;
    public final float f;

    public a_2(
            final float hueIn,
            final float chromaIn,
            final float lightnessIn,
            final float saturationIn,
            final float aAxisIn,
            final float bAxisIn
    ) {
        a = hueIn;
        b = chromaIn;
        c = lightnessIn;
        d = saturationIn;
        e = aAxisIn;
        f = bAxisIn;
    }

    // Builds the color appearance values of an ARGB color under the default viewing conditions.
    public static a_2 a(final int argb) {
        final k viewingConditions = k.k;
        final float redAdapted = b_2.b(Color.red(argb));
        final float greenAdapted = b_2.b(Color.green(argb));
        final float blueAdapted = b_2.b(Color.blue(argb));

        final float[][] coneResponse = b_2.d;

        // The three channel values are mixed by matrix b_2.d, and the results are then mixed by
        // matrix b_2.a.
        final float redCone = coneResponse[0][0] * redAdapted + coneResponse[0][1] * greenAdapted + coneResponse[0][2] * blueAdapted;
        final float greenCone = coneResponse[1][0] * redAdapted + coneResponse[1][1] * greenAdapted + coneResponse[1][2] * blueAdapted;
        final float blueCone = coneResponse[2][0] * redAdapted + coneResponse[2][1] * greenAdapted + coneResponse[2][2] * blueAdapted;

        final float[][] coneXyz = b_2.a;
        final float x = coneXyz[0][0] * redCone + coneXyz[0][1] * greenCone + coneXyz[0][2] * blueCone;
        final float y = coneXyz[1][0] * redCone + coneXyz[1][1] * greenCone + coneXyz[1][2] * blueCone;
        final float z = coneXyz[2][0] * redCone + coneXyz[2][1] * greenCone + coneXyz[2][2] * blueCone;

        final float[] viewingAdapted = viewingConditions.g;
        final float fourthRootFl = viewingConditions.i;
        final float n = viewingConditions.d;
        final float aw = viewingConditions.a;

        final float xViewed = viewingAdapted[0] * x;
        final float yViewed = viewingAdapted[1] * y;
        final float zViewed = viewingAdapted[2] * z;

        // Each component's absolute value is scaled by h/100 and raised to 0.42. The sign is
        // restored in the next step, so negative components stay negative.
        final float redForward = (float) Math.pow(viewingConditions.h * Math.abs(xViewed) / 100.0, 0.42);
        final float greenForward = (float) Math.pow(viewingConditions.h * Math.abs(yViewed) / 100.0, 0.42);
        final float blueForward = (float) Math.pow(viewingConditions.h * Math.abs(zViewed) / 100.0, 0.42);

        // The response stays in (-400, 400). For example, a forward value of 27.13 gives
        // 400·27.13/54.26 = 200.
        final float redNoise = Math.signum(xViewed) * 400.0f * redForward / (redForward + 27.13f);
        final float greenNoise = Math.signum(yViewed) * 400.0f * greenForward / (greenForward + 27.13f);
        final float blueNoise = Math.signum(zViewed) * 400.0f * blueForward / (blueForward + 27.13f);

        final float redGreen = (float) (11.0 * redNoise - 12.0 * greenNoise + blueNoise) / 11.0f;
        final float greenBlueHalf = (float) (redNoise + greenNoise - 2.0 * blueNoise) / 9.0f;

        final float attackNoise = (20.0f * redNoise + 20.0f * greenNoise + 21.0f * blueNoise) / 20.0f;
        final float saturationNoise = (redNoise * 40.0f + 20.0f * greenNoise + blueNoise) / 20.0f;

        // atan2 yields -180 to 180 degrees, and negatives are wrapped. For example, -30 becomes
        // 330, so hue always lies in [0, 360).
        float hue = (float) Math.atan2(greenBlueHalf, redGreen) * 180.0f / (float) Math.PI;
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        final float hueRadians = hue * (float) Math.PI / 180.0f;

        final float att = (float) Math.pow(saturationNoise * viewingConditions.b / aw, n * viewingConditions.j);
        // j = 100·(saturationNoise·b/aw)^(n·j), where the exponent uses the viewing conditions' d
        // and j fields.
        final float j = 100.0f * att;
        Math.sqrt(j / 100.0f);

        final float ac = aw + 4.0f;
        final float hueF = hue < 20.14 ? hue + 360 : hue;
        // eHue = 0.25·(cos(h + 2) + 3.8), so it ranges from 0.7 to 1.2.
        final float eHue = 0.25f * (float) (Math.cos(hueF * Math.PI / 180.0 + 2.0) + 3.8);
        final float chNoise = (float) Math.sqrt(redGreen * redGreen + greenBlueHalf * greenBlueHalf);
        final float p1 = 50000.0f / 13.0f * eHue * viewingConditions.e * viewingConditions.c;
        final float p2 = attackNoise + 0.305f;
        // t grows with the opponent magnitude chNoise and shrinks as the summed response
        // attackNoise grows.
        final float t = p1 * chNoise / p2;
        final float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.f), 0.73) * (float) Math.pow(t, 0.9);
        // Chroma scales alpha by sqrt(j/100). For example, j = 100 leaves alpha unchanged and j =
        // 25 halves it.
        final float ch = alpha * (float) Math.sqrt(j / 100.0);
        Math.sqrt(alpha * n / ac);

        // 43.85965 is 1/0.0228, so mm = ln(1 + 0.0228·i·ch)/0.0228, which is close to i·ch for
        // small values and grows more slowly for large ones.
        final float mm = (float) Math.log(fourthRootFl * ch * 0.0228f + 1.0f) * 43.85965f;

        final float aa = mm * (float) Math.cos(hueRadians);
        final float bb = mm * (float) Math.sin(hueRadians);

        // For example, j = 50 gives d = 85/1.35 ≈ 62.96.
        return new a_2(hue, ch, j, 1.7f * j / (1.0f + 0.007f * j), aa, bb);
    }

    // Builds a color from lightness, chroma and hue under the default viewing conditions.
    public static a_2 b(final float lightness, final float chroma, final float hue) {
        final k viewingConditions = k.k;
        final float n = viewingConditions.d;

        final double lightnessRatio = lightness / 100.0;
        Math.sqrt(lightnessRatio);
        final float ac = viewingConditions.a + 4.0f;
        final float scaledChroma = viewingConditions.i * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(lightnessRatio) * n / ac);
        // This uses the same compression as in a, applied to i·chroma.
        final float mm = (float) Math.log(scaledChroma * 0.0228 + 1.0) * 43.85965f;

        final float hueRadians = hue * (float) Math.PI / 180.0f;

        final float aa = mm * (float) Math.cos(hueRadians);
        final float bb = mm * (float) Math.sin(hueRadians);

        // Hue, chroma and lightness are stored as passed, and d, e and f are derived as in a. For
        // example, chroma 0 makes mm 0, so e and f are 0.
        return new a_2(hue, chroma, lightness, 1.7f * lightness / (1.0f + 0.007f * lightness), aa, bb);
    }

    // Converts back to an ARGB color under the given viewing conditions.
    public final int c(final k viewingConditions) {
        // Zero chroma or zero lightness gives t = 0 and so avoids dividing by sqrt(0). For
        // example, b = 30 and c = 25 give 30/0.5 = 60.
        final float t = b == 0.0 || c == 0.0 ? 0.0f : b / (float) Math.sqrt(c / 100.0);
        // This undoes the chroma step of a: alpha = (t/(1.64 - 0.29^f)^0.73)^(1/0.9).
        final float alpha = (float) Math.pow(t / Math.pow(1.64 - Math.pow(0.29, viewingConditions.f), 0.73), 1.0 / 0.9);
        final float hueRadians = a * (float) Math.PI / 180.0f;

        final float eHue = 0.25f * (float) (Math.cos(hueRadians + 2.0) + 3.8);
        // This undoes j's power law, giving aw·(c/100)^(1/(d·j)).
        final float ac = viewingConditions.a * (float) Math.pow(c / 100.0, 1.0 / viewingConditions.d / viewingConditions.j);
        final float p1 = 50000.0f / 13.0f * eHue * viewingConditions.e * viewingConditions.c;
        final float p2 = ac / viewingConditions.b;

        final float hSin = (float) Math.sin(hueRadians);
        final float hCos = (float) Math.cos(hueRadians);

        // gamma is solved from the hue direction and p1 and p2, and aaa and bbb then recover the
        // two opponent components.
        final float gamma = 23.0f * (p2 + 0.305f) * alpha / (23.0f * p1 + 11.0f * alpha * hCos + 108.0f * alpha * hSin);
        final float aaa = gamma * hCos;
        final float bbb = gamma * hSin;

        // Fixed linear combinations turn p2, aaa and bbb back into three responses.
        final float rF = (460.0f * p2 + 451.0f * aaa + 288.0f * bbb) / 1403.0f;
        final float gF = (460.0f * p2 - 891.0f * aaa - 261.0f * bbb) / 1403.0f;
        final float bF = (460.0f * p2 - 220.0f * aaa - 6300.0f * bbb) / 1403.0f;

        // This undoes the response compression with C = 27.13·|F|/(400 - |F|). For example, |F| =
        // 200 gives 27.13. When |F| is above 400 the quotient is negative and max clamps it to 0.
        final float rC = (float) Math.max(0.0, (27.13 * Math.abs(rF)) / (400.0 - Math.abs(rF)));
        final float rA = Math.signum(rF) * (100.0f / viewingConditions.h) * (float) Math.pow(rC, 1.0 / 0.42);
        final float gC = (float) Math.max(0.0, (27.13 * Math.abs(gF)) / (400.0 - Math.abs(gF)));
        final float gA = Math.signum(gF) * (100.0f / viewingConditions.h) * (float) Math.pow(gC, 1.0 / 0.42);
        final float bC = (float) Math.max(0.0, (27.13 * Math.abs(bF)) / (400.0 - Math.abs(bF)));
        final float bA = Math.signum(bF) * (100.0f / viewingConditions.h) * (float) Math.pow(bC, 1.0 / 0.42);

        // Dividing by g undoes the per-component scaling applied in a.
        final float rCone = rA / viewingConditions.g[0];
        final float gCone = gA / viewingConditions.g[1];
        final float bCone = bA / viewingConditions.g[2];

        // This matrix differs from the one used in a. Its product is passed to g0.a_2.a, whose int
        // result is returned.
        final float[][] coneXyz = b_2.b;
        final float x = coneXyz[0][0] * rCone + coneXyz[0][1] * gCone + coneXyz[0][2] * bCone;
        final float y = coneXyz[1][0] * rCone + coneXyz[1][1] * gCone + coneXyz[1][2] * bCone;
        final float z = coneXyz[2][0] * rCone + coneXyz[2][1] * gCone + coneXyz[2][2] * bCone;

        return g0.a_2.a(x, y, z);
    }

}

/*
 * Converts colors between packed ARGB and the CAM16 appearance model: fromArgb runs the forward
 * model, fromJch builds a color directly from lightness, chroma and hue, and toArgb inverts the
 * model to XYZ and then to ARGB. Both factories use ViewingConditions.DEFAULT while toArgb takes
 * its conditions as an argument, so pass the default back to invert fromArgb under the same
 * conditions.
 */
package color;

import android.graphics.Color;

import font.compat.XyzConverter;

public final class Cam16Color {
	public final float hue;
	public final float chroma;
	public final float lightness;
	public final float saturation;
	/**
	 * opponentA and opponentB hold M·cos h and M·sin h, not the a and b opponent signals computed
	 * inside fromArgb.
	 */
	public final float opponentA;
	public final float opponentB;

	public Cam16Color( float hue, float chroma, float lightness, float saturation, float opponentA, float opponentB ) {
		this.hue = hue;
		this.chroma = chroma;
		this.lightness = lightness;
		this.saturation = saturation;
		this.opponentA = opponentA;
		this.opponentB = opponentB;
	}

	public static Cam16Color fromArgb( int argb ) {
		ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
		// Each 0–255 channel is linearized, then mapped to XYZ and on to cone responses by two 3×3
		// matrices applied row by row.
		final float linearRed = ColorMath.linearize( Color.red( argb ) );
		final float linearGreen = ColorMath.linearize( Color.green( argb ) );
		final float linearBlue = ColorMath.linearize( Color.blue( argb ) );

		float[][] jmh = ColorMath.rgbToXyz;
		float[] rX = jmh[0];
		float[] rY = jmh[1];
		float[] rZ = jmh[2];

		float x = ((rX[0] * linearRed) + (rX[1] * linearGreen) + (rX[2] * linearBlue));
		float y = ((rY[0] * linearRed) + (rY[1] * linearGreen) + (rY[2] * linearBlue));
		float z = ((rZ[0] * linearRed) + (rZ[1] * linearGreen) + (rZ[2] * linearBlue));

		jmh = ColorMath.xyzToCone;
		rX = jmh[0];
		rY = jmh[1];
		rZ = jmh[2];

		final float rA = ((rX[0] * x) + (rX[1] * y) + (rX[2] * z));
		final float gA = ((rY[0] * x) + (rY[1] * y) + (rY[2] * z));
		final float bA = ((rZ[0] * x) + (rZ[1] * y) + (rZ[2] * z));

		// Each cone response c is scaled by its rgbD factor and then compressed: with x =
		// (fl·|c|/100)^0.42, the result is sign(c)·400·x/(x+27.13), which stays below 400 in
		// magnitude.
		float arena = viewingConditions.rgbD[0] * rA;
		float hue = viewingConditions.rgbD[1] * gA;
		float staticLength = viewingConditions.rgbD[2] * bA;

		final float rgA = (float)Math.pow( viewingConditions.fl * Math.abs( arena ) / 100.0, 0.42 );
		final float rCircle = (float)Math.pow( viewingConditions.fl * Math.abs( hue ) / 100.0, 0.42 );
		final float bFlat = (float)Math.pow( viewingConditions.fl * Math.abs( staticLength ) / 100.0, 0.42 );
		final float rRed = Math.signum( arena ) * 400.0f * rgA / (rgA + 27.13f);
		final float gRed = Math.signum( hue ) * 400.0f * rCircle / (rCircle + 27.13f);
		final float bRed = Math.signum( staticLength ) * 400.0f * bFlat / (bFlat + 27.13f);

		// Opponent signals a and b, plus u for the chroma denominator and p2, the achromatic
		// response before nbb scaling.
		float opponentA = (float)(11.0 * rRed + -12.0 * gRed + bRed) / 11.0f;
		float opponentB = (float)(rRed + gRed - 2.0 * bRed) / 9.0f;
		float u = (20.0f * rRed + 20.0f * gRed + 21.0f * bRed) / 20.0f;
		float p2 = (40.0f * rRed + 20.0f * gRed + bRed) / 20.0f;

		float atan2 = (float)Math.atan2( opponentB, opponentA );
		float atanDegrees = atan2 * 180.0f / 3.1415927f;
		// Puts hue in [0, 360); for example, an atan2 result of -90° becomes 270°.
		if( atanDegrees < 0 ) {
			atanDegrees += 360.0f;
		} else {
			if (atanDegrees >= 360) {
				atanDegrees -= 360.0f;
			}
		}

		float hRad = atanDegrees * 3.1415927f / 180.0f;
		float ac = p2 * viewingConditions.nbb;
		float windTerm = viewingConditions.z * viewingConditions.surround;
		// J = 100·(p2·nbb/aw)^(z·surround); pure black gives all cone responses 0, so J is 0, and
		// with a and b both 0, hue and chroma are 0 too.
		float jVal = 100.0f * (float)Math.pow( ac / viewingConditions.aw, windTerm );

		float pure = jVal / 100.0f;
		float sqrtPure = (float)Math.sqrt( pure );
		float emphasize = 1.7f * jVal / (1.0f + 0.007f * jVal);

		float ph = atanDegrees;
		if( ph < 20.14 ) {
			ph += 360.0f;
		}
		// Hue eccentricity 0.25·(cos(h + 2 rad) + 3.8); at h = 0 this is 0.25·(−0.416 + 3.8) ≈
		// 0.846.
		float sPeriod = (float)(Math.cos( ph * Math.PI / 180.0 + 2.0 ) + 3.8) * 0.25f;
		float hSpread = sPeriod * 3846.1538f * viewingConditions.nc * viewingConditions.ncb * (float)Math.sqrt( opponentB * opponentB + opponentA * opponentA ) / (u + 0.305f);
		float invPow = (float)Math.pow( 1.64 - Math.pow( 0.29, viewingConditions.n ), 0.73 );
		float hSpreadPow = (float)Math.pow( hSpread, 0.9 );
		float e = invPow * hSpreadPow;

		// Chroma is t^0.9·(1.64−0.29^n)^0.73·sqrt(J/100), where t comes from the eccentricity, the
		// length of (a, b) and u.
		float chroma = e * (float)Math.sqrt( jVal / 100.0 );
		float ka = (float)Math.sqrt( e * viewingConditions.z / (viewingConditions.aw + 4.0f) );
		float logTerm = (float)Math.log( viewingConditions.flRoot * chroma * 0.0228f + 1.0f );
		// Colorfulness flRoot·C is log-compressed as ln(1 + 0.0228·M)/0.0228, and 43.85965 is
		// 1/0.0228.
		float mVal = logTerm * 43.85965f;

		float colorForm = (float)Math.cos( hRad );
		float colorside = (float)Math.sin( hRad );

		// The saturation slot receives 1.7J/(1 + 0.007J), and the opponent slots receive the
		// compressed M split by hue.
		return new Cam16Color( atanDegrees, chroma, jVal, emphasize, mVal * colorForm, mVal * colorside );
	}

	/**
	 * Hue is in degrees; the opponent slots follow from chroma the same way as at the end of
	 * fromArgb, with no RGB round trip.
	 */
	public static Cam16Color fromJch( float lightness, float chroma, float hue ) {
		ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
		float windTerm = viewingConditions.z;
		double lengthVal = lightness / 100.0;
		double sqrt = Math.sqrt( lengthVal );
		float plusVal = viewingConditions.aw + 4.0f;

		final float flChroma = viewingConditions.flRoot * chroma;

		double rootKa = Math.sqrt( chroma / (float)Math.sqrt( lengthVal ) * viewingConditions.z / plusVal );
		float mVal = (float)Math.log( flChroma * 0.0228 + 1.0 ) * 43.85965f;

		double hRad = 3.1415927f * hue / 180.0f;
		float colX = mVal * (float) Math.cos( hRad );
		float colY = mVal * (float) Math.sin( hRad );

		return new Cam16Color( hue, chroma, lightness, 1.7f * lightness / (1.0f + 0.007f * lightness), colX, colY );
	}

	public final int toArgb( ViewingConditions viewingConditions ) {
		// A chroma or lightness of 0 gives alpha 0 instead of a division by sqrt(0); alpha =
		// C/sqrt(J/100) is then turned back into t.
		final float alpha = (chroma == 0.0 || lightness == 0.0) ? 0.0f : chroma / (float)Math.sqrt( lightness / 100.0 );

		final double invPow = Math.pow( 1.64 - Math.pow( 0.29, viewingConditions.n ), 0.73 );
		final float tVal = (float)Math.pow( alpha / invPow, 1.0 / 0.9 );
		final float radHue = hue * 3.1415927f / 180.0f;

		final float eIsh = (float)(Math.cos( 2.0 + radHue ) + 3.8) * 0.25f;

		// Inverts the lightness formula: A = aw·(J/100)^(1/(z·surround)), and then p2 = A/nbb.
		float ac = viewingConditions.aw * (float)Math.pow( lightness / 100.0, 1.0 / viewingConditions.z / viewingConditions.surround );
		float eStuff = eIsh * 3846.1538f * viewingConditions.nc * viewingConditions.ncb;
		float mCreate = ac / viewingConditions.nbb;
		float rSin = (float)Math.sin( radHue );
		float rCos = (float)Math.cos( radHue );

		// Solves for gamma, the length of (a, b) along the hue; for chroma 0, t is 0, so a and b
		// are 0 and all three adapted cone responses equal 460·p2/1403.
		float rDeg = 23.0f * (mCreate + 0.305f) * tVal / (108.0f * tVal * rSin + (11.0f * tVal * rCos + 23.0f * eStuff));

		float emphasine = rDeg * rCos;
		float emphasis = rDeg * rSin;
		float ka = (460.0f * mCreate + 451.0f * emphasine + 288.0f * emphasis) / 1403.0f;
		float kb = (460.0f * mCreate - 891.0f * emphasine - 261.0f * emphasis) / 1403.0f;
		float hea = (460.0f * mCreate - 220.0f * emphasine - 6300.0f * emphasis) / 1403.0f;

		// Undoes the compression for each channel; when a response's magnitude exceeds 400 the
		// ratio turns negative and max clamps it to 0.
		float late = (float)Math.max( 0.0, 27.13 * Math.abs( ka ) / (400.0 - Math.abs( ka )) );
		final float de = Math.signum( ka ) * (100.0f / viewingConditions.fl) * (float)Math.pow( late, 1.0 / 0.42 );

		float circle = (float)Math.max( 0.0, 27.13 * Math.abs( kb ) / (400.0 - Math.abs( kb )) );

		float distance = Math.signum( kb ) * (100.0f / viewingConditions.fl) * (float)Math.pow( circle, 1.0 / 0.42 );

		float earth = (float)Math.max( 0.0, 27.13 * Math.abs( hea ) / (400.0 - Math.abs( hea )) );
		final float romped = Math.signum( hea ) * (100.0f / viewingConditions.fl) * (float)Math.pow( earth, 1.0 / 0.42 );

		// Dividing by rgbD removes the per-channel scaling that fromArgb applied before
		// compression.
		float rage = de / viewingConditions.rgbD[0];
		float rigid = distance / viewingConditions.rgbD[1];
		float rumble = romped / viewingConditions.rgbD[2];

		float[][] jmh = ColorMath.coneToXyz;
		float[] rX = jmh[0];
		float[] rY = jmh[1];
		float[] rZ = jmh[2];

		float x = ((rX[0] * rage) + (rX[1] * rigid) + (rX[2] * rumble));

		float y = ((rY[0] * rage) + (rY[1] * rigid) + (rY[2] * rumble));

		float z = ((rZ[0] * rage) + (rZ[1] * rigid) + (rZ[2] * rumble));

		float rl = x;
		float g = y;
		float b = z;
		return XyzConverter.xyzToArgb( rl, g, b );
	}
}

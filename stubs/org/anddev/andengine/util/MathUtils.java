// Stand-in for AndEngine GLES1: random numbers between two bounds, both included.
package org.anddev.andengine.util;

import java.util.Random;

public class MathUtils {
	private static final Random RANDOM = new Random();

	public static int random(int pMin, int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	public static float random(float pMin, float pMax) {
		// 2^24 + 1 evenly spaced steps from 0 to 1, both ends included
		return pMin + (pMax - pMin) * (RANDOM.nextInt(0x1000001) / (float) 0x1000000);
	}
}

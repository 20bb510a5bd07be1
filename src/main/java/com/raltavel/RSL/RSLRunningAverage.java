/*
 * Keeps the last windowSize values in a ring buffer and averages them.
 */
package com.raltavel.RSL;

/**
 * Average of the last windowSize values added.
 */
public class RSLRunningAverage {

	private final int[] values;
	private int count;
	private int next;

	public RSLRunningAverage(int windowSize) {
		values = new int[windowSize];
	}

	public void add(int value) {
		values[next] = value;
		next = (next + 1) % values.length;
		count = Math.min(count + 1, values.length);
	}

	/**
	 * 0 when nothing has been added.
	 */
	public double average() {
		if (count == 0) {
			return 0;
		}
		long sum = 0;
		for (int i = 0; i < count; i++) {
			// Until the ring fills, slots 0 to count-1 hold exactly the values added since reset.
			// With a window of 3, adding 1,2,3,4 leaves 4,2,3, so the average is 3.
			sum += values[i];
		}
		return (double) sum / count;
	}

	public void reset() {
		count = 0;
		next = 0;
	}
}

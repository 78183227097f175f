/*
 * Keeps timing statistics per action name in a shared static map, creating an entry the first time
 * addSample sees that name and then logging the value into it. Each entry holds the last 30
 * samples with their running sum, an exponential moving average, a per-sample counter and the time
 * of its latest sample.
 */
package com.nortetix.shared;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class PerformanceInfo implements Serializable {

	public static final Map<String, PerformanceInfo> performanceInfoMap = new ConcurrentHashMap<String, PerformanceInfo>();

	private static final long serialVersionUID = 5601189073215391459L;

	transient ArrayBlockingQueue<Long> bounded = new ArrayBlockingQueue<Long>(30);

	final Date runningSince = new Date();
	Date lastActivity = new Date();

	transient long movingSum = 0;

	double exponentialMovingAvg = 0;
	long totalSum;

	private transient long previousValue;

	public static void addSample(String action, long value) {
		PerformanceInfo performanceInfo = performanceInfoMap.get(action);
		if (performanceInfo == null) {
			// Re-reading after putIfAbsent makes concurrent first callers share whichever instance
			// won the insert.
			performanceInfoMap.putIfAbsent(action, new PerformanceInfo());
			performanceInfo = performanceInfoMap.get(action);
		}
		performanceInfo._log(value);
	}

	private synchronized void _log(long value) {
		// While the 30-slot queue is full, the oldest samples are dropped and subtracted, so
		// movingSum stays the sum of the queued values.
		while (!bounded.offer(value)) {
			Long removed = bounded.poll();
			if (removed != null) {
				movingSum -= removed;
			}
		}
		movingSum += value;

		if (exponentialMovingAvg == 0) {
			exponentialMovingAvg = value;
		} else {
			double smoothing = 0.75;
			// Each new value gets weight 0.75; for example, an average of 100 and a sample of 200
			// give 175.
			exponentialMovingAvg += smoothing * (value - exponentialMovingAvg);
			previousValue = value;
		}

		++totalSum;
		lastActivity = new Date();
	}
}

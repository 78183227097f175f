package com.nortetix.shared;

import java.util.concurrent.Callable;
import java.util.logging.Logger;

/**
 * A class to handle retry logic for logic cases where there could be a temporary glitch.
 */
public class Retry<E extends Exception> {

	private static final Logger log = Logger.getLogger(Retry.class.getName());

	private int maxTries;
	private int startingDelayMilliseconds;

	public Retry(int maxTries, int startingDelayMilliseconds) {
		this.maxTries = maxTries;
		this.startingDelayMilliseconds = startingDelayMilliseconds;
	}

	/**
	 * maxTries counts retries after the first call, so the callable runs at most maxTries + 1
	 * times. Waits double each time: a starting delay of 100 gives 100, 200, then 400 ms. A
	 * starting delay of 0 keeps every wait at 0.
	 */
	public <T> T doTask(Callable<T> callable, Class<E> expectedExceptionType) throws E {
		int delay = 0;
		int retryCount = 0;

		try {
			while (true) {
				try {
					T result = callable.call();
					if (retryCount > 0) {
						log.info("Task succeeded after " + retryCount + " attempts");
					}
					return result; // Success!
				} catch (Exception e) {
					if (retryCount < maxTries &&
							expectedExceptionType.isAssignableFrom(e.getClass()) &&
							shouldRetry((E) e)) {
						if (delay == 0) {
							delay = startingDelayMilliseconds;
						} else {
							delay *= 2;
						}

						++retryCount;

						log.info("Task failed; retry #" + retryCount + " in " + delay + " milliseconds. Exception: " + e.toString());

						try {
							Thread.sleep(delay);
						} catch (InterruptedException interruptedException) {
							// Restores the interrupt flag and stops retrying, rethrowing the last
							// failure rather than the interruption.
							Thread.currentThread().interrupt();
							throw (E) e;
						}
					} else
						throw (E) e; // Don't retry anymore. Reraise.
				}
			}

		} catch (Exception e) {
			// Failures that are not E end up here too. Unchecked ones pass through unchanged, and
			// checked ones are wrapped.
			if (expectedExceptionType.isAssignableFrom(e.getClass())) {
				throw (E) e;
			} else if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			} else {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Always retry until maxTries is hit... Subclass if you have nuances between different exceptions...
	 */
	protected boolean shouldRetry(E e) {
		return true;
	}
}

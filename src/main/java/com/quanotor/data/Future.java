/*
 * Bridges the Backendless callback style to java.util.concurrent.Future. The object is passed as
 * the callback, handleResponse or handleFault stores the outcome and opens the latch, and get
 * blocks until that happens.
 */
package com.quanotor.data;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The result of a Backendless call, completed by the call's own callback.
 */
public class Future<T> implements java.util.concurrent.Future<T>, AsyncCallback<T> {

	/**
	 * One countdown releases every waiting get, and the latch also makes the stored result or
	 * fault visible to those threads.
	 */
	private final CountDownLatch done = new CountDownLatch(1);
	private T result;
	private BackendlessFault fault;

	@Override
	public void handleResponse(T response) {
		result = response;
		done.countDown();
	}

	@Override
	public void handleFault(BackendlessFault fault) {
		this.fault = fault;
		done.countDown();
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// Cancellation is not supported, so this returns false and isCancelled stays false.
		return false;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isDone() {
		return done.getCount() == 0;
	}

	@Override
	public T get() throws InterruptedException, ExecutionException {
		done.await();
		return outcome();
	}

	@Override
	public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		if (!done.await(timeout, unit)) {
			throw new TimeoutException();
		}
		return outcome();
	}

	private T outcome() throws ExecutionException {
		if (fault != null) {
			// A fault becomes an ExecutionException carrying its message, with no cause attached.
			throw new ExecutionException(fault.getMessage(), null);
		}
		return result;
	}
}

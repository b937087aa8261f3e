/*
 * Creates a new thread for each command at Thread.MIN_PRIORITY, so logging work is scheduled
 * behind normal-priority threads.
 */
package com.baidu.news.account2;

import java.util.concurrent.ThreadFactory;

class LogThreadFactory implements ThreadFactory {

	final UserActionLogger owner;
	LogThreadFactory(UserActionLogger logger) {
		super();
		this.owner = logger;
	}

	@Override
	public Thread newThread(
		final Runnable command) {
		final Thread thread = new Thread(command);
		thread.setPriority(Thread.MIN_PRIORITY);
		return thread;
	}
}

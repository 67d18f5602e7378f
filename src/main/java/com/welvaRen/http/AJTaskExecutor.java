package com.welvaRen.http;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the platform's background work, a few tasks at a time. */
public class AJTaskExecutor {
	private Context m_context;
	private ExecutorService m_executor = Executors.newFixedThreadPool(3);

	public AJTaskExecutor(Context context) {
		m_context = context.getApplicationContext();
	}

	public Context GetContext() {
		return m_context;
	}

	public void execute(Runnable task) {
		m_executor.execute(task);
	}
}

package com.sytenex.apiclient.thread;

import android.os.AsyncTask;

import com.sytenex.apiclient.utils.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Runs queued AsyncTasks one after another on a daemon thread, pairing each task with the URL
 * added alongside it; tasks and xmlUrls are added and removed together to keep the pairs in step.
 */
public class TaskQueue {

	public static TaskQueue sharedInstance = null;
	
	public static synchronized TaskQueue getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new TaskQueue();
		}
		return sharedInstance;
	}
	
	private final String ME = "TaskQueue"; 
	
	private volatile boolean running;
	private LinkedList<AsyncTask<String, Void, List<?>>> tasks = new LinkedList<AsyncTask<String, Void, List<?>>>();
	private LinkedList<String> xmlUrls = new LinkedList<String>();
	private Runnable internalRunnable = new InternalRunnable();
	private Thread thread;
	private volatile AsyncTask<String, Void, List<?>> task;
	
	public void start() {
		// A second call while running returns here, so it does not start another worker thread.
		if (running) {
			return;
		}
		thread = new Thread(internalRunnable);
		// Daemon, so the worker does not keep the process alive.
		thread.setDaemon(true);	
		running = true;	
		thread.start();
	}

	public void cancelTasks() {
		if (running) {
			// No task may have been taken from the queue yet
			if (task != null) {
				task.cancel(true);
			}
			// Under the lock, so the worker cannot take the last task between the check and the
			// removal (the removal would then wait for a new task) nor split a pair.
			synchronized (tasks) {
				while (!tasks.isEmpty()){
					AsyncTask<String, Void, List<?>> task = getNextTask();
					getNextXmlUrl();
					stop();
					task.cancel(true);
					Log.d(ME, "Cancelada tarea ");
				}
			}
		}		
	}

	public void stop() {
		running = false;	
	}	
	
	public void addTask(AsyncTask<String, Void, List<?>> task, String xmlUrl) {
		Log.d(ME, "addTask");		
		synchronized (tasks) {
			tasks.addLast(task);
			xmlUrls.addLast(xmlUrl);
			tasks.notify();
		}
	}
	
	private AsyncTask<String, Void, List<?>> getNextTask() {
		Log.d(ME, "getNextTask");
		AsyncTask<String, Void, List<?>> task = null;
		synchronized (tasks) {
			if (tasks.isEmpty()) { 
				try {		
					// Waits until addTask notifies; after an interrupt the queue may still be
					// empty, and the removal below then returns null.
					tasks.wait();
				} catch (InterruptedException e) {
					Log.e(ME, "Task interrupted");
					stop();
				}
			}	
			try {
				task = tasks.removeFirst();
			} catch (NoSuchElementException e) {
				Log.e(ME, "No Element");
			}
		 }
		return task;
	}
	
	private String getNextXmlUrl() {
		String xmlUrl = null;
		try {
			xmlUrl = xmlUrls.removeFirst();
		} catch (NoSuchElementException e) {
			Log.e(ME, "No Element");
		}
		return xmlUrl;
	}	
	
	private class InternalRunnable implements Runnable {
		
		public void run() {
			TaskQueue.this.internalRun();
		}
	};
	
	private void internalRun() {
		while (running) {
			// getNextTask waits while the queue is empty, so this loop blocks rather than spins;
			// the URL is taken with its task under the same lock that addTask and cancelTasks hold.
			String xmlUrl;
			synchronized (tasks) {
				task = getNextTask();
				xmlUrl = getNextXmlUrl();
			}
			// A null task or URL skips this round.
			if (task != null && xmlUrl != null) {
				try {
					task.execute(xmlUrl);  // Encolado
					Thread.yield();
				} catch (Throwable e) {
					Log.e(ME, "Task threw an exception");
				}
			}
		}
	}
	

	
}

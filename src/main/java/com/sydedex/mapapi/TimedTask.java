package com.sydedex.mapapi;

import android.os.Handler;

abstract class TimedTask {
	// total running time limit, -1 for no limit
	protected int timeLimit;
	// tick interval in milliseconds
	protected int interval;
	Handler handler = null;
	// elapsed time
	int elapsed = 0;
	// running flag
	boolean running = false;
	private Runnable tick = new TimedTaskTick(this);
	
	public TimedTask(int timeOut, int interval){
		this.timeLimit = timeOut;
		this.interval = interval;
	}
	
	// starts ticking
	public final void start(){
		if (!running) {
			handler = new Handler();
			running = true;
			elapsed = 0;
			postTick();
		}
	}
	
	// stops ticking
	public final void stop(){
		running = false;
		// a task that is not running has no handler and nothing to stop
		if (handler != null) {
			tick.run();
		}
	}
	
	public final boolean isRunning(){
		return running;
	}
	
	// posts the next tick
	protected final void postTick(){
		handler.post(tick);
	}
	
	// called once the task has stopped
	protected abstract void onStop();
	
	// called on every tick
	protected abstract void onTick();
}

/*
 * Each run reposts itself through the task's handler before calling onTick, so ticking continues
 * until the limit passes or running is cleared; while GlobalStore.isRunning() is false, nothing is
 * reposted.
 */
package com.sydedex.mapapi;

// Tick of a TimedTask: advances the elapsed time, runs one tick or stops the task
final class TimedTaskTick implements Runnable {
	private TimedTask task;
	
	TimedTaskTick (TimedTask rt){
		task = rt;
	}
	
	public final void run(){
		task.elapsed += task.interval;
		if(task.timeLimit != -1 && task.elapsed > task.timeLimit){
			task.running = false;
		}
		
		if (!task.isRunning()) {
			task.handler.removeCallbacks(this);
			task.handler = null;
			task.onStop();
		}else{
			if (GlobalStore.isRunning()) {
				long now = System.currentTimeMillis();
				task.postTick();
				task.onTick();
				long after = System.currentTimeMillis();

				// Sleeps off the rest of the interval: with a 100 ms interval and a 30 ms tick, it
				// sleeps 70 ms.
				if ((after-now)<task.interval) {
					try {
						Thread.sleep(task.interval - (after-now));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}

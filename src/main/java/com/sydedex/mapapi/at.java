package com.sydedex.mapapi;

import android.os.Handler;

abstract class at {
	// total running time limit, -1 for no limit
	protected int a;
	// tick interval in milliseconds
	protected int b;
	Handler c = null;
	// elapsed time
	int d = 0;
	// running flag
	boolean e = false;
	private Runnable f = new L(this);
	
	public at(int timeOut, int interval){
		this.a = timeOut;
		this.b = interval;
	}
	
	// starts ticking
	public final void e(){
		if (!e) {
			c = new Handler();
			e = true;
			d = 0;
			h();
		}
	}
	
	// stops ticking
	public final void f(){
		e = false;
		// a task that is not running has no handler and nothing to stop
		if (c != null) {
			f.run();
		}
	}
	
	public final boolean g(){
		return e;
	}
	
	// posts the next tick
	protected final void h(){
		c.post(f);
	}
	
	// called once the task has stopped
	protected abstract void a();
	
	// called on every tick
	protected abstract void b();
}

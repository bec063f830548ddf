package com.sydedex.mapapi;

// Tick of an at task: advances the elapsed time, runs one tick or stops the task
final class L implements Runnable {
	private at a;
	
	L (at rt){
		a = rt;
	}
	
	public final void run(){
		a.d += a.b;
		if(a.a != -1 && a.d > a.a){
			a.e = false;
		}
		
		if (!a.g()) {
			a.c.removeCallbacks(this);
			a.c = null;
			a.a();
		}else{
			if (GlobalStore.issIsRuning()) {
				long now = System.currentTimeMillis();
				a.h();
				a.b();
				long after = System.currentTimeMillis();

				if ((after-now)<a.b) {
					try {
						Thread.sleep(a.b - (after-now));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}

package com.sydedex.mapapi;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;

final class aj extends MultiTouchGestureDetector{
	// last pointer position while dragging
	private float k;
	private float l;
	// last focus point while scaling
	private float m;
	private float n;

	public final boolean onTouchEvent(MotionEvent touchEvent) {
		boolean ret = false;
		MultiTouchGestureDetector.access$3300(touchEvent);
		if(!MultiTouchGestureDetector.m)
		{
			return false;
		}
		switch(touchEvent.getAction()	& MotionEvent.ACTION_MASK)  {
			case MotionEvent.ACTION_DOWN:
				ret = false;
				this.k = touchEvent.getX();
				this.l = touchEvent.getY();
				d.set(c);
				e.set(this.k, this.l);
				b = 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				ret = false;
				h = b(touchEvent);
				if(h>10f)
				{
					c.reset();
					d.reset();
					d.set(c);
					a(f, touchEvent);
					b=2;
					j = true;
					ret = a.startScale(e);
					m = f.x;
					n = f.y;
				}
				break;
			case MotionEvent.ACTION_UP:
				ret = false;
				j = false;
				b = 0;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				ret = false;
				if(j){
					j = false;
					ret = a.endScale(i,f);
					b=0;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(b == 1) {
					float motionX = touchEvent.getX();
					float motionY = touchEvent.getY();
					c.set(d);
					c.postTranslate(touchEvent.getX()-e.x, touchEvent.getY()-e.y);
					ret = a.onDrag(motionX - this.k, motionY - this.l);
					this.k = motionX;
					this.l = motionY;
					ret = (ret | a.onDrag(c));
					break;
				}else if (b == 2){
					float newDist = b(touchEvent);
					if (newDist > 10f) {
						c.set(d);
						i = newDist / h;
						if (i < 0.5f) {
							i = 0.5f;
							a(g,touchEvent);
							ret = a.onDrag(g.x - m,g.y - n);
							this.m = g.x;
							this.n = g.y;
						} else if(i> 2.0f){
							i = 2.0f;
							a(g,touchEvent);
							ret = a.onDrag(g.x - m,
									g.y - n);
							this.m = g.x;
							this.n = g.y;
						}
						c.postScale(i, i, f.x, f.y);
						ret = (ret | a.onScale(i));
						ret = (ret | a.onScale(c));
					}
				}
				break;
		}

		return ret;
	}

	// distance between the first two pointers
	private static float b(MotionEvent event) {
	   float x = 0.0F;
	   float y = 0.0F;
	   try {
		   x=(((Float) MultiTouchGestureDetector.k.invoke(event, 0)).floatValue() - ((Float) MultiTouchGestureDetector.k.invoke(event, 1)).floatValue());
	   } catch (IllegalArgumentException e) {
			e.printStackTrace();
	   } catch (IllegalAccessException e) {
			e.printStackTrace();
	   } catch (InvocationTargetException e) {
			e.printStackTrace();
	   }
	   try {
		   y=(((Float) MultiTouchGestureDetector.l.invoke(event, 0)).floatValue() - ((Float) MultiTouchGestureDetector.l.invoke(event, 1)).floatValue());
	   } catch (IllegalArgumentException e) {
			e.printStackTrace();
	   } catch (IllegalAccessException e) {
			e.printStackTrace();
	   } catch (InvocationTargetException e) {
			e.printStackTrace();
	   }
	   return FloatMath.sqrt((x*x+y*y));
	}

	// midpoint of the first two pointers
	private static void a(PointF localPointF, MotionEvent event)
	{
	     float f1 = 0.0F;
	     float f2 = 0.0F;
	     try {
			f1 = (((Float)MultiTouchGestureDetector.k.invoke(event, 0)).floatValue() + ((Float)MultiTouchGestureDetector.k.invoke(event, 1)).floatValue());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	    try {
			f2=(((Float)MultiTouchGestureDetector.l.invoke(event, 0)).floatValue() + ((Float)MultiTouchGestureDetector.l.invoke(event, 1)).floatValue());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	    localPointF.set(f1 / 2.0F, f2 / 2.0F);
	}

	
}

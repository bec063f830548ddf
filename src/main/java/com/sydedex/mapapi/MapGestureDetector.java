/*
 * Turns touch events into map drag and two-finger zoom callbacks on the inherited listener, and
 * keeps the inherited matrix in step with them. The inherited mode field carries state between
 * events: ACTION_DOWN sets 1 for dragging, a second pointer more than 10 pixels away sets 2 for
 * scaling, and ACTION_UP, or lifting a pointer mid-pinch, resets it to 0. Pointer coordinates come
 * from the base class's reflective getXMethod and getYMethod.
 */
package com.sydedex.mapapi;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;

final class MapGestureDetector extends MultiTouchGestureDetector{
	// last pointer position while dragging
	private float lastX;
	private float lastY;
	// last focus point while scaling
	private float lastFocusX;
	private float lastFocusY;

	public final boolean onTouchEvent(MotionEvent touchEvent) {
		boolean ret = false;
		// Resolves the reflective pointer accessors before any case reads them; when
		// hasPointerMethods stays false the event is left unhandled.
		MultiTouchGestureDetector.findPointerMethods(touchEvent);
		if(!MultiTouchGestureDetector.hasPointerMethods)
		{
			return false;
		}
		// Masking strips the pointer index bits, so a second finger arrives as ACTION_POINTER_DOWN
		// or ACTION_POINTER_UP whichever pointer it is.
		switch(touchEvent.getAction()	& MotionEvent.ACTION_MASK)  {
			case MotionEvent.ACTION_DOWN:
				ret = false;
				this.lastX = touchEvent.getX();
				this.lastY = touchEvent.getY();
				startMatrix.set(matrix);
				dragStart.set(this.lastX, this.lastY);
				mode = 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				ret = false;
				startDistance = distance(touchEvent);
				// A pinch starts only with pointers more than 10 pixels apart, which also keeps
				// startDistance away from zero for the division in the move case.
				if(startDistance>10f)
				{
					matrix.reset();
					startMatrix.reset();
					startMatrix.set(matrix);
					midPoint(startFocus, touchEvent);
					mode=2;
					scaling = true;
					ret = listener.startScale(dragStart);
					// Seeding the last focus with the pinch midpoint makes the first clamped-zoom
					// pan measure from where the pinch began.
					lastFocusX = startFocus.x;
					lastFocusY = startFocus.y;
				}
				break;
			case MotionEvent.ACTION_UP:
				ret = false;
				scaling = false;
				mode = 0;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				ret = false;
				// Only a started pinch reports endScale, and mode 0 keeps the remaining finger
				// from dragging until a fresh ACTION_DOWN.
				if(scaling){
					scaling = false;
					ret = listener.endScale(scale,startFocus);
					mode=0;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(mode == 1) {
					float motionX = touchEvent.getX();
					float motionY = touchEvent.getY();
					matrix.set(startMatrix);
					// The matrix gets the total offset since the press, while onDrag gets the step
					// since the last move: pressing at (100,100), then moving to (110,105) and
					// (120,108), sends (10,5) and then (10,3), and leaves the matrix translated by
					// (20,8).
					matrix.postTranslate(touchEvent.getX()-dragStart.x, touchEvent.getY()-dragStart.y);
					ret = listener.onDrag(motionX - this.lastX, motionY - this.lastY);
					this.lastX = motionX;
					this.lastY = motionY;
					ret = (ret | listener.onDrag(matrix));
					break;
				}else if (mode == 2){
					float newDist = distance(touchEvent);
					if (newDist > 10f) {
						matrix.set(startMatrix);
						// Scale is relative to the pinch start and clamped to 0.5..2.0, so
						// spreading from 100 to 300 pixels gives 3, which becomes 2.0; at either
						// limit the focus movement is reported as a drag instead.
						scale = newDist / startDistance;
						if (scale < 0.5f) {
							scale = 0.5f;
							midPoint(focus,touchEvent);
							ret = listener.onDrag(focus.x - lastFocusX,focus.y - lastFocusY);
							this.lastFocusX = focus.x;
							this.lastFocusY = focus.y;
						} else if(scale> 2.0f){
							scale = 2.0f;
							midPoint(focus,touchEvent);
							ret = listener.onDrag(focus.x - lastFocusX,
									focus.y - lastFocusY);
							this.lastFocusX = focus.x;
							this.lastFocusY = focus.y;
						}
						matrix.postScale(scale, scale, startFocus.x, startFocus.y);
						ret = (ret | listener.onScale(scale));
						ret = (ret | listener.onScale(matrix));
					}
				}
				break;
		}

		return ret;
	}

	// distance between the first two pointers
	private static float distance(MotionEvent event) {
	   float x = 0.0F;
	   float y = 0.0F;
	   try {
		   // A failed reflective call is printed and leaves that component at 0, so only the other
		   // axis counts; pointers at (0,0) and (30,40) give 50.
		   x=(((Float) MultiTouchGestureDetector.getXMethod.invoke(event, 0)).floatValue() - ((Float) MultiTouchGestureDetector.getXMethod.invoke(event, 1)).floatValue());
	   } catch (IllegalArgumentException e) {
			e.printStackTrace();
	   } catch (IllegalAccessException e) {
			e.printStackTrace();
	   } catch (InvocationTargetException e) {
			e.printStackTrace();
	   }
	   try {
		   y=(((Float) MultiTouchGestureDetector.getYMethod.invoke(event, 0)).floatValue() - ((Float) MultiTouchGestureDetector.getYMethod.invoke(event, 1)).floatValue());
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
	private static void midPoint(PointF point, MotionEvent event)
	{
	     float x = 0.0F;
	     float y = 0.0F;
	     try {
			x = (((Float)MultiTouchGestureDetector.getXMethod.invoke(event, 0)).floatValue() + ((Float)MultiTouchGestureDetector.getXMethod.invoke(event, 1)).floatValue());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	    try {
			y=(((Float)MultiTouchGestureDetector.getYMethod.invoke(event, 0)).floatValue() + ((Float)MultiTouchGestureDetector.getYMethod.invoke(event, 1)).floatValue());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	    point.set(x / 2.0F, y / 2.0F);
	}

	
}

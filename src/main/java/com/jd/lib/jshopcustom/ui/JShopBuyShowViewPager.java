/*
 * A pager whose swiping can be switched off at runtime through setCanScroll. While noScroll is
 * set, it declines to intercept, handle or report horizontal scrolling, so touches pass on to
 * other views. It can also be registered as another view's touch listener, which forwards that
 * view's touches to itself.
 */
package com.jd.lib.jshopcustom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weltetia.corelib.utils.Log;

public class JShopBuyShowViewPager extends MyViewPager implements View.OnTouchListener
{
  public boolean noScroll = false;
  private boolean mFirstLayout = true;
  
  public JShopBuyShowViewPager(Context context)
  {
    super(context);
  }
  
  public JShopBuyShowViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public void setCanScroll(boolean canScroll)
  {
    this.noScroll = (!canScroll);
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    if (this.noScroll) {
      return false;
    }
    try
    {
      // Errors thrown by the superclass are printed only when Log.E is on, and the event is then
      // treated as not intercepted.
      return super.onInterceptTouchEvent(event);
    }
    catch (Exception e)
    {
      if (Log.E) {
        e.printStackTrace();
      }
    }
    return false;
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if (this.noScroll) {
        return false;
    }
    try
    {
      onTouchEvent(event);
    }
    catch (Throwable e)
    {
      if (Log.E) {
        e.printStackTrace();
      }
    }
    // When scrolling is allowed, the forwarded event is always reported as consumed, even if
    // onTouchEvent threw.
    return true;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (this.noScroll) {
      return false;
    }
    return super.onTouchEvent(event);
  }
  
  // Only the first attach reaches the superclass; later re-attaches are ignored.
  @Override
  protected void onAttachedToWindow()
  {
    if (this.mFirstLayout) {
      super.onAttachedToWindow();
    }
    this.mFirstLayout = false;
  }
  
  @Override
  public boolean canScrollHorizontally(int direction)
  {
    if (!this.noScroll)
    {      
      return super.canScrollHorizontally(direction); 
    }
    return false;
  }
}

package com.jd.lib.jshopcustom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weltetia.corelib.utils.Log;

public class JShopBuyShowViewPager extends MyViewPager implements View.OnTouchListener
{
  /**
   * True blocks all paging; setCanScroll stores the inverse.
   */
  public boolean noScroll = false;
  private boolean mFirstLayout = true;
  
  public JShopBuyShowViewPager(Context paramContext)
  {
    super(paramContext);
  }
  
  public JShopBuyShowViewPager(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public void setCanScroll(boolean paramBoolean)
  {
    this.noScroll = (!paramBoolean);
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    if (this.noScroll) {
      return false;
    }
    // A superclass failure is logged and treated as not intercepting, instead of crashing.
    try
    {
      boolean bool = super.onInterceptTouchEvent(paramMotionEvent);
      return bool;
    }
    catch (Exception localException)
    {
      if (Log.E) {
        localException.printStackTrace();
      }
    }
    return false;
  }
  
  /**
   * While scrolling is enabled, the event counts as consumed even if onTouchEvent threw.
   */
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (this.noScroll) {
        return false;
    }
    try
    {
      onTouchEvent(paramMotionEvent);
    }
    catch (Throwable localThrowable)
    {
      if (Log.E) {
        localThrowable.printStackTrace();
      }
    }
    return true;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    if (this.noScroll) {
      return false;
    }
    return super.onTouchEvent(paramMotionEvent);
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
  
  /**
   * Reports no horizontal scroll while disabled, matching the blocked touch handling.
   */
  @Override
  public boolean canScrollHorizontally(int paramInt)
  {
    if (!this.noScroll)
    {      
      return super.canScrollHorizontally(paramInt); 
    }
    return false;
  }
}

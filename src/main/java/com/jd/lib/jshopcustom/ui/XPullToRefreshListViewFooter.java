/*
 * Footer for a list that can be pulled up to load more. It shows a hint text, an arrow that turns
 * over, a round icon that spins, and an optional progress bar. setState drives what is shown and
 * keeps the previous state in mOldStatus, so animations play only on certain transitions.
 * setFooterText sets the isLast flag; with it set, later setState calls show an end-of-list
 * message and keep the arrow hidden. hide, show and the bottom-margin methods resize the inner
 * content view instead of removing the footer.
 */
package com.jd.lib.jshopcustom.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;

/**
 * 修改仿app下拉列表
 */
public class XPullToRefreshListViewFooter extends LinearLayout {
	/**
	 * Starts at NORMAL, so the first pull that reaches READY already turns the arrow down.
	 */
	private int mOldStatus = XPullToRefreshListViewFooter.STATE_NORMAL;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private View mContentView;
	private View mHintViewContainer;
	private View mProgressBar;
	private TextView mHintView;
	private ImageView mArrow;
	private ImageView mRound;
	private View mArrowContainer;
	
	private Context mContext;
	
	private int stringId = -1;
	private int colorId = 0;
	private boolean isLast = false;

	private int mNormalStringId = -1;
	private int mReadyStringId = -1;
	
	private int mDrawableId = -1;
	/**
	 * Read only by setState, and only when the state is LOADING.
	 */
	public boolean isNeedProgressBar = false;

	public XPullToRefreshListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public XPullToRefreshListViewFooter(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}
	
	/**
	 * The hint text shown depends only on the state: READY and LOADING share the down text, and
	 * NORMAL uses the up text. Animations depend on the pair (old state, new state). When isLast
	 * is set, mOldStatus is not updated, so once isLast is cleared the next call is compared with
	 * the last state recorded before that.
	 */
	public void setState(int state) {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setVisibility(View.VISIBLE);
		if (isLast) {
			mHintView.setText(R.string.jshop_brand_footer_end);
			mArrowContainer.setVisibility(View.GONE);
		} else {
			mHintView.setText(R.string.jshop_brand_footer_up);
			if (state == STATE_READY) {
				mHintView.setText(R.string.jshop_brand_footer_down);
				
			} else if (state == STATE_LOADING) {
				mHintView.setText(R.string.jshop_brand_footer_down);
				
			} else if (state == STATE_NORMAL) {
				mHintView.setText(R.string.jshop_brand_footer_up);
			}
	
			// Example: NORMAL→READY turns the arrow 0→180°, READY→LOADING spins the round icon,
			// and READY→NORMAL turns the arrow back. NORMAL→LOADING plays nothing because READY
			// was skipped.
			if (mOldStatus == XPullToRefreshListViewFooter.STATE_NORMAL && state == XPullToRefreshListViewFooter.STATE_READY) {
				aniArrowDown();
			}
	
			if (mOldStatus == XPullToRefreshListViewFooter.STATE_READY && state == XPullToRefreshListViewFooter.STATE_LOADING) {
				aniRound();
			}
	
			if (state == XPullToRefreshListViewFooter.STATE_NORMAL && mOldStatus == STATE_READY) {
				aniArrowUp();
			}
	
			mOldStatus = state;

			mArrowContainer.setVisibility(View.VISIBLE);
		}
		
		// This runs even when isLast is set. The progress bar appears only for LOADING with
		// isNeedProgressBar true.
		if(state == STATE_LOADING && isNeedProgressBar){
			mProgressBar.setVisibility(View.VISIBLE);
		}else{
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	private void aniArrowDown() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(mArrow, "rotation", new float[] { 0, 180 });
		// getWidth() is 0 before the first layout, so in that case the pivot is (0,0). With
		// integer division a 25px arrow gets a pivot of 12.
		mArrow.setPivotX(mArrow.getWidth() / 2);
		mArrow.setPivotY(mArrow.getHeight() / 2);
		animator.setDuration(500);
		animator.start();
	}

	private void aniArrowUp() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(mArrow, "rotation", new float[]{180,0});
		mArrow.setPivotX(mArrow.getWidth() / 2);
		mArrow.setPivotY(mArrow.getHeight() / 2);
		animator.setDuration(500);
		animator.start();
	}
	
	final void resetArrow() {
		// Goes from 0 to 0 over 1 ms, which snaps the arrow back upright after aniArrowDown has
		// left it at 180°.
		ObjectAnimator animator = ObjectAnimator.ofFloat(mArrow, "rotation", new float[]{0,0});
		mArrow.setPivotX(mArrow.getWidth() / 2);
		mArrow.setPivotY(mArrow.getHeight() / 2);
		animator.setDuration(1);
		animator.start();
	}

	private void aniRound() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(mRound, "rotation", new float[]{0,360});
		mRound.setPivotX(mRound.getWidth() / 2);
		mRound.setPivotY(mRound.getHeight() / 2);
		animator.setDuration(500);
		// Three repeats means four runs of 500 ms, about 2000 ms in total, before onAnimationEnd.
		animator.setRepeatCount(3);
		animator.addListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Resets the arrow, not the round icon. The round icon ends at 360°, which looks
				// the same as 0°.
				resetArrow();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}
			
		});
		animator.start();
	}

	/**
	 * Negative values leave the old margin unchanged. The cast means mContentView must be laid out
	 * inside a LinearLayout.
	 */
	public void setBottomMargin(int height) {
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * normal and loading swap the hint and the progress bar directly. They do not change
	 * mOldStatus or play any animation.
	 */
	public void normal() {
		mHintView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	public void loading() {
		mHintView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Collapsing to height 0 keeps the footer attached to its parent but takes no space. show
	 * restores wrap_content.
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}

    private void initView(Context context) {
        mContext = context;
        // The layout root must be a LinearLayout because of this cast. Its layout params are
        // replaced right after addView.
        LinearLayout moreView = (LinearLayout) (LayoutInflater.from(mContext).inflate(R.layout.jshop_good_shop_footer, null));
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mHintViewContainer = moreView.findViewById(R.id.jshop_footer_content);
        mProgressBar = moreView.findViewById(R.id.jshop_progress_bar);
        mHintView = moreView.findViewById(R.id.jshop_brand_footer_tv);
        mArrow = moreView.findViewById(R.id.jshop_footer_arrow);
        mRound = moreView.findViewById(R.id.jshop_footer_round);
        mArrowContainer = moreView.findViewById(R.id.jshop_arrow_rl);
    }

    /**
     * Does not change the text. The next setState shows the end string when isLast is true, and
     * compound drawables are cleared now.
     */
    public void setFooterText(int stringId, boolean isLast) {
        this.stringId = stringId;
        this.isLast = isLast;
        if (mHintView != null) {
            if (isLast) {
                mHintView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

	/**
	 * A colorid of 0 falls back to the two-argument overload, so the background colour is left
	 * unchanged.
	 */
	public void setFooterText(int stringId, int colorid, boolean isLast){
		if(colorid==0){
			setFooterText(stringId,isLast);
		}else{
			this.stringId = stringId;
			this.colorId = colorid;
			this.isLast = isLast;
			if (mHintView != null) {
				mHintViewContainer.setBackgroundColor(this.getResources().getColor(colorid));
				if (isLast) {
					mArrowContainer.setVisibility(View.GONE);
					mHintView.setCompoundDrawables(null, null, null, null);
					mHintView.setText(stringId);
				}else {
					mArrowContainer.setVisibility(View.VISIBLE);
				}
			}
		}

	}
	
	/**
	 * Unlike the three-argument overload, colorid 0 is not treated as a special case here, so it
	 * must name a colour resource. When isLast is true the text is the fixed end string, not one
	 * of the passed ids.
	 */
	public void setFooterText(int normalStringId, int readyStringId, int colorid,int drawableId, boolean isLast){
			this.mNormalStringId = normalStringId;
			this.mReadyStringId = readyStringId;
			this.colorId = colorid;
			this.mDrawableId = drawableId;
			this.isLast = isLast;
			if (mHintView != null) {
				mHintViewContainer.setBackgroundColor(this.getResources().getColor(colorid));
				if (isLast) {
					mArrowContainer.setVisibility(View.GONE);
					mHintView.setText(R.string.jshop_brand_footer_end);
				}
			}
	}
	
	public void setHintViewVisibility(int visibility)
	{
	    if(mHintViewContainer!=null)
	    {
	    	mHintViewContainer.setVisibility(visibility);
	    }
	}
	
}

package com.talnomex.tidebicycle.pullrefreshandload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;

/**
 * Wraps one view, usually a list. Pulled down at its top past the header's full height, it asks the
 * listener to refresh; pulled up at its bottom, to load more. The header or footer stays open until
 * refreshFinish or loadMoreFinish reports the result, which shows for a second.
 */
public class PullToRefreshLayout extends LinearLayout {
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	public interface OnRefreshListener {

		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * Set in a field initializer, which runs after the LinearLayout constructor, so the resources
	 * are there. At density 3 it is 180 px.
	 */
	private final int threshold = (int) (60 * getResources().getDisplayMetrics().density);
	private TextView header;
	private TextView footer;
	private View content;
	private OnRefreshListener listener;
	/** Above 0 the header is pulled open by that many pixels, below 0 the footer. */
	private int pull;
	/**
	 * True from a release that starts a refresh or load until a second after its finish call.
	 * While set, moves pass straight to the content.
	 */
	private boolean busy;
	private float lastY;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		// Height 0 with weight 1 lets the content take whatever the header and footer leave.
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// Inflated against this layout without attaching, so it gets LinearLayout params that
		// pullTo can resize. The footer uses the same layout.
		header = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.pull_refresh_head, this, false);
		footer = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.pull_refresh_head, this, false);
		// The content must be the only child in XML, since it was read as child 0 before the
		// header went in at index 0.
		addView(header, 0);
		addView(footer);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !busy) {
			// The drag is halved, so a 100 px finger move opens 50 px.
			int next = pull + (int) ((y - lastY) / 2);
			lastY = y;
			// && binds tighter than ||. A pull only starts when the content is at its top, but
			// once open it keeps tracking. The clamp at 0 stops a push back up from passing into
			// the footer.
			if (pull > 0 || pull == 0 && next > 0 && !content.canScrollVertically(-1)) {
				next = Math.max(next, 0);
				pullTo(next, next >= threshold ? "释放立即刷新" : "下拉刷新");
				return true;
			}
			// The mirror case, for the footer at the content's bottom.
			if (pull < 0 || next < 0 && !content.canScrollVertically(1)) {
				next = Math.min(next, 0);
				pullTo(next, -next >= threshold ? "释放立即加载" : "上拉加载更多");
				return true;
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && pull != 0 && !busy) {
			release();
			// The list had the press but not the drag, so it must not take this as a tap.
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		// Updated on every event, so a DOWN sets the starting point of the next move.
		lastY = y;
		return super.dispatchTouchEvent(event);
	}

	private void release() {
		// Without a listener, or short of the threshold, the header or footer just snaps shut.
		if (listener != null && Math.abs(pull) >= threshold) {
			busy = true;
			if (pull > 0) {
				pullTo(threshold, "正在刷新...");
				listener.onRefresh(this);
			} else {
				pullTo(-threshold, "正在加载...");
				listener.onLoadMore(this);
			}
		} else {
			pullTo(0, "");
		}
	}

	public void refreshFinish(int result) {
		finish(header, result == SUCCEED ? "刷新成功" : "刷新失败");
	}

	/**
	 * 6 means the server has no further page.
	 */
	public void loadMoreFinish(int result) {
		finish(footer, result == SUCCEED ? "加载成功" : result == 6 ? "没有更多数据了" : "加载失败");
	}

	private void finish(TextView view, String text) {
		view.setText(text);
		// busy clears only after the result has shown, so pulls stay ignored for that second.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				busy = false;
				pullTo(0, "");
			}
		}, 1000);
	}

	private void pullTo(int distance, String text) {
		pull = distance;
		// At most one of header and footer has a nonzero height at a time.
		header.getLayoutParams().height = Math.max(distance, 0);
		footer.getLayoutParams().height = Math.max(-distance, 0);
		(distance > 0 ? header : footer).setText(text);
		// The heights were changed in place, so a layout pass must be requested for them to show.
		requestLayout();
	}
}

package com.tencent.tp.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import com.tencent.tp.image.ScreenUtils;

public class ProgressView extends View {

	protected int progress;
	protected Drawable trackDrawable;
	protected Drawable progressDrawable;
	protected Context context;

	public ProgressView(Context context) {
		super(context);
		this.context = context;
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	int measureSize(int spec) {
		int mode = MeasureSpec.getMode(spec);
		int size = MeasureSpec.getSize(spec);

		if (mode != Integer.MIN_VALUE && mode != MeasureSpec.EXACTLY) {
			return 500;
		}
		return size;
	}

	public void setDrawables(Drawable progress, Drawable track) {
		this.progressDrawable = progress;
		this.trackDrawable = track;
	}

	int defaultHeight(int spec) {
		return ScreenUtils.dpToPx(this.context, 5);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (this.progressDrawable != null && this.trackDrawable != null) {
			this.trackDrawable.setBounds(0, 0,
					getWidth(), getHeight());
			this.trackDrawable.draw(canvas);

			int progressWidth = getWidth() * this.progress / 100;
			if (progressWidth > 0) {
				this.progressDrawable.setBounds(0, 0,
						progressWidth, getHeight());
				this.progressDrawable.draw(canvas);
			}
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		int width = measureSize(widthSpec);
		int height = defaultHeight(heightSpec);
		setMeasuredDimension(width, height);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
}

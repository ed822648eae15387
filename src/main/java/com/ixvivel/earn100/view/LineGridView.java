/*
 * Draws cell border lines in the app_line color over a GridView after its children are drawn. Row
 * and column counts come from dividing the grid's size by the first child's size, so every cell is
 * taken to match it; each cell gets top, left, right or bottom lines by its place, and empty slots
 * in a short last row get column lines.
 */
package com.ixvivel.earn100.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.ixvivel.earn100.R;

public class LineGridView extends GridView {

	public LineGridView(Context context) {
		super(context);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		View itemView = getChildAt(0);
		if (itemView == null){
			return;
		}

		// For example, a 300 px wide grid with 100 px cells gives 3 columns.
		int columnNum = getWidth() / itemView.getWidth();
		int rowNum = getHeight() / itemView.getHeight();
		int itemCount = getChildCount();

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getContext().getResources().getColor(R.color.app_line));

		for (int i = 0; i < itemCount; i++) {
			View cell = getChildAt(i);

			if (i < columnNum) {
				canvas.drawLine(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getTop(), paint);
			} else if(i >= (rowNum - 1) * columnNum) {
				canvas.drawLine(cell.getLeft(), cell.getBottom() - 1, cell.getRight(), cell.getBottom() - 1, paint);
			}

			if (i % columnNum == 0) {
				canvas.drawLine(cell.getLeft(), cell.getTop(), cell.getLeft(), cell.getBottom(), paint);
			} else if ((i + 1) % columnNum == 0) {
				canvas.drawLine(cell.getRight() - 1, cell.getTop(), cell.getRight() - 1, cell.getBottom(), paint);
			}

			if ((i + 1) % columnNum == 0) {
				canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), paint);
			} else if ((i + 1) > itemCount - itemCount % columnNum) {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), paint);
			} else {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), paint);
				canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), paint);
			}
		}

		if (itemCount % columnNum != 0) {
			// With 7 items and 3 columns, 2 slots are empty, so lines go at the last cell's right
			// edge and one cell width further.
			for (int i = 0; i < columnNum - itemCount % columnNum; i++) {
				View lastCell = getChildAt(itemCount - 1);
				canvas.drawLine(lastCell.getRight() + i * lastCell.getWidth(), lastCell.getTop(), 
						lastCell.getRight() + i * lastCell.getWidth(), lastCell.getBottom(), paint);
			}
		}
	}
}

/*
 * Draws a cumulative step chart with one line per year, each line rising on a day of the year by
 * that day's value, over a grid with month columns. The constructor fixes the vertical range from
 * the largest yearly total. drawIt recomputes the layout through init only when the canvas size
 * changes, then draws the title, the y grid, the month grid, and the legend and lines, in that
 * order. Touch and scaling are ignored.
 */
package ch.selvavan.sportlog.graph;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import java.util.SortedMap;

class DrawerAccumulated extends DrawerBase
{
	private static final int DAYS_IN_YEAR = 366;

	private static final DateTimeFormatter FORMATTER_MONTH = DateTimeFormatter.ofPattern("MMM");

	/**
	 * Colours are taken from the end backwards, one per year, wrapping around when there are more
	 * years than colours.
	 */
	private static final int[] COLORS = {Color.WHITE, Color.YELLOW, Color.RED, Color.BLUE, Color.GRAY, Color.GREEN, Color.CYAN, Color.MAGENTA, Color.LTGRAY, Color.DKGRAY};
	/**
	 * Keyed by year; each array maps a day of the year to that day's value, summed in key order by
	 * drawYear.
	 */
	private final SortedMap<Integer, SparseIntArray> data;
	private final Paint paintLegend;
	private final Paint paintLine;
	private final Rect diagramRect = new Rect();
	private final Rect fontRect = new Rect();
	private YAxisFormatter formatter;
	private int height;
	private int width;
	private int gridY;
	/**
	 * Largest yearly total in raw units, raised to at least five display units; drawYear scales
	 * line heights by it.
	 */
	private int maxSum;
	/**
	 * Same range in tenths of a display unit, used for grid steps and labels.
	 */
	private final int maxSumNorm;

	DrawerAccumulated(SortedMap<Integer, SparseIntArray> data, Integer sport, int divider)
	{
		super(sport, divider);
		this.data = data;
		maxSum = calculateMax();
		// Gives the y axis a minimum range of five display units (5 h or 5 km), so small or empty
		// data still gets a usable scale.
		if (maxSum < divider * 5)
		{
			maxSum = divider * 5;
		}
		// In tenths of a display unit, plus one so the value is never zero; for example, maxSum
		// 5000 with divider 1000 gives 51.
		maxSumNorm = maxSum * 10 / divider + 1;

		paintLegend = new Paint();
		paintLegend.setTextSize(fontSizeTitle);
		paintLegend.setTypeface(Typeface.DEFAULT_BOLD);
		paintLegend.setTextAlign(Paint.Align.CENTER);
		paintLegend.setAntiAlias(true);
		paintLine = new Paint();
		paintLine.setStrokeWidth(lineWidthAxis);
	}

	@Override
	protected void drawIt(Canvas canvas, int width, int height)
	{
		if (data.isEmpty())
		{
			//don't draw if empty; otherwise problems in case is empty at startup - e.g. after delete all data
			return;
		}

		// The layout depends only on the size, and both fields start at zero, so init runs on the
		// first real draw and after each resize.
		if (this.width != width || this.height != height)
		{
			this.width = width;
			this.height = height;
			init();
		}
		paintTitle(canvas, this.width / 2);

		drawGridY(canvas);
		drawGridX(canvas);

		drawDiagram(canvas);
	}

	private void init()
	{
		// Reserves more space at the top when a title is shown.
		diagramRect.top = title == null ? fontHeight * 4 / 3 : fontHeight * 5 / 2;
		diagramRect.bottom = height - fontHeight * 5 / 2;
		//number of grid lines fitting in height at 1.5 font heights each
		int gridLineCountY = diagramRect.height() * 2 / (3 * fontHeight);
		gridY = calcGridY(maxSumNorm / gridLineCountY);
		//set them in because they are needed for creating string
		formatter = new YAxisFormatter(gridY);
		// Formats the first grid multiple above maxSumNorm, the widest expected label, to size the
		// left margin; for example, maxSumNorm 51 and gridY 10 give 10 * (1 + 5) = 60.
		String sLabelLast = formatter.format(gridY * (1 + maxSumNorm / gridY));
		paintText.getTextBounds(sLabelLast, 0, sLabelLast.length(), fontRect);
		diagramRect.left = 2 * fontHeight / 3 + fontRect.width();
		diagramRect.right = width - fontHeight / 5;
	}

	@Override
	protected boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}

	@Override
	protected void scale(float scale)
	{
	}

	private int calculateMax()
	{
		int max = 0;

		for (SparseIntArray sparseIntArray : data.values())
		{
			int sum = 0;
			for (int i = 0; i < sparseIntArray.size(); i++)
			{
				sum += sparseIntArray.valueAt(i);
			}
			if (sum > max)
			{
				max = sum;
			}
		}

		return max;
	}

	private void drawGridY(Canvas canvas)
	{
		paintText.setTextAlign(Paint.Align.RIGHT);
		for (int value = 0; value <= maxSumNorm; value += gridY)
		{
			// Linear mapping in tenths, so value 0 lands on the bottom and maxSumNorm lands on the
			// top.
			int yValue = (diagramRect.bottom - diagramRect.height() * value / maxSumNorm);

			canvas.drawLine(diagramRect.left, yValue, diagramRect.right, yValue, paintGrid);
			canvas.drawText(formatter.format(value), diagramRect.left - fontHeight / 2,
			                (yValue + fontHeight / 2), paintText);
		}
	}

	private void drawGridX(Canvas canvas)
	{
		//border lines
		canvas.drawLine(diagramRect.left, diagramRect.top, diagramRect.left, diagramRect.bottom, paintGrid);
		canvas.drawLine(diagramRect.right, diagramRect.top, diagramRect.right, diagramRect.bottom, paintGrid);
		//months borders
		LocalDate date = LocalDate.of(2012, 1, 1);
		// Eleven inner lines at the first day of February through December, placed by day of the
		// year over 366; for example, February 1 is day 32.
		for (int i = 1; i < 12; i++)
		{
			date = date.plusMonths(1);

			int xMonth = (diagramRect.left + diagramRect.width() * date.getDayOfYear() / DAYS_IN_YEAR);
			canvas.drawLine(xMonth, diagramRect.top, xMonth, diagramRect.bottom, paintGrid);
		}

		//print labels
		paintText.setTextAlign(Paint.Align.CENTER);
		int xMonth;
		LocalDate labelDate = LocalDate.of(2012, 1, 1);//leap year to print 02.29.
		int yLabel = diagramRect.bottom + fontHeight * 5 / 3;
		for (int i = 0; i < 12; i++)
		{
			// Labels sit at the centre of twelve equal slots rather than on the day-based lines; i
			// = 0 gives one twenty-fourth of the width.
			xMonth = (diagramRect.left + diagramRect.width() * (2 * i + 1) / 24);
			// Shows only the first letter of the localized short month name.
			canvas.drawText(labelDate.format(FORMATTER_MONTH).substring(0, 1), xMonth, yLabel, paintText);
			labelDate = labelDate.plusMonths(1);
		}
	}

	private void drawDiagram(Canvas canvas)
	{
		int yLegendZone = (int) (5.f / 4.f * paintLegend.getTextSize());
		// Starts at the highest colour index in use, so the first key gets it and later keys step
		// down.
		int iColor = Math.min(data.keySet().size(), COLORS.length) - 1;
		// The caption for the first key sits lowest, and each following key moves up one zone, so
		// the last key ends on top.
		int yCaption = diagramRect.top + data.keySet().size() * yLegendZone - (int) (paintLegend.getTextSize() / 2.f);
		int xCaption = drawLegendArea(canvas, yLegendZone);

		for (Integer year : data.keySet())
		{
			int color = COLORS[iColor--];
			paintLine.setColor(color);
			paintLegend.setColor(color);
			//go circular
			if (iColor < 0)
			{
				iColor = COLORS.length - 1;
			}
			SparseIntArray yearVal = data.get(year);
			drawYear(canvas, year, yearVal);
			canvas.drawText(String.valueOf(year), xCaption, yCaption, paintLegend);
			yCaption -= yLegendZone;
		}
	}

	private int drawLegendArea(Canvas canvas, int dY)
	{
		int iLeft = diagramRect.left + fontHeight;//end of y-axis-labels
		// The four-digit sample sets the width of the legend box.
		int iRight = iLeft + (int) paintLegend.measureText("2000") + fontHeight;
		// The box is data.size() zones tall, one per caption.
		canvas.drawRect(iLeft, diagramRect.top, iRight, diagramRect.top + data.size() * dY - fontHeight / 3, paintClear);//paintClear prevents lines to run through year numbers

		return (iLeft + iRight) / 2;//return midX
	}

	private void drawYear(Canvas canvas, int year, SparseIntArray data)
	{
		int iPreX = diagramRect.left;
		int iPreY = diagramRect.bottom;
		// A long value keeps height times the running sum from overflowing int before the
		// division.
		long lPreSum = 0;

		for (int i = 0; i < data.size(); i++)
		{
			int dayOfYear = data.keyAt(i);
			int dayValue = data.valueAt(i);

			//now the next one
			int iCurX = diagramRect.left + diagramRect.width() * dayOfYear / DAYS_IN_YEAR;
			// Each day draws a flat line at the old height up to its x, then a vertical line up to
			// the new sum; for example, height 200, maxSum 5000 and a previous sum of 1000 give
			// bottom - 40.
			int iPreSumNorm = (int) (diagramRect.bottom - diagramRect.height() * lPreSum / maxSum);//start is bottom
			lPreSum += dayValue;
			int iCurY = (int) (diagramRect.bottom - diagramRect.height() * lPreSum / maxSum);//start is bottom
			canvas.drawLine(iPreX, iPreY, iCurX, iPreY, paintLine);
			canvas.drawLine(iCurX, iPreSumNorm, iCurX, iCurY, paintLine);

			iPreX = iCurX;
			iPreY = iCurY;
		}

		//last line
		LocalDate localDate = LocalDate.now();
		// The line for the current year stops at today; lines for other years run to the right
		// border.
		if (localDate.getYear() == year)
		{
			int limitToNow = diagramRect.left + localDate.getDayOfYear() * diagramRect.width() / DAYS_IN_YEAR;
			canvas.drawLine(iPreX, iPreY,
			                limitToNow,
			                iPreY, paintLine);
		}
		else
		{
			canvas.drawLine(iPreX, iPreY, diagramRect.right, iPreY, paintLine);
		}
	}


}

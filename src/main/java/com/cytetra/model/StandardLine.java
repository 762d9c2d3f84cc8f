/*
 * Carries the settings for one drawn line: a Paint, an optional tip text, a flag for showing that
 * text, a font size and a Y coordinate. Reading and using these values is left to the caller.
 */
package com.cytetra.model;

import android.graphics.Paint;

public class StandardLine {
	// 字体大小
	private int fontSize = 18;
	// 画笔
	private Paint paint;
	// 提示文字
	private String textTip;
	// 是否显示提示文字
	private boolean tipText;
	// 线的Y坐标
	private Float y;

	/**
	 * Leaves paint, textTip and y null and tipText false, while fontSize keeps its initializer of
	 * 18; the other constructor overwrites all five fields.
	 */
	public StandardLine() {

	}

	public StandardLine(Paint paint, String textTip, Float y,
			boolean tipText, int fontSize) {
		this.paint = paint;
		this.textTip = textTip;
		this.y = y;
		this.tipText = tipText;
		this.fontSize = fontSize;
	}

	public int getFontSize() {
		return fontSize;
	}

	public Paint getPaint() {
		return paint;
	}

	public String getTextTip() {
		return textTip;
	}

	/**
	 * y is a boxed Float, so this returns null until a coordinate is set; unboxing it without a
	 * check throws NullPointerException.
	 */
	public Float getY() {
		return y;
	}

	public boolean isTipText() {
		return tipText;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public void setTextTip(String textTip) {
		this.textTip = textTip;
	}

	public void setTipText(boolean tipText) {
		this.tipText = tipText;
	}

	public void setY(Float y) {
		this.y = y;
	}

	@Override
	public String toString() {
		return "StandardLine [fontSize=" + fontSize + ", paint=" + paint
				+ ", textTip=" + textTip + ", tipText=" + tipText + ", y=" + y
				+ "]";
	}

}

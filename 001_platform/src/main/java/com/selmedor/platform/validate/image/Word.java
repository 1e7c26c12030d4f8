package com.selmedor.platform.validate.image;

import java.awt.Font;

/**
 * One character of the validate image, with the font it is drawn in.
 */
final class Word
{
	private Font font;
	private String value;

	public Font getFont()
	{
		return font;
	}

	public void setFont(Font font)
	{
		this.font = font;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}

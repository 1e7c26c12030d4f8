/*
 * Holds the settings for verification images: the characters, colours, fonts, character count,
 * maximum tilt in degrees, and noise density. DEFAULT is built first and then filled by the static
 * block, so it uses lowercase letters, random colours, two bold fonts, four characters, up to 30
 * degrees of tilt and noise on 3% of the pixels.
 */
package com.selmedor.platform.validate.image;

import java.awt.Color;
import java.awt.Font;
import java.util.Random;

public final class Parameter
{
	public static final Parameter DEFAULT = new Parameter();

	private char[] chars;
	private Color[] colors;
	private double consistency;
	private Font[] fonts;
	private int number;
	private int radian;

	static
	{
		char[] chars = new char[26];
		for (int i = 0; i < chars.length; i++)
		{
			chars[i] = (char)('a' + i);
		}

		// Each colour's channels add up to exactly 255, e.g. r=100 and g=50 give b=105. r is at
		// most 254, so nextInt(255 - r) always gets a bound of at least 1.
		Color[] colors = new Color[200];
		Random random = new Random();
		for (int i = 0; i < colors.length; i++)
		{
			int r = random.nextInt(255);
			int g = random.nextInt(255 - r);
			int b = 255 - r - g;
			colors[i] = new Color(r, g, b);
		}

		Font[] fonts = new Font[2];
		// There are two sizes of the same family. The sizes also decide the character spacing and
		// the image dimensions.
		fonts[0] = new Font("宋体", Font.BOLD, 30);
		fonts[1] = new Font("宋体", Font.BOLD, 25);

		DEFAULT.chars = chars;
		DEFAULT.colors = colors;
		DEFAULT.fonts = fonts;
		DEFAULT.number = 4;
		DEFAULT.radian = 30;
		DEFAULT.consistency = 0.03;
	}

	public char[] getChars()
	{
		return chars;
	}

	public void setChars(char[] chars)
	{
		// The setters keep the array reference as given, so later changes to the array show up
		// here.
		this.chars = chars;
	}

	public Color[] getColors()
	{
		return colors;
	}

	public void setColors(Color[] colors)
	{
		this.colors = colors;
	}

	public double getConsistency()
	{
		return consistency;
	}

	public void setConsistency(double consistency)
	{
		this.consistency = consistency;
	}

	public Font[] getFonts()
	{
		return fonts;
	}

	public void setFonts(Font[] fonts)
	{
		this.fonts = fonts;
	}

	public int getNumber()
	{
		return number;
	}

	public void setNumber(int number)
	{
		this.number = number;
	}

	public int getRadian()
	{
		return radian;
	}

	public void setRadian(int radian)
	{
		this.radian = radian;
	}
}

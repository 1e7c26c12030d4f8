/*
 * Draws a verification image from pre-built words. It fills the image white, adds a black border,
 * scatters random coloured dots as noise, and then draws each word left to right at a random
 * horizontal offset and a slightly jittered height. Only ImageValidate in this package calls it,
 * passing words whose fonts it has already sized and rotated.
 */
package com.selmedor.platform.validate.image;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Random;

public final class ImageBuilder
{
	static BufferedImage build(Word[] words, int width, int height, Color[] colors, double consistency)
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.black);
		g.drawRect(0, 0, width - 1, height - 1);
		
		Random random = new Random();
	
		// The dot count scales with pixel area, e.g. 132x36 at 0.03 gives 142 dots.
		int noise = (int)(width * height * consistency);
		for(int i = 0; i < noise; i++)
		{
			g.setColor(colors[random.nextInt(colors.length)]);
			g.drawOval(random.nextInt(width), random.nextInt(height), 0, 0 );
		}
		
		int itemX = 0;
		int itemY = 0;
		
		int margin = 0;
		int space = 0;
		
		for(int i = 0; i < words.length; i++)
		{			
			int item = 0;
			for(int j = i; j < words.length; j++)
			{
				item +=  words[j].getFont().getSize();
			}
			// The room left is the width minus the current x minus the font sizes of this and
			// every later word, so the random shift still leaves space for them.
			margin = width - itemX - item;
			
			space = words[i].getFont().getSize();
			
			// vertical jitter range for this word
			int elastic = (int)((height - words[i].getFont().getSize()) / 2 * 0.5);
			
			itemX =  random.nextInt(margin <= 0 ? 1 : margin) + itemX;
			// The baseline is the font size plus a shift in [-elastic, elastic), e.g. height 36
			// and size 30 give elastic 1, so y is 29 or 30.
			itemY = random.nextInt((elastic <= 0 ? 1 : elastic) * 2) - (elastic <= 0 ? 1 : elastic) + space;
			
			g.setFont(words[i].getFont());
			g.setColor(colors[random.nextInt(colors.length)]);
			g.drawString(words[i].getValue(), itemX, itemY);
			// Advances past the word by its font size, the same step ImageValidate used to size
			// the width.
			itemX += words[i].getFont().getSize();
		}
		
		return image;
	}
}

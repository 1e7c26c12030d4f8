/*
 * Makes the verification code and checks it across requests. generate picks random characters and
 * tilted fonts, stores the string in the session, and hands the words to ImageBuilder. isValid
 * compares a request parameter with the stored string and removes it, so each code can be checked
 * once. The public instance methods are synchronized on the one shared instance.
 */
package com.selmedor.platform.validate.image;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public final class ImageValidate
{
	public static final String IMAGE_VALIDATE_KEY = "com.selmedor.platform.validate.IMAGE_VALIDATE";
	/**
	 * Degrees-to-radians factor, about pi/180.
	 */
	public static final double ANGLE_RADIAN_EXCHANGE_RATE = 0.0174533;

	private static ImageValidate instance;

	private ImageValidate() {}


	public static ImageValidate getInstance()
	{
		if (instance == null)
		{
			instance = new ImageValidate();
		}
		return instance;
	}

	public synchronized BufferedImage generate(HttpServletRequest request)
	{
		return generate(request, Parameter.DEFAULT);
	}

	public synchronized BufferedImage generate(HttpServletRequest request, Parameter parameter)
	{
		// A null parameter falls back to the defaults.
		return parameter == null ? generate(request, Parameter.DEFAULT) :
			generate(request
			, parameter.getChars()
			, parameter.getFonts()
			, parameter.getNumber()
			, parameter.getRadian()
			, parameter.getColors()
			, parameter.getConsistency());
	}

	public synchronized BufferedImage generate(HttpServletRequest request, char[] chars, Font[] fonts, int number, int radian, Color[] colors, double consistency)
	{
		Word[] words = new Word[number];
		Random random = new SecureRandom();
		StringBuffer value = new StringBuffer();

		int itemX = 0;
		int itemY = 0;

		for (int i = 0; i < words.length; i++)
		{
			words[i] = new Word();

			AffineTransform affineTransform = new AffineTransform();

			// Tilts each character by a whole number of degrees in [-radian, radian), so radian
			// must be positive for nextInt.
			affineTransform.rotate( (random.nextInt(radian * 2) - radian) * ANGLE_RADIAN_EXCHANGE_RATE);

			words[i].setFont(fonts[random.nextInt(fonts.length)].deriveFont(affineTransform));

			itemX += words[i].getFont().getSize();

			if (words[i].getFont().getSize() > itemY)
			{
				itemY = words[i].getFont().getSize();
			}

			char ch = chars[random.nextInt(chars.length)];
			words[i].setValue(String.valueOf(ch));
			value.append(ch);
		}

		// No session is created here. Without one, nothing is stored and null is returned.
		HttpSession session = request.getSession(false);

		if (session == null)
		{
			return null;
		}

		session.setAttribute(IMAGE_VALIDATE_KEY, value.toString());

		return ImageBuilder.build(words, (int)(itemX * 1.1), (int)(itemY * 1.2), colors, consistency);
	}

	public synchronized boolean isValid(HttpServletRequest request)
	{
		HttpSession session = request.getSession(false);

		if (session == null)
		{
			return false;
		}

		String src = (String)session.getAttribute(IMAGE_VALIDATE_KEY);

		if (src == null)
		{
			return false;
		}

		// The code is removed before the comparison, so a wrong or missing answer still uses it
		// up.
		session.removeAttribute(IMAGE_VALIDATE_KEY);

		// The answer is read from a request parameter named the same as the session key.
		String dest = request.getParameter(IMAGE_VALIDATE_KEY);

		if (dest == null)
		{
			return false;
		}
		else
		{
			return src.equals(dest);
		}
	}

	/**
	 * Drops any pending code so that the next isValid returns false.
	 */
	public synchronized void reset(HttpServletRequest request)
	{
		HttpSession session = request.getSession(false);
		if (session == null)
		{
			return;
		}
		session.removeAttribute(IMAGE_VALIDATE_KEY);
	}
}

/*
 * Serves each GET with a freshly generated verification image written as JPEG. It uses the shared
 * static parameter, and null means the defaults.
 */
package com.selmedor.platform.validate.image;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ImageValidateServlet extends HttpServlet
{
	private static final long serialVersionUID = -2842083184318629661L;
	public static Parameter parameter = null;

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		response.setContentType("image/jpeg");
		try
		{
			BufferedImage image = ImageValidate.getInstance().generate(request, parameter);

			if (image == null)
			{
				// With no session there is no image, and the response carries only the content
				// type.
				return;
			}

			ImageIO.write(image, "jpeg", response.getOutputStream());
		}
		catch (Exception e)
		{
			// Failures are only printed and are never passed to the container.
			e.printStackTrace();
		}
	}
}

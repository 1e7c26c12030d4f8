package com.selmedor.platform.validate.image;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.IOException;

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
				return;
			}

			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(response.getOutputStream());
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);
			param.setQuality(1.0f, false);
			encoder.setJPEGEncodeParam(param);
			encoder.encode(image);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

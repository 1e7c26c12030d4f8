/*
 * Test controller for FileUtilsTest. upload passes the folder and optional target name to
 * FileUtils.upload and answers with its boolean as text. download turns each file parameter into a
 * File and sends them under the name given by as.
 */
package com.selmedor.platform.web.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.selmedor.platform.web.WebUtils;

/**
 * Test only: uploads into the folder named by the request, downloads the files named by the request.
 */
@Controller
@RequestMapping(value = "/webtest/file")
public class FileTestController {

	@ResponseBody
	@RequestMapping(value = "/upload.do")
	public String upload() {
		// String.valueOf gives "true" or "false", which the test compares directly.
		return String.valueOf(FileUtils.upload(WebUtils.getParameter("folder"), WebUtils.getParameter("name")));
	}

	@ResponseBody
	@RequestMapping(value = "/download.do")
	public void download() {
		List<File> files = new ArrayList<File>();
		for (String path : WebUtils.getParameterValues("file")) {
			files.add(new File(path));
		}
		// FileUtils writes the response itself, so the method returns nothing.
		FileUtils.download(files, WebUtils.getParameter("as"));
	}
}

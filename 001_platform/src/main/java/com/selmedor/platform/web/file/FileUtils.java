/*
 * Static helpers that move files between the current HTTP exchange and the local disk. upload
 * parses the current request as multipart and writes each file part into a folder, optionally
 * renaming it. download writes one file raw, or several files as a zip, to the current response as
 * an attachment. Both get the request or response from WebUtils. Both log an I/O failure and
 * rethrow it.
 */
package com.selmedor.platform.web.file;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

/**
 * <p>
 *   文件操作工具类
 * </p>
 */
public class FileUtils {

	/**
	 * 文件上传
	 * 
	 * @param folder 上传文件夹路径
	 * @return 上传成功标记
	 */
	public static boolean upload(String folder) {
		// Passing a null new name keeps each file's original name.
		return upload(folder, null);
	}

	/**
	 * 文件上传
	 * 
	 * @param folder 上传文件夹路径
	 * @param newName 文件新名称（不带扩展名）
	 * @return 上传成功标记
	 */
	public static boolean upload(String folder, String newName) {
		boolean isUpload = false;
		// An empty folder throws here, before the request is read.
		Throw.throwIfEmpty(folder, "Not provide targetPath");
		
		HttpServletRequest req = WebUtils.getRequest();
		CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(req.getSession().getServletContext());
		// For a request that is not multipart, nothing is written and the method returns false.
		if (multipartResolver.isMultipart(req)) {
			MultipartHttpServletRequest multiRequest = multipartResolver.resolveMultipart(req);

			Iterator<String> iter = multiRequest.getFileNames();
			while (iter.hasNext()) {
				MultipartFile file = multiRequest.getFile(iter.next());
				if (file != null) {
					String fileName = file.getOriginalFilename();
					if (!Tool.CHECK.isEmpty(newName)) {
						// The new name keeps the original extension: "report.pdf" with new name
						// "a" becomes "a.pdf", and "README" becomes "a".
						int index = fileName.lastIndexOf(".");
						if (index != -1) {
							fileName = newName + fileName.substring(index);
						} else {
							fileName = newName;
						}
					}

					// The folder is joined to the name as is, so it must end with a separator,
					// e.g. "/data/" plus "a.pdf" gives "/data/a.pdf".
					String path = folder + fileName;
					File localFile = new File(path);
					try {
						file.transferTo(localFile);
					} catch (Exception e) {
						CommonLogger.error("Upload failed : " + e.getMessage(), e);
						// When a write fails, the error is logged and rethrown, so the flag below
						// is not reached.
						Throw.throwException(e);
					}
				}
			}
			isUpload = true;
		}

		return isUpload;
	}

	/**
	 * 文件下载
	 * @param downloadFiles 下载文件集
	 * @param downloadName 下载展示名，包括扩展名e.g. download.rar
	 * @return 下载成功标记
	 */
	public static boolean download(List<File> downloadFiles, String downloadName) {
	    // A null or empty list returns false and leaves the response untouched.
	    if (downloadFiles == null || downloadFiles.size() == 0) return false;
	    
	    HttpServletResponse response = WebUtils.getResponse();
	    FileInputStream in = null;
	    OutputStream out = null;
	    ZipOutputStream zout = null;
        
        try {
        	out = response.getOutputStream();
            // The reset clears any buffered data and headers, so it must run before the download
            // headers below are set.
            response.reset();  
            response.setHeader("Content-Disposition", "attachment; filename=" + downloadName);  
            response.setContentType("application/octet-stream; charset=utf-8");  
            
            // One file is copied byte for byte. More than one file is packed into a zip, with one
            // entry per file name.
            if (downloadFiles.size() == 1) {
            	in = new FileInputStream(downloadFiles.get(0));
            	Tool.IO.copy(in, out);
            	Tool.IO.closeQuietly(in);
            } else {
            	zout = new ZipOutputStream(new BufferedOutputStream(out));
            	for (File file : downloadFiles) {
            		in = new FileInputStream(file);
            		zout.putNextEntry(new ZipEntry(file.getName()));
            		Tool.IO.copy(in, zout);
            		Tool.IO.closeQuietly(in);
            	}
            }
            
            return true;
        } catch(Exception e) {
        	CommonLogger.error("Download failed : " + e.getMessage(), e);
        	Throw.throwException(e);
        } finally {
        	// Closing the zip stream finishes the archive; without this close the client gets an
        	// incomplete zip.
        	Tool.IO.closeQuietly(in);
        	Tool.IO.closeQuietly(zout);
        	Tool.IO.closeQuietly(out);
        }
        
	    return true;
	}
	
}

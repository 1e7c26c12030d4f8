/*
 * Fills an .xls or .xlsx template through PlatformXLSTransformer. The constructor checks the
 * template path and creates the transformer, and loadExportData keeps the data map. The grouping,
 * merged-region and validation methods register extra settings on the transformer. A writer call
 * then transforms the template with the stored map in a single step, so all settings and the data
 * must be in place before tranformerWriter is called.
 */
package com.selmedor.platform.excel.exports;

import com.selmedor.platform.excel.exports.bean.PlatformMergedRegion;
import com.selmedor.platform.excel.exports.bean.PlatformValidation;
import com.selmedor.platform.excel.jxls.transformer.PlatformXLSTransformer;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class JxlsExcelExporter implements IExcelExporter{
	private Map dataParams = null;
	private String templateFilePath = null;
	private String templateFileType = null;
	private PlatformXLSTransformer transformer = null;
	
	private JxlsExcelExporter(){}
	public JxlsExcelExporter(String templateFilePath) throws Exception{
		if(templateFilePath == null || "".equals(templateFilePath.trim()))
			throw new Exception("模板文件路径不能为空！");
		
		this.templateFilePath = templateFilePath;
		// The extension is taken from the last dot and compared ignoring case, so "report.XLS"
		// passes while "report.csv" throws.
		templateFileType = templateFilePath.substring(templateFilePath.lastIndexOf("."));
		if(!templateFileType.equalsIgnoreCase(".xlsx") && !templateFileType.equalsIgnoreCase(".xls"))
			throw new Exception("目标模板文件非可用格式的模板文件！");
		transformer = new PlatformXLSTransformer();
	}

    public void loadExportData(Map dataParams)  throws Exception{
    	// The map is replaced, not merged, so only the data from the last call reaches the
    	// transformer.
    	this.dataParams = dataParams;
    }
    
    public void tranformerWriter(OutputStream outStream) throws Exception{
        try {
            transformer.transformXLS(templateFilePath, dataParams,  outStream); 
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }finally{
        	// The stream is closed here even when the caller opened it, so it cannot be used again
        	// after this call.
        	if(outStream != null)
        		outStream.close();
        }    
    }
    
    public void tranformerWriter(String outWriterFileName) throws Exception{
    	String fileType = outWriterFileName.substring(outWriterFileName.lastIndexOf("."));
		if(!fileType.equalsIgnoreCase(".xlsx") && !fileType.equalsIgnoreCase(".xls"))
			throw new Exception("目标模板文件非可用格式的模板文件！");
        tranformerWriter(new BufferedOutputStream(new FileOutputStream(outWriterFileName)));  
    }
    
	public void groupCollection(String collectionName)
	{
		transformer.groupCollection(collectionName);
	}
    
	public void setDynamicMergedRegion(List<PlatformMergedRegion> mergedRegions){
		
		 for (PlatformMergedRegion mergedRegion : mergedRegions) 
			 transformer.addOtherMergedRegion(mergedRegion);
	}
	
	public void setUserDefinedValidations(List<PlatformValidation> validations){
		 for (PlatformValidation validation : validations) 
			 transformer.addOtherValidations(validation);
	}
}

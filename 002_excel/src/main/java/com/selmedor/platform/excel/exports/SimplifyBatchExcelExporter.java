/*
 * Builds an Excel file from a template by copying rows with POI and appending data rows cell by
 * cell. init opens the template twice. One copy is emptied of sheets and becomes the output
 * workbook, streamed for .xlsx. The other is read sheet by sheet: plain rows are copied across,
 * while any expression row is kept in templateRows instead. loadExportData then fills header cells
 * and appends one row per data object, modelled on that expression row, and it can be called again
 * to add further batches. tranformerWriter writes and then closes the workbook, so it must come
 * last.
 */
package com.selmedor.platform.excel.exports;

import net.sf.jxls.parser.Expression;
import com.selmedor.platform.excel.util.ExcelCopyUtil;
import com.selmedor.platform.excel.util.ExpressionUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SimplifyBatchExcelExporter implements IExcelExporter{
	private String templateFilePath = null;
	private String templateFileType = null;

	/**
	 * Sheet count of the template, set in copyTemplateFile; loadExportData walks sheets 0 up to
	 * this count minus one.
	 */
	private Integer templateSheetNum = null;
	
	/**
	 * Output workbook: an SXSSFWorkbook when the template is .xlsx, otherwise the emptied workbook
	 * read from the template itself.
	 */
	private Workbook workbook = null;
	/**
	 * Maps a sheet index as a string, such as "0", to that sheet's expression row in the source
	 * workbook; when a sheet has several expression rows, the last one read wins.
	 */
	private Map<String,Row> templateRows = new HashMap<String, Row>();
	
	private SimplifyBatchExcelExporter() {}
	public SimplifyBatchExcelExporter(String templateFilePath) throws Exception {
		init(templateFilePath,null);
	}
	
	/**
	 * params, when given, is used only to evaluate expressions in the sheet names.
	 */
	public SimplifyBatchExcelExporter(String templateFilePath, Map params) throws Exception {
		init(templateFilePath,params);
	}
	
	private void init(String templateFilePath, Map params)  throws Exception{
		InputStream srcInputStream = null;
		InputStream templateInputStream = null;
		try{
			if(templateFilePath == null || "".equals(templateFilePath.trim()))
				throw new Exception("模板文件路径不能为空！");
			
			this.templateFilePath = templateFilePath;
			templateFileType = templateFilePath.substring(templateFilePath.lastIndexOf("."));
			if(!templateFileType.equalsIgnoreCase(".xlsx") && !templateFileType.equalsIgnoreCase(".xls"))
				throw new Exception("目标模板文件非可用格式的模板文件！");
			
			// Both streams read the same file, so the two workbooks hold the same styles in the
			// same order; loadExportData relies on this when it looks up a template cell's style
			// index in the output workbook.
			srcInputStream = new BufferedInputStream(new FileInputStream(this.templateFilePath));		
			templateInputStream = new BufferedInputStream(new FileInputStream(this.templateFilePath));	
			workbook = copyTemplateFile(WorkbookFactory.create(templateInputStream),WorkbookFactory.create(srcInputStream),params);
		} 
		catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		finally
		{
			if(srcInputStream != null)
				srcInputStream.close();
			if(templateInputStream != null)
				templateInputStream.close();
		}
	}
	
	/**
	 * batchDataParams is keyed by sheet index: "0" holds the List of row objects for the first
	 * sheet, and "0_head" holds a map from A1 references to header text; a null map adds nothing.
	 */
	public void loadExportData(Map batchDataParams) throws Exception {
		if(batchDataParams != null) {
			for(int sheetNum = 0; sheetNum < templateSheetNum; sheetNum++)
			{
				Sheet currentSheet = workbook.getSheetAt(sheetNum);
				List<Object> dataList = (List<Object>) batchDataParams.get(String.valueOf(sheetNum));
				// This is read before headers are written. It is the last row copied from the
				// template or appended by an earlier call, so each batch continues below the one
				// before. For example, rows 0 and 1 copied plus 100 objects puts data at rows 2 to
				// 101, and the next call starts at 102.
				int currentSheetLastRow = currentSheet.getLastRowNum();

				Row templateRow =  templateRows.get(String.valueOf(sheetNum));
				
				Map<String,String> headMap = (Map<String, String>)batchDataParams.get(String.valueOf(sheetNum) + "_head");
				if(headMap != null &&!headMap.isEmpty()) {
					Iterator<Map.Entry<String, String>> it = headMap.entrySet().iterator();
					Cell cell = null;
					while(it.hasNext()) {
						Map.Entry entry = it.next();
						cell = getHeadPosition(String.valueOf(entry.getKey()),currentSheet);
						// Header values are always written as text, whatever their type in the
						// map.
						cell.setCellValue(String.valueOf(entry.getValue()));
					}
				}
				// A sheet without an expression row gets no data rows, even when a list is
				// supplied for it.
				if(dataList != null && dataList.size()>0 && templateRow != null)
				{
					for(int i=0; i < dataList.size(); i++)
				    {
			    		// Each object is turned into the parameter map that this row's expressions
			    		// are evaluated against.
			    		Map data = ExpressionUtil.initObjectToExpressionParams(dataList.get(i)); 			    		
			    		Row newRow = workbook.getSheetAt(sheetNum).createRow(currentSheetLastRow + i + 1);			    		
			    		for (Iterator<Cell> cellIt = templateRow.cellIterator(); cellIt.hasNext(); ) 
			    		{
			    			Cell templateCell = cellIt.next();			    			
			    			// The new cell keeps the template cell's column, so gaps in the
			    			// template row stay gaps.
			    			Cell newCell = newRow.createCell(templateCell.getColumnIndex());
			    			newCell.getRow().setHeight(templateCell.getRow().getHeight());
			    			// The style is looked up by index in the output workbook instead of
			    			// reusing the source cell's style, since a POI style belongs to one
			    			// workbook; the indices match because both workbooks were read from
			    			// the same file.
			    			newCell.setCellStyle(workbook.getCellStyleAt(templateCell.getCellStyle().getIndex()));
			    			newCell.setCellType(templateCell.getCellType());
			    			// Only string cells are evaluated against the data; numeric, boolean,
			    			// error and formula cells are copied unchanged into every row, so a
			    			// formula keeps exactly the text of the template.
			    			switch(templateCell.getCellType())
				            {
				            	case Cell.CELL_TYPE_STRING:	    
				            		setCellValue(newCell,templateCell.getRichStringCellValue().toString(),data);	    						
				                    break;				                
				                case Cell.CELL_TYPE_NUMERIC:
				                    if(DateUtil.isCellDateFormatted(templateCell))
				                    	newCell.setCellValue(templateCell.getDateCellValue());
				                    else
				                    	newCell.setCellValue(templateCell.getNumericCellValue());
				                    break;				                
				                case Cell.CELL_TYPE_BOOLEAN:
				                	newCell.setCellValue(templateCell.getBooleanCellValue());
				                    break;	
				                case Cell.CELL_TYPE_ERROR:
				                	newCell.setCellErrorValue(templateCell.getErrorCellValue());
				                    break;									                
				                case Cell.CELL_TYPE_FORMULA:
				                	newCell.setCellFormula(templateCell.getCellFormula());
				                    break;		                
				                case Cell.CELL_TYPE_BLANK:  
				                	newCell.setCellType(Cell.CELL_TYPE_BLANK);
				                    break;			
				                default:
				                    break;
				            }			    			
			    		}			    		
			    	}
				}
			}
		}
	}

	public void tranformerWriter(OutputStream outStream) throws Exception {
		try{
			// Sheet 0 is made active, so the written file opens on the first sheet.
			workbook.setActiveSheet(0);
			workbook.write(outStream);
		}catch(Exception e){
        	e.printStackTrace();
        	throw e;
		}finally{
			// Disposing an SXSSFWorkbook removes the temporary files its rows were streamed to.
			// The workbook is also closed below, so every load and header write must happen before
			// this call.
			if(workbook instanceof SXSSFWorkbook)
				((SXSSFWorkbook)workbook).dispose();
			if(outStream != null)
				outStream.close();
			workbook.close();
		}
	}
	
	public void tranformerWriter(String outWriterFileName) throws Exception{
		String fileType = outWriterFileName.substring(outWriterFileName.lastIndexOf("."));
		if(!fileType.equalsIgnoreCase(".xlsx") && !fileType.equalsIgnoreCase(".xls"))
			throw new Exception("目标模板文件非可用格式的模板文件！");
		tranformerWriter(new BufferedOutputStream(new FileOutputStream(outWriterFileName)));  
	}
	
	/**
	 * Adds a drop-down list of the textlist values to a rectangle of the given sheet. The rows and
	 * columns are zero-based and inclusive, so 1, 100, 2, 2 covers C2:C101.
	 */
	public void addValidation(int sheetNum,String[] textlist,int firstRow,int lastRow,int firstCol,int lastCol){
		DataValidationHelper dvHelper = workbook.getSheetAt(sheetNum).getDataValidationHelper();
		DataValidationConstraint dvConstraint = dvHelper.createExplicitListConstraint(textlist);
		CellRangeAddressList cellRangeAddressList = new CellRangeAddressList(
				firstRow, lastRow, firstCol, lastCol);
		workbook.getSheetAt(sheetNum).addValidationData(dvHelper.createValidation(dvConstraint, cellRangeAddressList));
	}
	
	@SuppressWarnings({ "resource" })
	private Workbook copyTemplateFileHiddenSrc(Workbook srcWorkbook) throws Exception
    {	
    	Workbook newWorkbook = srcWorkbook instanceof XSSFWorkbook ? new SXSSFWorkbook((XSSFWorkbook)srcWorkbook, SXSSFWorkbook.DEFAULT_WINDOW_SIZE) : srcWorkbook;
    	int numberOfSheets = newWorkbook.getNumberOfSheets();
    	templateSheetNum = numberOfSheets;
        for (int sheetNum = 0; sheetNum < numberOfSheets; sheetNum++) 
        {
        	Sheet srcSheet = srcWorkbook.getSheetAt(sheetNum);
        	Sheet newSheet = newWorkbook.createSheet(" " + srcSheet.getSheetName() + " ");
            ExcelCopyUtil.copyMergedRegions(srcSheet, newSheet);
            
            for (Iterator rowIt = srcSheet.rowIterator(); rowIt.hasNext(); ) 
            {
                Row srcRow = (Row) rowIt.next();
                if(ExpressionUtil.isExpressionRow(srcRow))
                {
                	templateRows.put(String.valueOf(sheetNum), srcRow);
                }
                else
                {
                	Row newRow = newSheet.createRow(srcRow.getRowNum()); 
                	for (Iterator cellIt = srcRow.cellIterator(); cellIt.hasNext(); ) 
    	            {
    	            	Cell srcCell = (Cell) cellIt.next();
    	            	Cell newCell = newRow.createCell(srcCell.getColumnIndex());  
            	        newCell.getRow().setHeight(srcCell.getRow().getHeight());
            	        newSheet.setColumnWidth(srcCell.getColumnIndex(), srcSheet.getColumnWidth(srcCell.getColumnIndex()));
            	        
            	        ExcelCopyUtil.copyCellValue(srcCell, newCell, true);
    	            }
                }
            }
        }
        for (int sheetNum = 0; sheetNum < numberOfSheets; sheetNum++)
        {
        	newWorkbook.setSheetOrder(newWorkbook.getSheetAt(0).getSheetName(),numberOfSheets*2-1);
        	newWorkbook.setSheetHidden(numberOfSheets*2-1,Workbook.SHEET_STATE_VERY_HIDDEN);
        }
        
        return newWorkbook;
    } 
	
	@SuppressWarnings({ "resource" })
	private Workbook copyTemplateFile(Workbook templateWorkbook, Workbook srcWorkbook, Map params) throws Exception
    {
		int numberOfSheets = srcWorkbook.getNumberOfSheets();
    	// The sheet count comes from the source workbook, which is left whole, while the other
    	// copy is emptied next.
    	templateSheetNum = numberOfSheets;
		// Removing sheet 0 once per sheet empties templateWorkbook but keeps its styles and other
		// workbook-level data for the new sheets.
		for(int sheetNum = 0; sheetNum < numberOfSheets; sheetNum++)
        {
			templateWorkbook.removeSheetAt(0);
        }
    	// For .xlsx, the emptied workbook is wrapped in an SXSSFWorkbook that keeps 500 rows per
    	// sheet in memory and streams older rows to temporary files; .xls workbooks are used as
    	// they are.
    	Workbook newWorkbook = templateWorkbook instanceof XSSFWorkbook ? new SXSSFWorkbook((XSSFWorkbook)templateWorkbook, 500) : templateWorkbook;  
    	for(int sheetNum = 0; sheetNum < numberOfSheets; sheetNum++)
        {
    		Sheet srcSheet = srcWorkbook.getSheetAt(sheetNum);
    		String sheetName = srcSheet.getSheetName();
    		// With params, the sheet name itself is evaluated as an expression.
    		if(params != null) {
    			sheetName = ExpressionUtil.expressionValue(sheetName, params);
    		}
        	Sheet newSheet = newWorkbook.createSheet(sheetName);
            ExcelCopyUtil.copyMergedRegions(srcSheet, newSheet);
            
            for (Iterator rowIt = srcSheet.rowIterator(); rowIt.hasNext(); ) 
            {
                Row srcRow = (Row) rowIt.next();
                // An expression row is not copied. Data rows are later appended after the last
                // copied row, which lies below any rows that followed the expression row in the
                // template.
                if(ExpressionUtil.isExpressionRow(srcRow))
                {
                	templateRows.put(String.valueOf(sheetNum), srcRow);
                }
                else
                {
                	// Copied rows keep their original row numbers, and each copied cell's column
                	// also takes its width from the source sheet.
                	Row newRow = newSheet.createRow(srcRow.getRowNum()); 
                	for (Iterator cellIt = srcRow.cellIterator(); cellIt.hasNext(); ) 
    	            {
    	            	Cell srcCell = (Cell) cellIt.next();
    	            	Cell newCell = newRow.createCell(srcCell.getColumnIndex());  
            	        newCell.getRow().setHeight(srcCell.getRow().getHeight());
            	        newSheet.setColumnWidth(srcCell.getColumnIndex(), srcSheet.getColumnWidth(srcCell.getColumnIndex()));
            	        
            	        ExcelCopyUtil.copyCellValue(srcCell, newCell, true);
    	            }
                }
            }
        }
        return newWorkbook;
    } 
	
    /**
     * Evaluates one template string cell against a data object's map. With no expression the
     * literal text is kept; with one, the value keeps its type where POI has a matching setter;
     * with several, the values are joined as text.
     */
    @SuppressWarnings({ "deprecation", "rawtypes" })
	private void setCellValue(Cell newCell, String templateCellValue, Map params) throws Exception
    {	    	
        newCell.setCellValue(ExpressionUtil.expressionValue(templateCellValue, params));
        List<Expression> cellExpressions = ExpressionUtil.parseToExpression(templateCellValue, params);
        if(cellExpressions.size() == 0)
            newCell.setCellValue(templateCellValue);
        else if(cellExpressions.size() == 1)
        {
            Expression cellExpression = cellExpressions.get(0);
            Object value = cellExpression.evaluate();
            // A null result leaves the cell blank instead of writing the text null.
            if(value == null)
            {
            	newCell.setCellValue("");
            	newCell.setCellType(Cell.CELL_TYPE_BLANK);
            }
            else if(value instanceof Float)
            	newCell.setCellValue(((Float)value).doubleValue());
            else if(value instanceof Double)
            	newCell.setCellValue(((Double)value).doubleValue());
            else if(value instanceof BigDecimal)
            	newCell.setCellValue(((BigDecimal)value).doubleValue());
            else if(value instanceof Date)
            	newCell.setCellValue((Date)value);
            else if(value instanceof Calendar)
            	newCell.setCellValue((Calendar)value);
            else if(value instanceof Byte)
            	newCell.setCellValue(((Byte)value).intValue());
            else if(value instanceof Short)
            	newCell.setCellValue(((Short)value).intValue());
            else if(value instanceof Integer)
            	newCell.setCellValue(((Integer)value).intValue());
            else if(value instanceof Long)
            	newCell.setCellValue(((Long)value).longValue());
            else if(value instanceof BigInteger)
            	newCell.setCellValue(((BigInteger)value).doubleValue());
            else
            {
            	// Any other type is written as its toString text, with \r\n turned into \n, and an
            	// empty string leaves the cell blank.
            	String fixedValue = value.toString();
            	if(fixedValue != null)
            		fixedValue = fixedValue.replaceAll("\r\n","\n");
            	if (fixedValue.length() == 0)
            		newCell.setCellType(Cell.CELL_TYPE_BLANK);
            	else
            		newCell.setCellValue(fixedValue);
            }
        }
        else if(cellExpressions.size() > 1)
        {	        	
            // The values are appended in order and nulls are skipped, so values "A", null and "7"
            // give the text A7, and all nulls leave the cell blank.
            int c = cellExpressions.size();
            Expression expr;
            StringBuilder valueBuilder = new StringBuilder();
            for(int i = 0; i < c; i++)
            {
                expr = cellExpressions.get(i);
                Object propValue = expr.evaluate();
                if(propValue != null)
                	valueBuilder.append(propValue.toString());
            }
            String fixedValue = valueBuilder.toString();
        	
            
            if (fixedValue.length() == 0)
            {
            	newCell.setCellType(Cell.CELL_TYPE_BLANK);
            }
            else
            	newCell.setCellValue(valueBuilder.toString());	    	        		
        }
    }


	// Resolves an A1-style reference such as "B3" to the matching cell of the sheet
	private Cell getHeadPosition(String headPosition, Sheet currentSheet) {
		Cell cell = null;
		int firstDigit = -1;
		int thisColumn = -1;
		int thisRow = 0;
		char c;
		// The first digit splits the reference: letters before it give the column and the rest
		// gives the 1-based row, so the reference must contain a digit.
		for(int i=0;i<headPosition.length();i++){
			if(Character.isDigit(headPosition.charAt(i))){
				firstDigit= i;
				break;
			}
		}
		String name = headPosition.substring(0, firstDigit);
		// Letters are read as base 26 with A as 0, starting from -1, so column letters must be
		// upper case. For "B3": (-1+1)*26 + 1 = 1. For "AB": A gives 0, then (0+1)*26 + 1 = 27,
		// the zero-based index of column AB.
		for(int i=0;i<name.length();i++) {
			c = name.charAt(i);
			thisColumn=(thisColumn+1)*26+((int) c)-((int) 'A');
		}
		// The row number is 1-based in the reference, so "B3" gives row index 2.
		thisRow = Integer.parseInt(headPosition.substring(firstDigit, headPosition.length()))-1;
		Row row = currentSheet.getRow(thisRow);
		// Missing rows and cells are created, so a header can go where the template left a blank
		// position.
		if(row==null){
			row = currentSheet.createRow(thisRow);
		}
		cell=row.getCell(thisColumn);
		if(cell==null){
			cell = row.createCell(thisColumn);
		}
		return cell;
	}
}

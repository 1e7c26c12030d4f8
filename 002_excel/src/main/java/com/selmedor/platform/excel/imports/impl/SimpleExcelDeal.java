/*
 * Imports one sheet of an Excel file into a bean map. process sniffs the file header to choose a
 * path, and processXLS, which processXLSX also calls, loads the workbook. It then wraps the chosen
 * sheet in a row cursor and runs the worksheet's block readers in order against one shared
 * ReadStatus. The status's error count, error list and import count become the returned
 * ExcelImportInfo.
 */
package com.selmedor.platform.excel.imports.impl;

import com.selmedor.platform.excel.imports.bean.ExcelImportInfo;
import com.selmedor.platform.excel.imports.configparse.bean.BlockReader;
import com.selmedor.platform.excel.imports.configparse.bean.FunctionItem;
import com.selmedor.platform.excel.imports.configparse.bean.ReadStatus;
import com.selmedor.platform.excel.imports.configparse.bean.RowCursor;
import com.selmedor.platform.excel.imports.configparse.bean.RowCursorImpl;
import com.selmedor.platform.excel.imports.configparse.bean.WorkSheet;
import com.selmedor.platform.excel.imports.inter.IExcelDeal;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Map;

import org.apache.poi.POIXMLDocument;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.util.IOUtils;

public class SimpleExcelDeal implements IExcelDeal {
    @Override
    public ExcelImportInfo process(String batchNo, String excelFile, int sheetIndex, FunctionItem functionItem,
            Map beans, String filePath) throws Exception {
        // A plain FileInputStream has no mark support, so it is wrapped in an 8-byte pushback
        // stream that the header checks can peek at and unread from.
        InputStream scoutFis = new FileInputStream(excelFile);
        if (!scoutFis.markSupported()) {
            scoutFis = new PushbackInputStream(scoutFis, 8);
        }
        // The OLE2 check runs first, and the sniffing stream is closed on every branch, because
        // the chosen path reopens the file by name.
        if (POIFSFileSystem.hasPOIFSHeader(scoutFis)) {
            IOUtils.closeQuietly(scoutFis);
            return processXLS(batchNo, excelFile, sheetIndex, functionItem, beans);
        }
        else if (POIXMLDocument.hasOOXMLHeader(scoutFis)) {
            IOUtils.closeQuietly(scoutFis);
            return processXLSX(batchNo, excelFile, sheetIndex, functionItem, beans);
        }
        else {
            IOUtils.closeQuietly(scoutFis);
            // A file that matches neither header is rejected with an exception instead of being
            // read.
            throw new Exception("不能识别的文件类型");
        }
    }

    @Override
    public ExcelImportInfo processXLS(String batchNo, String excelFile, int sheetIndex, FunctionItem functionItem,
            Map beans) throws Exception {
        ExcelImportInfo excelImportInfo = new ExcelImportInfo();
        // 1. 装入excel文件
        InputStream excelInputStream = new FileInputStream(excelFile);
        Workbook workbook = null;
        try {
            // WorkbookFactory detects the format from the stream itself, so .xls and .xlsx both
            // load here. sheetIndex is zero-based: with 3 sheets, index 3 fails the next check.
            workbook = WorkbookFactory.create(excelInputStream);
            if (sheetIndex >= workbook.getNumberOfSheets()) {
                throw new Exception("第" + sheetIndex + "个SHEET不存在，请检查配置或者物件是否有误");
            }

            Sheet sheet = workbook.getSheetAt(sheetIndex);
            if (sheet == null) {
                throw new Exception("无法获取到第" + sheetIndex + "个SHEET");
            }

            // 4. 获取WorkSheet
            WorkSheet workSheet = functionItem.getWorkSheet();
            // 5. 生成RowCursor
            RowCursor cursor = new RowCursorImpl(sheet.getSheetName(), sheet);
            // One ReadStatus is shared by every block reader, so errors and import counts add up
            // across blocks.
            ReadStatus readStatus = new ReadStatus();
            // 6. 设置错误容忍度
            readStatus.setErrorDeal(workSheet.getErrorDeal());
            // 7. 读取RowCursor
            for (int j = 0; j < workSheet.getBlockReaders().size(); j++) {
                BlockReader blockReader = (BlockReader) workSheet.getBlockReaders().get(j);
                blockReader.read(readStatus, cursor, beans, null);
                if (!readStatus.getCanForward()) {
                    break;
                }
                // 每个区块读取后，游标向前移
                cursor.moveForward();
            }
            // hasError is set as soon as the error count is above zero, whatever the tolerance is.
            excelImportInfo.setHasError(readStatus.getErrorCount() > 0);
            excelImportInfo.setErrorList(readStatus.getErrorList());
            excelImportInfo.setImportCount(readStatus.getImportCount());
            return excelImportInfo;
        } finally {
            // Closing in finally releases the workbook and file even when a reader throws, and
            // closeQuietly keeps close failures from hiding that exception.
            IOUtils.closeQuietly(workbook);
            IOUtils.closeQuietly(excelInputStream);
        }
    }

    @Override
    public ExcelImportInfo processXLSX(String batchNo, String excelFile, int sheetIndex,
            FunctionItem functionItem, Map beans) throws Exception {
        // Delegates to processXLS, where WorkbookFactory already handles the OOXML format.
        return processXLS(batchNo, excelFile, sheetIndex, functionItem, beans);
    }
}

/*
 * Provides a business handler whose start and end hooks for an import batch do nothing, so it fits
 * imports that need no extra work before or after reading.
 */
package com.selmedor.platform.excel.imports.impl;

import com.selmedor.platform.excel.imports.bean.ExcelImportInfo;
import com.selmedor.platform.excel.imports.inter.IBusinessDeal;

import java.util.Map;

/**
 * <p>
 * 说明 通用的业务处理类，默认不做任何处理
 * </p>
 */

public class BusinessDealCommonImpl implements IBusinessDeal {

    public BusinessDealCommonImpl() {
    }

    @Override
    public void start(String batchNo, String sheetConfigId, Map beans) throws Exception {
    }

    @Override
    public void end(String batchNo, String sheetConfigId, Map beans, ExcelImportInfo importInfo) throws Exception {
    }
}

/*
 * Declares a section check that collects offset row checks, lists them, and tests a row cursor for
 * success.
 */
package com.selmedor.platform.excel.imports.configparse.bean;

import java.util.List;

/**
 * <p>
 * 说明 区块检查
 * </p>
 */

public interface SectionCheck {

    public boolean isCheckSuccessful(RowCursor rowCursor);

    public void addRowCheck(OffsetRowCheck simpleBlockChecker);

    public List<OffsetRowCheck> getOffsetRowChecks();
}

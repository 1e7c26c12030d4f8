/*
 * Holds one sheet's block readers and an error tolerance; SimpleExcelDeal copies the tolerance
 * into its ReadStatus and runs the readers in list order.
 */
package com.selmedor.platform.excel.imports.configparse.bean;

import java.util.ArrayList;
import java.util.List;

public class WorkSheet {

    List blockReaders = new ArrayList();

    /**
     * Error tolerance handed to ReadStatus.setErrorDeal, defaulting to 10.
     */
    long errorDeal = 10;

    public List getBlockReaders() {
        return blockReaders;
    }

    public void setBlockReaders(List blockReaders) {
        this.blockReaders = blockReaders;
    }

    public void addBlockReader(BlockReader blockReader) {
        this.blockReaders.add(blockReader);
    }

    public long getErrorDeal() {
        return errorDeal;
    }

    public void setErrorDeal(long errorDeal) {
        this.errorDeal = errorDeal;
    }
}

/*
 * Fills a template file from the beans map with jxls, then adds the collected extra merged regions
 * and explicit-list validations to the resulting workbook before writing it to the given stream.
 * The add methods append to lists that are never cleared, so every later transformXLS call on the
 * same instance applies them again.
 */
package com.selmedor.platform.excel.jxls.transformer;

import com.selmedor.platform.excel.exports.bean.PlatformMergedRegion;
import com.selmedor.platform.excel.exports.bean.PlatformValidation;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jxls.transformer.XLSTransformer;

import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * jxls transformer that writes the transformed template to a stream, after adding the merged regions
 * and list validations that the exporter was given.
 */
public class PlatformXLSTransformer extends XLSTransformer {
	private List<PlatformMergedRegion> otherMergedRegions = new ArrayList<PlatformMergedRegion>();
	private List<PlatformValidation> otherValidations = new ArrayList<PlatformValidation>();

	@SuppressWarnings("rawtypes")
	public void transformXLS(String templatePath, Map beans, OutputStream outStream) throws Exception {
		// The buffer cuts down on many small reads from the template file.
		InputStream templateStream = new BufferedInputStream(new FileInputStream(templatePath));
		Workbook workbook;
		try {
			workbook = transformXLS(templateStream, beans);
		} finally {
			// The template stream is closed once jxls has built the workbook in memory; outStream
			// is left open for the caller.
			templateStream.close();
		}
		// Applied after jxls has expanded the template, so sheet numbers and ranges refer to the
		// output workbook, not the template.
		for (PlatformMergedRegion mergedRegion : otherMergedRegions) {
			workbook.getSheetAt(mergedRegion.getSheetNum()).addMergedRegion(mergedRegion.getCellRangeAddress());
		}
		for (PlatformValidation validation : otherValidations) {
			Sheet sheet = workbook.getSheetAt(validation.getSheetNum());
			DataValidationHelper dvHelper = sheet.getDataValidationHelper();
			// Each validation limits the zero-based, inclusive row and column range to a drop-down
			// of the given text list.
			sheet.addValidationData(dvHelper.createValidation(
					dvHelper.createExplicitListConstraint(validation.getTextlist()),
					new CellRangeAddressList(validation.getFirstRow(), validation.getLastRow(),
							validation.getFirstCol(), validation.getLastCol())));
		}
		workbook.write(outStream);
	}

	public void addOtherMergedRegion(PlatformMergedRegion mergedRegion) {
		otherMergedRegions.add(mergedRegion);
	}

	public void addOtherValidations(PlatformValidation validation) {
		otherValidations.add(validation);
	}
}

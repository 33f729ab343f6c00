/*
 * Fills an Excel report template and reads its computed results. The first sheet's text cells
 * shaped like ":key:" are replaced with values from the map, and each such cell is remembered.
 * Then every defined name in the workbook is looked up on the first sheet, its formatted value
 * (formulas evaluated) is stored in the map under the name. The map is mutated in place and
 * returned, so it must be writable. update() must run before update(place, value), which only
 * reaches placeholders found by it.
 */
package io.mitenix.monet.box.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFName;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class WorkReportCalculator {
	public Map<String, String> map;
	/**
	 * Remembers placeholder cells by their full ":key:" text, because the placeholder text is gone
	 * once replaced.
	 */
	private final Map<String, XSSFCell> indexes = new HashMap<>();
	private XSSFWorkbook wb;

	public WorkReportCalculator(File file, Map<String, String> map) throws IOException, InvalidFormatException {
		try (InputStream stream = new FileInputStream(file)) {
			wb = new XSSFWorkbook(stream);
		}
		map(map);
	}

	public WorkReportCalculator map(Map<String, String> map) {
		this.map = map;
		return this;
	}

	/**
	 * Replaces placeholders first so that formula evaluation sees the substituted values.
	 */
	public Map<String, String> update() {
		replace(wb);
		update(wb);
		return map;
	}

	public Map<String, String> update(String place, String value) {
		String param = parameter(place);
		// A place with no recorded placeholder cell, including any place before update() has run,
		// leaves the map unchanged.
		if (!indexes.containsKey(param)) return map;
		map.put(place, value);
		replace(indexes.get(param), param);
		update(wb);
		return map;
	}

	private String parameter(String place) {
		return ":" + place + ":";
	}

	private void update(XSSFWorkbook wb) {
		List<XSSFName> rangeNames = namesOf(wb);
		XSSFFormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
		XSSFSheet sheet = wb.getSheetAt(0);
		for (XSSFName rangeName : rangeNames) {
			String key = rangeName.getNameName();
			// Defined names are resolved only on the first sheet, whatever sheet they refer to.
			Cell cell = cell(sheet, rangeName.getRefersToFormula());
			String value = valueOf(cell, evaluator);
			put(key, value);
		}
	}

	private List<XSSFName> namesOf(XSSFWorkbook wb) {
		return wb.getAllNames();
	}

	private void put(String key, String value) {
		// An unresolved cell keeps the map's earlier value for that name instead of clearing it.
		if (value == null) return;
		map.put(key, value);
	}

	private static final DataFormatter formatter = new DataFormatter();

	private String valueOf(Cell cell, FormulaEvaluator evaluator) {
		if (cell == null) return null;
		return formatter.formatCellValue(cell, evaluator);
	}

	private Cell cell(XSSFSheet sheet, String coordinates) {
		CellReference cellReference = new CellReference(coordinates);
		Row row = sheet.getRow(cellReference.getRow());
		// A missing row gives a null cell, which valueOf turns into no value.
		return row != null ? row.getCell(cellReference.getCol()) : null;
	}

	private void replace(XSSFWorkbook wb) {
		XSSFSheet sheet = wb.getSheetAt(0);
		// getLastRowNum is the index of the last row, so it is included
		for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) replace(sheet.getRow(i));
	}

	private void replace(XSSFRow row) {
		if (row == null) return;
		// getLastCellNum is one past the last cell, so it is excluded here.
		for (int j = row.getFirstCellNum(); j < row.getLastCellNum(); j++) replace(row.getCell(j));
	}

	private void replace(XSSFCell cell) {
		if (cell != null && cell.getCellType() == CellType.STRING) replace(cell, cell.getStringCellValue());
	}

	private void replace(XSSFCell cell, String value) {
		// Only text that starts and ends with ":" counts as a placeholder; for example a cell
		// ":hours:" with hours=8 becomes "8", and a key absent from the map gives "".
		if (value.length() < 2 || value.charAt(0) != ':' || value.charAt(value.length() - 1) != ':') return;
		indexes.put(value, cell);
		cell.setCellValue(map.getOrDefault(value.substring(1, value.length() - 1), ""));

	}
}

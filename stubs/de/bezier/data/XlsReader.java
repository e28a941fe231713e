// Stand-in for the XlsReader Processing library: reads the first sheet of an .xls file through
// Apache POI, with only the members the sketch calls.
package de.bezier.data;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import processing.core.PApplet;

public class XlsReader {

	Sheet sheet;
	DataFormatter formatter = new DataFormatter();
	int rowNum, cellNum;

	public XlsReader(PApplet parent, String filename) {
		try (InputStream input = parent.createInput(filename)) {
			if (input == null) throw new IOException("not found: " + filename);
			sheet = new HSSFWorkbook(input).getSheetAt(0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void firstRow() {
		rowNum = sheet.getFirstRowNum();
		cellNum = 0;
	}

	public void firstCell() {
		cellNum = 0;
	}

	public void nextRow() {
		rowNum++;
		cellNum = 0;
	}

	public void nextCell() {
		cellNum++;
	}

	public boolean hasMoreRows() {
		return rowNum < sheet.getLastRowNum();
	}

	Cell cell() {
		Row row = sheet.getRow(rowNum);
		return row == null ? null : row.getCell(cellNum);
	}

	public String getString() {
		return formatter.formatCellValue(cell());
	}

	public int getInt() {
		Cell cell = cell();
		if (cell != null && cell.getCellType() == CellType.NUMERIC) return (int) cell.getNumericCellValue();
		String text = getString().trim();
		return text.isEmpty() ? 0 : Integer.parseInt(text);
	}
}

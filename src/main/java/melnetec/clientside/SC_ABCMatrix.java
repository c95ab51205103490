/*
 * Renders a matrix of labelled rows with checkbox columns, both as an HTML table and as lines in a
 * PDF reception report. getHTML emits one table row per matrix row, giving a header row's first
 * cell two columns and other cells percentage widths from getCellWidthArray. addToReport walks the
 * same rows, skips unprinted, empty and title rows, and carries a header row's first label into
 * the next data row. It then appends the additionals, with prices only when selected, followed by
 * the note split into lines.
 */
package melnetec.clientside;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import pdthinclient.basic.BasicObject;

import elmetec.pdf_report.AdditionalsData;
import elmetec.pdf_report.AnnahmeReportBuilder;

class SC_ABCMatrix extends StationComponentObject {

	/**
	 * Rows in display order; both output methods iterate this vector, so its order is the order in
	 * the HTML and in the report.
	 */
	public Vector<ABCMatrixRowObject> componentRows = new Vector<ABCMatrixRowObject>();

	@Override
	public String getHTML(boolean addPriceIfSelected) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getHTMLHeaderFragment(""));
		if (componentRows.size() > 0) {
			buffer.append("<table>");
			String[] cellWidths = null;
			for (ABCMatrixRowObject row : componentRows) {
				// Widths are recomputed for each row because rows may hold different numbers of
				// cells. A row without cells of its own has only the five fixed columns.
				cellWidths = getCellWidthArray(row.getCellItems());
				buffer.append("<tr>");
				for (ABCMatrixCellItem cellItem : row.getCellItems()) {
					buffer.append("<td");
					if (row.headerLine) {
						if (cellItem.index == 1) {
							buffer.append(" colspan=\"2\" nowrap=true");
						}
					} else {
						// Cell indices are 1-based and must lie between 1 and the row's cell count
						// to pick a width.
						buffer.append(cellWidths[cellItem.index - 1]);
					}
					if (row.id == 1) {
					    buffer.append(" align=\"center\"");
					}
					if ("label".equals(cellItem.type)) {
						buffer.append(">");
						// Spaces become &nbsp; so a label is not wrapped inside its cell.
						buffer.append(cellItem.value.replaceAll(" ", "&nbsp;"));
					} else if("checkbox".equals(cellItem.type)) {
					    buffer.append(" align=\"center\"");
					    buffer.append(">");
						if (BasicObject.getBool(cellItem.value)) {
						    buffer.append("<img src=\"" + ServiceReceptionComponent.imagesRootPath + imageNameCheckBoxChecked + "\"" + ServiceReceptionComponent.replaceCHECKBOXSIZE + ">");
						} else {
						    buffer.append("<img src=\"" + ServiceReceptionComponent.imagesRootPath + imageNameCheckBoxUnChecked + "\"" + ServiceReceptionComponent.replaceCHECKBOXSIZE + ">");
						}
					} else if("document_popup".equals(cellItem.type)) {
					    // Document cells get a closed opening tag and no content.
					    buffer.append(">");
					} else if("document_tab".equals(cellItem.type)) {
					    buffer.append(">");
					}
					buffer.append("</td>");
				}
				buffer.append("</tr>");
			}
			buffer.append("</table>");
		}
		buffer.append(getHTMLAdditionalsAndText(addPriceIfSelected));
		return buffer.toString();
	}
	
	@Override
	public void addToReport(AnnahmeReportBuilder arb) {
		double min_space_after = 5;
		arb.appendSectionHeadline(title, min_space_after);
		// text holds up to two label columns and checked up to four checkbox states; both are
		// reset after each data row so nothing leaks into the next one.
		String[] text = new String[]{"" , ""};
		boolean[] checked = new boolean[]{false, false, false, false};
		for (ABCMatrixRowObject row : componentRows) {
			if (ServiceReceptionComponent.ROW_NO_PRINT.equals(row.printingHint)) {
				continue;
			}
			if (row.emptyRow) {
				continue;
			}
			if (row.rowType == ABCMatrixRowObject.ABC_TITLE) continue;
			if (row.headerLine) {
				// the header text is prefixed to the label of the following row
				for (ABCMatrixCellItem cellItem : row.getCellItems()) {
					if (cellItem.index == 1) {
						text[0] = cellItem.value;
					}
				}
			} else {
				int textCounter = 0;
				int checkedCounter = 0;
				for (ABCMatrixCellItem cellItem : row.getCellItems()) {
					if ("label".equals(cellItem.type)) {
						if (cellItem.index <= 2) {
							// A pending header label absorbs the first label, e.g. header "Brakes"
							// and label "front" give "Brakes front".
							if (text[0].length() > 0 && cellItem.index == 1) {
								text[0] += " " + cellItem.value;								
							} else {
								// textCounter, not the cell index, chooses the slot, so labels
								// fill text[0] then text[1] in the order the cells appear.
								text[textCounter] = cellItem.value;
							}
							textCounter++;
						}
					} else if("checkbox".equals(cellItem.type)) {
						// checkedCounter grows with each checkbox cell, so a row may hold at most
						// four checkboxes.
						checked[checkedCounter] = BasicObject.getBool(cellItem.value);
						checkedCounter++;
					}
				}
				// A second label selects the two-text variant of the report line; otherwise only
				// text[0] is passed.
				if (text[1].length() > 0) {
					arb.appendCheckboxesLineABCSpecial(text[0], text[1], checked);
					
				} else {
					arb.appendCheckboxesLineABC(text[0], checked);
				}
				text = new String[]{"" , ""};
				checked = new boolean[]{false, false, false, false};
			}
        }
		// Unselected additionals are still listed, but with an empty price.
		Vector<AdditionalsData> addData = new Vector<AdditionalsData>();
		for (CSOAdditionalLink additional : additionals) {
			boolean isSelected = additional.getAdditional().isSelected();
			AdditionalsData item = new AdditionalsData(additional.getTextWithOutPrice(), isSelected ? additional.getPrice() : "", isSelected);
			addData.add(item);
		}
        arb.appendAdditionalData(addData);
 		if (displayNote != null) {
			Vector<String> lines = new Vector<String>();
            String note = displayNote.getText();			
			// An empty note leaves lines empty, and that empty array is still passed to
			// appendComment.
			if (!"".equals(note)) {
				lines.add(ServiceReceptionComponent.NOTES + ":");
				try {
					BufferedReader br = new BufferedReader(new StringReader(note));
					String line = null;
					while ((line = br.readLine()) != null) {
						lines.add(line);
					}
				} catch (Exception e) { }
			}
			arb.appendComment(lines.toArray(new String[0]));
		}
	}

    // the last five columns have fixed widths, the remaining columns share the rest
    private String[] getCellWidthArray(ABCMatrixCellItem[] cellItems) {
        String[] cellItemsWidth = new String[cellItems.length];
        
        // With 8 cells the first three share 77 percent as 25 each, followed by 3 and four times
        // 5; the max(1, ...) keeps the divisor at 1 when there are exactly five cells.
        int colWidth = 77 / Math.max(1, cellItems.length - 5);
        for (int i=0; i< cellItems.length - 5; i++) {
            cellItemsWidth[i] = new StringBuilder(" width=").append(colWidth).append("%").toString(); 
        }
        cellItemsWidth[cellItems.length - 5] = new StringBuilder(" width=").append(3).append("%").toString(); 
        cellItemsWidth[cellItems.length - 4] = new StringBuilder(" width=").append(5).append("%").toString();
        cellItemsWidth[cellItems.length - 3] = new StringBuilder(" width=").append(5).append("%").toString();
        cellItemsWidth[cellItems.length - 2] = new StringBuilder(" width=").append(5).append("%").toString();
        cellItemsWidth[cellItems.length - 1] = new StringBuilder(" width=").append(5).append("%").toString();
        
        return cellItemsWidth;
     }

 }

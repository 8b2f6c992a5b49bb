package com.zallalio;

import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.ElementTags;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Holds one Document and one Table per instance. openFile must run before any write or add,
 * tableCreate must run before tableInsert, and closeFile finishes the output.
 */
public class mdsPDF extends ElementTags {

    public void openFile(String Filename) throws Exception {
        m_Document = new Document();
        // The writer has to be bound to the document before open(), otherwise the content does not
        // reach the file.
        PdfWriter.getInstance(m_Document,
                                new FileOutputStream(Filename));
        m_Document.open();
    }

    /**
     * Until the document is closed the PDF on disk is incomplete; closing also ends the writer
     * bound in openFile.
     */
    public void closeFile() throws Exception {
        m_Document.close();
    }

    /**
     * Writes a paragraph using a Chinese CJK font.
     */
    public void writeData(int fontSize, String strData) throws Exception {
        // A new font object is built on every call. The third argument false means the font is not
        // embedded, so the reader's viewer has to supply it.
        BaseFont bfChinese = BaseFont.createFont("MHei-Medium",
                "UniCNS-UCS2-H", false);

        m_Document.add(new Paragraph(strData, new Font(bfChinese, fontSize)));
    }

    /**
     * Creates the table.
     * @param colNumber int
     * @param propTable Properties
     * @throws Exception
     */
    public void tableCreate(int colNumber, Properties propTable) throws
            Exception {
        // The column count is written back into the caller's Properties, while the table itself is
        // sized from colNumber only.
        propTable.setProperty(COLUMNS, new Integer(colNumber).toString());
        m_Table = new Table(colNumber);
    }

    /**
     * Adds a cell spanning the given rows and columns to the table.
     *
     * @param rowNumber int
     * @param colNumber int
     * @param fontSize int
     * @param propCell Properties
     * @param strData String
     * @throws Exception
     */
    public void tableInsert(int rowNumber, int colNumber, int fontSize,
                            Properties propCell, String strData) throws
            Exception {
        BaseFont bfChinese = BaseFont.createFont("MHei-Medium",
                "UniCNS-UCS2-H", false);
        // rowNumber and colNumber are spans, not coordinates. The cell goes to the next free
        // position in the table.
        Cell cell=new Cell();
        cell.add(new Phrase(strData,new Font(bfChinese, fontSize)));
        cell.setRowspan(rowNumber);
        cell.setColspan(colNumber);
        m_Table.addCell(cell);
    }

    /**
     * Adds the table as filled so far; tableCreate must have been called first.
     */
    public void tableAddToDocument() throws Exception {
        m_Document.add(m_Table);
    }

    /**
     * methodName : test
     * description: test function.
     */
    public void test() throws Exception {
        Properties p=new Properties();
        p.setProperty(COLUMNS,"3");
        // The column count comes from the COLUMNS property here, so the three cells below fill
        // exactly one row.
        Table t=new Table(p);

        t.addCell("1");
        t.addCell("2");
        t.addCell("3");
        m_Document.add(t);
    }

    /**
     * methodName : main
     * description: testing main function.
     */
    public static void main(String[] args) {
    }

    private Document m_Document;
    private Table m_Table;

}

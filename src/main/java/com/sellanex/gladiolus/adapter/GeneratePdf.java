package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.util.Log;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class GeneratePdf extends Activity {
    private static com.itextpdf.text.Font headingFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 30, com.itextpdf.text.Font.BOLD);
    private static com.itextpdf.text.Font subFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD, BaseColor.LIGHT_GRAY);
    private static com.itextpdf.text.Font subHeadingFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD, BaseColor.RED);

    String school_name = "Acme Academy";
    String school_address = "1/2,Sample House,Near Example Road,Sample City";
    String pdfName = "AB12345";

    public void makePdf(File filepath) {
        Log.d("test", "pdf generation start" + filepath);
        Document document = new Document();
        try {
            PdfWriter.getInstance(document, new FileOutputStream(filepath + "/" + pdfName + ".pdf"));
            document.open();
            Image image = Image.getInstance(new URL("https://logo.example/school/logo.jpg"));
            image.scalePercent(120);
            image.setAlignment(Image.ALIGN_CENTER);
            document.add(image);
            addMetaData(document);//Adding document metadata
            addTitleDetails(document, school_name, school_address);//Adding paragraph i.e. school name and address
            document.add(new Paragraph("\n"));//gap between heading and table
            addTables(document);
            document.add(new Paragraph("\n"));
            modeOfPayment(document);
            document.close();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addMetaData(Document document) {
        document.addTitle("School Name");
        document.addSubject("Fee Details");
        document.addKeywords("acme,Fee, Payment");
        document.addAuthor("Acme School");
        document.addCreator("Acme");
    }

    /**
     * Creates a paragraph on the document with the school and address details and adds the
     * same to the document
     *
     * @param document       the PDF document
     * @param school_name    name of the school
     * @param school_address address of the school
     */
    public static void addTitleDetails(Document document, String school_name, String school_address) throws DocumentException {
        Paragraph preface = new Paragraph();
        Paragraph name = new Paragraph(school_name, headingFont);
        name.setAlignment(Element.ALIGN_CENTER);
        Paragraph address = new Paragraph(school_address, subFont);
        address.setAlignment(Element.ALIGN_CENTER);
        preface.add(name);
        preface.add(address);
        document.add(preface);
    }

    public static void addTables(Document document) throws DocumentException {

        PdfPTable tableStudent = new PdfPTable(2);


        //set Column Headers
        PdfPCell cell1 = new PdfPCell(new Phrase("Student Details"));
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        tableStudent.addCell(cell1);
        PdfPCell cell2 = new PdfPCell(new Phrase("Receipt Details"));
        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
        tableStudent.addCell(cell2);

        //set student details
        tableStudent.addCell("Student Name : \t Jane Doe\nStd : \t 9 A\nGr No : \t SEC:2146");
        tableStudent.addCell("Receipt No : \t SECR-2017\nDate : \t 19/04/2017\nTerm Name : \t MARCH,APRIL");

        document.add(tableStudent);

    }

    public static void modeOfPayment(Document document) throws DocumentException {
        Paragraph preface1 = new Paragraph("Mode of payment", subHeadingFont);
        preface1.setAlignment(Element.ALIGN_CENTER);
        document.add(preface1);

        String[] values = new String[]{
                "Mode",
                "Amount",
                "Cheque/dd No:",
                "Bank",
                "Date",
        };
        paymentData(document, values);


    }

    public static void paymentData(Document document, String[] values) throws DocumentException {
        document.add(new Paragraph("\n"));//gap between heading and table
        PdfPTable table = new PdfPTable(values.length);

        //set Column Headers
        for (int i = 0; i < values.length; i++) {
            PdfPCell cell1 = new PdfPCell(new Phrase(values[i]));
            cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell1);
        }

        String[] details = new String[]{
                "Cash",
                "2000",
                "dd-456",
                "  -",
                "30/3/17",
                "Cheque",
                "3000",
                "ch-345",
                "Kotak",
                "19/4/17",
        };

        //set payment details
        for (int i = 0; i < 10; i++) {
            table.addCell(details[i]);
        }

        document.add(table);


    }

}

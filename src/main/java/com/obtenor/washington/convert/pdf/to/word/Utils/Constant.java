/*
 * Shared output folder paths under external storage, one for each conversion type, plus one
 * preference key name.
 */
package com.obtenor.washington.convert.pdf.to.word.Utils;

import android.os.Environment;

public class Constant {

    /**
     * Each path is the external storage root, then the folder name, then a trailing slash; it is
     * computed once when the class loads, so a file name can be appended directly.
     */
    public static String PDF_TO_TEXT = Environment.getExternalStorageDirectory()
            + "/" + "PDF_TO_TEXT" + "/";
    public static String PDF_TO_EXCEL = Environment.getExternalStorageDirectory()
            + "/" + "PDF_TO_EXCEL" + "/";
    public static String PDF_TO_IMAGE = Environment.getExternalStorageDirectory()
            + "/" + "PDF_TO_IMAGE" + "/";
    public static String PDF_TO_DOC = Environment.getExternalStorageDirectory()
            + "/" + "PDF_TO_DOC" + "/";
    public static String PDF_TO_EPUB = Environment.getExternalStorageDirectory()
            + "/" + "PDF_TO_EPUB" + "/";
    /**
     * Key under which PrefranceManager stores the JSON-encoded string list.
     */
    public static String PRF_CARD_DATA = "PRF_CARD_DATA";
}

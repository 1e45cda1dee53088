package com.obtenor.washington.convert.pdf.to.word.Utils;

/**
 * One row of a converted-file list, with the same fields as a PDF row.
 */
public class CompressfileDetailsClass extends DetailClass {

    public CompressfileDetailsClass(String fileName, String fileSize, String filePath, String fileDate, int type) {
        super(fileName, fileSize, filePath, fileDate, type);
    }
}

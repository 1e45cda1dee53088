package com.obtenor.washington.convert.pdf.to.word.Utils;

/**
 * One row of a file list: the file's name, size label, path and date. Type 0 is a file row and
 * type 2 an ad row placed before it.
 */
public class DetailClass {
    private final String fileName;
    private final String fileSize;
    private final String filePath;
    private final String fileDate;
    private final int type;

    public DetailClass(String fileName, String fileSize, String filePath, String fileDate, int type) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.fileDate = fileDate;
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileDate() {
        return fileDate;
    }

    public int getType() {
        return type;
    }
}

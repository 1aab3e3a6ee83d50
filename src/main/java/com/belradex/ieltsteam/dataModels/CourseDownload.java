/*
 * Plain data holder for one downloadable item of a product: a numeric id, the file value and its
 * display name, with a no-argument constructor and getters and setters. ShopAdapter reads the file
 * and name of each item when it builds the details intent.
 */
package com.belradex.ieltsteam.dataModels;

@SuppressWarnings("All")
public class CourseDownload {
    public int downloadFileId;
    public String downloadFile;
    public String downloadName;

    public CourseDownload() {
    }

    public String getDownloadFile() {
        return downloadFile;
    }

    public int getDownloadFileId() {
        return downloadFileId;
    }

    public String getDownloadName() {
        return downloadName;
    }

    public void setDownloadFile(String downloadFile) {
        this.downloadFile = downloadFile;
    }

    public void setDownloadFileId(int downloadFileId) {
        this.downloadFileId = downloadFileId;
    }

    public void setDownloadName(String downloadName) {
        this.downloadName = downloadName;
    }
}

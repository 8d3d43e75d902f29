/*
 * Mutable row of the document list: id, title, two timestamps, a lock flag and a thumbnail path.
 * Only the id and the creation time have no setter.
 */
package com.welnofen.camscanner.datalayers.model;

/**
 * One saved document as the list shows it. docAccessid is the id that image rows and lookups use.
 */
public class DocumentModel {
    /**
     * No setter, so the id stays fixed after construction; changing it would break the link to the
     * document's image rows.
     */
    private int docAccessid;
    private String docTitle;
    private long createdTime;
    private long updatedTime;
    private boolean isProtected;
    private String thumbnailPath;

    /**
     * Leaves every field at zero, false or null.
     */
    public DocumentModel() {
    }

    /**
     * Does not set thumbnailPath, which stays null until setThumbnailPath is called.
     */
    public DocumentModel(int docAccessid, String docTitle, long createdTime, long updatedTime, boolean isProtected) {
        this.docAccessid = docAccessid;
        this.docTitle = docTitle;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.isProtected = isProtected;
    }

    public int getDocAccessid() {
        return docAccessid;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    /**
     * Only the update time can change later; createdTime keeps its constructor value.
     */
    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public boolean isProtected() {
        return isProtected;
    }

    /**
     * Only this flag changes; nothing here stores a password with it.
     */
    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}

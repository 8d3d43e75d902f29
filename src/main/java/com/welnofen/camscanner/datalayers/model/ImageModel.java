/*
 * Holder for one page image: its own id, the owning document's id, the file path, a display name
 * and optional QR text. The path is fixed after construction, while the name and QR text can
 * change.
 */
package com.welnofen.camscanner.datalayers.model;

/**
 * One page image of a document. A QR code document keeps its decoded text with its image.
 */
public class ImageModel {
    private int id;
    private int docId;
    private String imagePath;
    private String name;
    private String qrCodeText;

    /**
     * Leaves id and docId at 0 and qrCodeText null.
     */
    public ImageModel(String imagePath, String name) {
        this.imagePath = imagePath;
        this.name = name;
    }

    /**
     * Chains to the two-argument constructor so that path and name are assigned in one place.
     */
    public ImageModel(int id, int docId, String imagePath, String name) {
        this(imagePath, name);
        this.id = id;
        this.docId = docId;
    }

    public int getId() {
        return id;
    }

    public int getDocId() {
        return docId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQrCodeText() {
        return qrCodeText;
    }

    /**
     * QR text is only ever set here; no constructor takes it.
     */
    public void setQrCodeText(String qrCodeText) {
        this.qrCodeText = qrCodeText;
    }
}

/*
 * Holds a downloaded attachment's name, media type and bytes; the array is stored and returned as
 * given, not copied.
 */
package com.ixtanix.cms.plugin.confluence.model;

public class FileModel {
    private final String name;
    private final String contentType;
    private final byte[] bytes;

    public FileModel(String name, String contentType, byte[] bytes) {
        this.name = name;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public String getName() {
        return name;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBytes() {
        return bytes;
    }
}

/*
 * Stand-in for the TakePhoto library's TImage, which no registry serves: a picked picture and the
 * path of its compressed copy.
 */
package com.jph.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}

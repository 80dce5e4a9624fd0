package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * Part of the small replacement of the TakePhoto image picker library: one picked image, as the
 * path of its compressed copy in the app's files.
 */
public class TImage implements Serializable {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}

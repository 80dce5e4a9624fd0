package com.jph.takephoto.model;

import java.util.ArrayList;

/**
 * Part of the small replacement of the TakePhoto image picker library: the images of one pick.
 */
public class TResult {

    private final ArrayList<TImage> images = new ArrayList<TImage>();

    public ArrayList<TImage> getImages() {
        return images;
    }
}

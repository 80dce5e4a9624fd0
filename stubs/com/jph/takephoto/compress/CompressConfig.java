package com.jph.takephoto.compress;

/**
 * Part of the small replacement of the TakePhoto image picker library (not served by a registry):
 * how picked images are compressed, by the longest side in pixels and the file size in bytes.
 */
public class CompressConfig {

    private int maxSize = Integer.MAX_VALUE;
    private int maxPixel = Integer.MAX_VALUE;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}

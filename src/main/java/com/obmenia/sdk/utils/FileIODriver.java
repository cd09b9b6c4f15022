/*
 * Carries an object and a file name from Builder into a driver whose fields are final and
 * package-private, so only same-package code reads them.
 */
package com.obmenia.sdk.utils;

/**
 * What FileIOUtils writes or reads: an object and the private file that holds it.
 */
public class FileIODriver {
    final Object object;
    final String fileName;

    private FileIODriver(Builder builder) {
        this.object = builder.object;
        this.fileName = builder.fileName;
    }

    public static class Builder {
        private Object object;
        private String fileName;

        public Builder setObject(Object object) {
            this.object = object;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * No check is made, so a missing object or file name stays null.
         */
        public FileIODriver build() {
            return new FileIODriver(this);
        }
    }
}

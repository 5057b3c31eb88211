// Stand-in for the multipicker library's image picker (com.kbeanie:multipicker).
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {

    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}

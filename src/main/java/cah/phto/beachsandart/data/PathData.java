package cah.phto.beachsandart.data;

import android.graphics.Path;

/**
 * Pairs a Path with a size and the brush size it was drawn at. Until set, they are null and 0.
 */
public class PathData {

    private Path path;
    private int size;
    private int brushSize;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getBrushSize() {
        return brushSize;
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }
}

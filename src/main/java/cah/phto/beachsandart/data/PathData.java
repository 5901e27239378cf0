package cah.phto.beachsandart.data;

import android.graphics.Path;

/**
 * Pairs a Path with the brush type and brush size it was drawn at. Until set, they are null and 0.
 */
public class PathData {

    private Path path;
    private int brushType;
    private int brushSize;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public int getBrushType() {
        return brushType;
    }

    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }

    public int getBrushSize() {
        return brushSize;
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }
}

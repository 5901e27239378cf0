package cah.phto.beachsandart.data;

import android.graphics.Path;

/**
 * Pairs a Path with a size. Until set, they are null and 0.
 */
public class PathData {

    private Path path;
    private int size;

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
}

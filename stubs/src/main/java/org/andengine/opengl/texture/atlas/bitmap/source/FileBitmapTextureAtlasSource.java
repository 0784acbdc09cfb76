// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// a picture file to be put into an atlas.
package org.andengine.opengl.texture.atlas.bitmap.source;

import java.io.File;

public class FileBitmapTextureAtlasSource {

    private final File mFile;

    private FileBitmapTextureAtlasSource(File file) {
        mFile = file;
    }

    /**
     * The position is dropped here; AndEngine keeps it as the source's place in the atlas.
     */
    public static FileBitmapTextureAtlasSource create(File file, int textureX, int textureY) {
        return new FileBitmapTextureAtlasSource(file);
    }

    public File getFile() {
        return mFile;
    }
}

// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// an atlas holds the sources put into it until they are cleared.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;

import java.util.ArrayList;
import java.util.List;

public class BitmapTextureAtlas {

    private final TextureManager mTextureManager;
    private final ArrayList<FileBitmapTextureAtlasSource> mSources = new ArrayList<FileBitmapTextureAtlasSource>();

    public BitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions textureOptions) {
        mTextureManager = textureManager;
    }

    public void load() {
        mTextureManager.loadTexture(this);
    }

    public void addTextureAtlasSource(FileBitmapTextureAtlasSource source) {
        mSources.add(source);
    }

    public void clearTextureAtlasSources() {
        mSources.clear();
    }

    public List<FileBitmapTextureAtlasSource> getTextureAtlasSources() {
        return mSources;
    }
}

// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// a region shows what its atlas holds.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion {

    private final BitmapTextureAtlas mTexture;

    public TextureRegion(BitmapTextureAtlas texture) {
        mTexture = texture;
    }

    public BitmapTextureAtlas getTexture() {
        return mTexture;
    }
}

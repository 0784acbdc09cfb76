// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// with no GPU, loading a texture has nothing to upload.
package org.andengine.opengl.texture;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {

    public void loadTexture(BitmapTextureAtlas texture) {
    }
}

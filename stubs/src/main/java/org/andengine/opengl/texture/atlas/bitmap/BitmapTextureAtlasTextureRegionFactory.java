// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// puts a source into an atlas and gives the region of the atlas that shows it.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {

    public static TextureRegion createFromSource(BitmapTextureAtlas atlas,
            FileBitmapTextureAtlasSource source, int textureX, int textureY) {
        atlas.addTextureAtlasSource(source);
        return new TextureRegion(atlas);
    }
}

// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// a sprite holds its texture region and the modifiers registered on it.
package org.andengine.entity.sprite;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;

public class Sprite {

    private final TextureRegion mTextureRegion;
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

    public Sprite(float x, float y, float width, float height, TextureRegion textureRegion,
            VertexBufferObjectManager vertexBufferObjectManager) {
        mTextureRegion = textureRegion;
    }

    public void setCullingEnabled(boolean cullingEnabled) {
    }

    public void setAlpha(float alpha) {
    }

    public void registerEntityModifier(IEntityModifier entityModifier) {
        mEntityModifiers.add(entityModifier);
    }

    public TextureRegion getTextureRegion() {
        return mTextureRegion;
    }

    public List<IEntityModifier> getEntityModifiers() {
        return mEntityModifiers;
    }
}

// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
package org.andengine.opengl.texture;

public class TextureOptions {

    public static final TextureOptions DEFAULT = new TextureOptions();
}

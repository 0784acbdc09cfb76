// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// with no GPU there are no vertex buffers to manage.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}

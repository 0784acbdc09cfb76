// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// a change of a sprite over time; a test reads it from the sprite.
package org.andengine.entity.modifier;

public interface IEntityModifier {
}

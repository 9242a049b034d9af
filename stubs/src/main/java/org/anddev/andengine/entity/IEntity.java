// Stand-in for the AndEngine GLES1 API, which no registry serves: the type of an entity, as path
// modifiers hand it to their listener.
package org.anddev.andengine.entity;

/**
 * Declares nothing here, unlike AndEngine's IEntity, which declares the entity methods.
 */
public interface IEntity {
}

// Stand-in for the AndEngine GLES1 API, which no registry serves: a node of the scene graph with
// position, scale, rotation, colour, visibility, children, modifiers and update handlers. Nothing
// is drawn.
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	protected float mX;
	protected float mY;
	private final float mInitialX;
	private final float mInitialY;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate = false;
	private float mRotation = 0;
	private float mScale = 1;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mInitialX = pX;
		this.mInitialY = pY;
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() { return this.mX; }
	public float getY() { return this.mY; }

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public boolean isVisible() { return this.mVisible; }
	public void setVisible(final boolean pVisible) { this.mVisible = pVisible; }
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) { this.mIgnoreUpdate = pIgnoreUpdate; }
	public void setRotation(final float pRotation) { this.mRotation = pRotation; }
	public float getScaleX() { return this.mScale; }
	public void setScale(final float pScale) { this.mScale = pScale; }
	public float getRed() { return this.mRed; }
	public void setAlpha(final float pAlpha) { this.mAlpha = pAlpha; }

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public Entity getParent() { return this.mParent; }

	/** As on GLES1, an entity that already has a parent is accepted and re-parented. */
	public void attachChild(final Entity pEntity) {
		pEntity.mParent = this;
		this.mChildren.add(pEntity);
	}

	/**
	 * The detached entity still names this entity as its parent here, and detachChildren does the
	 * same. AndEngine clears the parent on detach.
	 */
	public boolean detachChild(final Entity pEntity) {
		return this.mChildren.remove(pEntity);
	}

	public void detachChildren() { this.mChildren.clear(); }
	public int getChildCount() { return this.mChildren.size(); }
	public Entity getChild(final int pIndex) { return this.mChildren.get(pIndex); }
	public Entity getFirstChild() { return this.mChildren.get(0); }
	public Entity getLastChild() { return this.mChildren.get(this.mChildren.size() - 1); }

	public void registerEntityModifier(final IEntityModifier pModifier) { this.mEntityModifiers.add(pModifier); }
	public boolean unregisterEntityModifier(final IEntityModifier pModifier) { return this.mEntityModifiers.remove(pModifier); }
	public void clearEntityModifiers() { this.mEntityModifiers.clear(); }
	public void registerUpdateHandler(final IUpdateHandler pHandler) { this.mUpdateHandlers.add(pHandler); }
	public boolean unregisterUpdateHandler(final IUpdateHandler pHandler) { return this.mUpdateHandlers.remove(pHandler); }
	public void clearUpdateHandlers() { this.mUpdateHandlers.clear(); }

	public final void onUpdate(final float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/** Modifiers, then update handlers, then children; each list is walked as it stood. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished()) {
				this.mEntityModifiers.remove(modifier);
			}
		}
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (final Entity child : new ArrayList<Entity>(this.mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	public void reset() {
		this.mVisible = true;
		this.mIgnoreUpdate = false;
		this.mX = this.mInitialX;
		this.mY = this.mInitialY;
		this.mRotation = 0;
		this.mScale = 1;
		this.mRed = this.mGreen = this.mBlue = this.mAlpha = 1;
		for (final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.reset();
		}
		for (final Entity child : this.mChildren) {
			child.reset();
		}
	}
}

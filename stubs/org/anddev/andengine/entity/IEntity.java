// Stand-in for AndEngine GLES1: a node of the scene tree.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	float getX();
	float getY();
	void setPosition(float pX, float pY);

	float getScaleX();
	float getScaleY();
	void setScale(float pScale);
	void setScale(float pScaleX, float pScaleY);
	void setScaleX(float pScaleX);
	void setScaleY(float pScaleY);
	float getScaleCenterX();
	void setScaleCenter(float pX, float pY);

	float getRotation();
	void setRotation(float pRotation);
	float getRotationCenterX();
	float getRotationCenterY();
	void setRotationCenter(float pX, float pY);

	void setColor(float pRed, float pGreen, float pBlue);
	void setAlpha(float pAlpha);

	boolean isVisible();
	void setVisible(boolean pVisible);

	boolean hasParent();
	IEntity getParent();
	void setParent(IEntity pParent);
	int getChildCount();
	IEntity getChild(int pIndex);
	void attachChild(IEntity pEntity);
	void attachChild(IEntity pEntity, int pIndex);
	boolean detachChild(IEntity pEntity);
	boolean detachSelf();
	void detachChildren();

	void registerEntityModifier(IEntityModifier pModifier);
	boolean unregisterEntityModifier(IEntityModifier pModifier);
	void clearEntityModifiers();
	void registerUpdateHandler(IUpdateHandler pHandler);
	void clearUpdateHandlers();

	/**
	 * Declared directly here; in AndEngine IEntity inherits onUpdate from IUpdateHandler, so an
	 * entity can be registered as an update handler there.
	 */
	void onUpdate(float pSecondsElapsed);
}

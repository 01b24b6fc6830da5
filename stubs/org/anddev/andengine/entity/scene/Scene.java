// Stand-in for AndEngine GLES1: the root entity; it keeps no child scene or touch areas to clear.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.entity.Entity;

public class Scene extends Entity {
	public void clearChildScene() {
	}

	public void clearTouchAreas() {
	}
}

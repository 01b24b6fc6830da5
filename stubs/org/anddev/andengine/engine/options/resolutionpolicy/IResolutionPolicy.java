// Stand-in for AndEngine GLES1: how the surface is sized; nothing is drawn, so it only names a policy.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}

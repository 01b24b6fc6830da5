// Stand-in for AndEngine GLES1: the policy that fills the screen.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}

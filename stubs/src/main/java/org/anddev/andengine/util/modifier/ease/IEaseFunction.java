// Stand-in for the AndEngine GLES1 API, which no registry serves: shapes a modifier's progress.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	/** Maps the share of time passed (0 to 1) to the share of the change made. */
	float getPercentage(float pPercentage);
}

// Stand-in for the AndEngine GLES1 API, which no registry serves: fast start, long slow end.
package org.anddev.andengine.util.modifier.ease;

public class EaseStrongOut implements IEaseFunction {
	private static final EaseStrongOut INSTANCE = new EaseStrongOut();

	public static EaseStrongOut getInstance() { return INSTANCE; }

	@Override
	public float getPercentage(final float pPercentage) {
		return (float) (1 - Math.pow(1 - pPercentage, 5));
	}
}

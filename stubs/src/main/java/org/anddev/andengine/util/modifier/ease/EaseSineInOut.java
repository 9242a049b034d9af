// Stand-in for the AndEngine GLES1 API, which no registry serves: slow start, slow end.
package org.anddev.andengine.util.modifier.ease;

public class EaseSineInOut implements IEaseFunction {
	private static final EaseSineInOut INSTANCE = new EaseSineInOut();

	public static EaseSineInOut getInstance() { return INSTANCE; }

	@Override
	public float getPercentage(final float pPercentage) {
		return (float) (0.5 - 0.5 * Math.cos(Math.PI * pPercentage));
	}
}

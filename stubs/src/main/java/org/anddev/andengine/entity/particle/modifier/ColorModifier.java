// Stand-in for the AndEngine GLES1 API, which no registry serves: kept by a particle system only.
package org.anddev.andengine.entity.particle.modifier;

public class ColorModifier implements IParticleModifier {
	public ColorModifier(final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue, final float pFromTime, final float pToTime) {
	}
}

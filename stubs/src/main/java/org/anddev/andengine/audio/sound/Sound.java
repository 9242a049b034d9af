// Stand-in for the AndEngine GLES1 API, which no registry serves: a sound effect; play makes no
// sound.
package org.anddev.andengine.audio.sound;

public class Sound {
	public void play() {
	}
}

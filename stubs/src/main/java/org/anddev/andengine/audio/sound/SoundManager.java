// Stand-in for the AndEngine GLES1 API, which no registry serves: the owner of sounds; nothing is
// played.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}

// Stand-in for the AndEngine GLES1 API, which no registry serves: the owner of music; nothing is
// played.
package org.anddev.andengine.audio.music;

public class MusicManager {
}

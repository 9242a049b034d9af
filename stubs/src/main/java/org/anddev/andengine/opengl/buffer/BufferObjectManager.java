// Stand-in for the AndEngine GLES1 API, which no registry serves: holds the active instance only.
package org.anddev.andengine.opengl.buffer;

public class BufferObjectManager {
	private static BufferObjectManager sActiveInstance;

	public static void setActiveInstance(final BufferObjectManager pActiveInstance) {
		sActiveInstance = pActiveInstance;
	}
}

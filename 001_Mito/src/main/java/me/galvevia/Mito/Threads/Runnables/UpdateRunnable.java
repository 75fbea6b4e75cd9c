/*
 * Each run starts a new CheckMitoThread, so the tag refresh leaves the caller's thread.
 */
package me.galvevia.Mito.Threads.Runnables;

import me.galvevia.Mito.Threads.CheckMitoThread;

public class UpdateRunnable implements Runnable{

	@Override
	public void run() {
        new CheckMitoThread().start();
	}

}

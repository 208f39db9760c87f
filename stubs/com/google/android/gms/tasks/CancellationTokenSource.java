// Stand-in for Play services' CancellationTokenSource, written for this project: named by await() only.
package com.google.android.gms.tasks;

public class CancellationTokenSource {
    /**
     * Does nothing here; in Play services this cancels the token.
     */
    public void cancel() {
    }
}

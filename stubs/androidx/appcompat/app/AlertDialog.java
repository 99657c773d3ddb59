/* Stand-in for AppCompat's AlertDialog, which no registry here serves: hands on to the platform's. */
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog {
    /**
     * Unlike AppCompat, whose builder makes its own AlertDialog, create() here returns the
     * platform's android.app.AlertDialog.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}

// Stand-in for androidx.viewbinding (AAR only on Google's Maven, not served): the interface the generated bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}

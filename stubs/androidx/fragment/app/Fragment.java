/*
 * Stand-in for androidx.fragment.app.Fragment: the real library is served only as an AAR whose
 * dependency graph Maven cannot resolve. It is the platform's own android.app.Fragment under the
 * AndroidX name and adds nothing; a host adds it with getFragmentManager().
 */
package androidx.fragment.app;

/**
 * Unlike AndroidX, this extends the platform Fragment.
 */
public class Fragment extends android.app.Fragment {
}

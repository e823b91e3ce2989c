// Stand-in for Google Play services' LifecycleDelegate (play-services-basement): the type bound of
// the project's com.google.android.gms.dynamic.zza.
package com.google.android.gms.dynamic;

public interface LifecycleDelegate {
}

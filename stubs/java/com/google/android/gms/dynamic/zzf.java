// Stand-in for Google Play services' obfuscated dynamic.zzf (play-services-basement), as the
// project's com.google.android.gms.dynamic.zza instantiates it.
package com.google.android.gms.dynamic;

public interface zzf<T extends LifecycleDelegate> {
}

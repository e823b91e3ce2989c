/*
 * Generic base over a LifecycleDelegate type that holds one creator instance.
 */
package com.google.android.gms.dynamic;

public abstract class zza<T extends LifecycleDelegate>
{
	interface Callbacks
	{
	}
	
    private final zzf<T> creator = 
            new zzf<T>(){};
    
}

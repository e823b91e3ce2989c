package com.calbenor;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.path.android.jobqueue.JobManager;

/**
 * Process-wide context, the job queue, and the shared ImageLoader (memory and disk caching, the
 * configuration every screen asks for; their later init calls then change nothing).
 */
public class CalbenorApplication extends Application {

	private static CalbenorApplication instance;

	private JobManager jobManager;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		jobManager = new JobManager(this);

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(defaultOptions).build());
	}

	public static CalbenorApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public JobManager getJobManager() {
		return jobManager;
	}
}

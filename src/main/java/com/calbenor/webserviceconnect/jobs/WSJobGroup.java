/*
 * Runs several WSJob requests as one group and posts a single WSJobGroupEvent once a response for
 * each has arrived. Calls must come in this order: setEventId, then addJob for each job, then
 * execute. addJob copies the group's current id into the job, so a job added before setEventId
 * keeps the old id and its response is ignored. execute queues the group, whose onRun queues every
 * child job, and onEventMainThread counts the matching responses on the main thread.
 */
package com.calbenor.webserviceconnect.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calbenor.webserviceconnect.events.WSEventResponse;
import com.calbenor.webserviceconnect.events.WSJobGroupEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WSJobGroup extends Job {

     private List<WSJob> mJobs = new ArrayList<WSJob>();
     private JobManager mManager;
     private WSJobGroupEvent mEvent;
     private int mJobCompletedCount;
     private long eventId;
     
     public void execute() {
          mManager.addJobInBackground(this);
     }

     public WSJobGroup(JobManager manager, WSJobGroupEvent event) {

          super(new com.path.android.jobqueue.Params(WSJob.Priority.MID));
          mManager = manager;
          mEvent = event;
          // From construction on, it receives every WSEventResponse posted on the default bus.
          // Responses whose event id is not the group's are not counted.
          EventBus.getDefault().register(this);
     }

     public void addJob(WSJob job) {
          job.setEventId(eventId);
          mJobs.add(job);
     }

     @Override
     public void onAdded() {

     }

     @Override
     public void onRun() throws Throwable {

          for (Job job : mJobs) {
               mManager.addJobInBackground(job);
          }
     }

     @SuppressWarnings("unused")
     public void onEventMainThread(WSEventResponse event) {
          if (event.getEventId() != eventId) {
               return;
          }
          mJobCompletedCount++;
          mEvent.addEvent(event);
          // The group completes when the count equals the number of jobs; for example, three jobs
          // need three matching responses. The group event is then posted sticky and the group
          // stops listening.
          if (mJobCompletedCount == mJobs.size()) {
               try {
                    EventBus.getDefault().postSticky(mEvent);
               } catch (Exception e) {
                    e.printStackTrace();
               }
               EventBus.getDefault().unregister(this);
          }
     }

     @Override
     protected void onCancel() {
     }

     @Override
     protected boolean shouldReRunOnThrowable(Throwable throwable) {
          return false;
     }
     public void setEventId(long eventId) {
          this.eventId = eventId;
          // mEvent is set in the constructor, so this also copies the id onto the group event that
          // will be posted.
          if(mEvent!=null){
               mEvent.setEventId(eventId);
          }
     }
}
